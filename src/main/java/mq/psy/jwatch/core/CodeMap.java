package mq.psy.jwatch.core;

/**
 * Maps a code to its description: a Behaviour, a Modifier, a plain CodeDescription or none.
 * Maps sort by their code.
 */
public class CodeMap implements Comparable
{
    private Code code;
    private CodeDescription value;

    public CodeMap( Code c )
    {
        code = c;
    }

    public CodeMap( Code c, CodeDescription v )
    {
        code = c;
        value = v;
    }

    public Code getCode()
    {
        return code;
    }

    public void setCode( Code c )
    {
        code = c;
    }

    public CodeDescription getValue()
    {
        return value;
    }

    public void setValue( CodeDescription v )
    {
        value = v;
    }

    public boolean isBehaviour()
    {
        return value instanceof Behaviour;
    }

    public boolean isModifier()
    {
        return value instanceof Modifier;
    }

    public int compareTo( Object o )
    {
        return getCode().compareTo( ((CodeMap) o).getCode() );
    }

    /**
     * The key, then the name and description when the code has a value.
     */
    public String toString()
    {
        return code.getKey() + (value == null ? "" :
                                "\t" + value.getName() + "\t" + value.getDescription());
    }
}
