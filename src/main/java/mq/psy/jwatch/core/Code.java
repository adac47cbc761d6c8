package mq.psy.jwatch.core;

/**
 * A key code: one keyboard character, or "" for an entry inserted by hand. Codes are equal, and
 * sort, by their key.
 */
public class Code implements Comparable
{
    private final String key;

    public Code( String aKey )
    {
        key = aKey == null ? "" : aKey;
    }

    public String getKey()
    {
        return key;
    }

    public int compareTo( Object o )
    {
        return key.compareTo( ((Code) o).getKey() );
    }

    public boolean equals( Object o )
    {
        return (o instanceof Code) && key.equals( ((Code) o).getKey() );
    }

    public int hashCode()
    {
        return key.hashCode();
    }

    public String toString()
    {
        return key;
    }
}
