package mq.psy.jwatch.core;

/**
 * Loads and saves code definitions, written as keys of the form Kind.field.code, for example
 * "Behaviour.name.a".
 */
public abstract class CodeDefinitionLoadSaver extends JWatchFileLoadSaver
{
    /**
     * @return the text between the first and second dot, or "" with fewer than two dots
     */
    protected String getFieldType( String key )
    {
        int first = key.indexOf( "." );
        int second = key.indexOf( ".", first + 1 );
        return (first < 0 || second < 0) ? "" : key.substring( first + 1, second );
    }

    /**
     * @return the text after the second dot, or "" with fewer than two dots
     */
    protected String getCode( String key )
    {
        int first = key.indexOf( "." );
        int second = key.indexOf( ".", first + 1 );
        return (first < 0 || second < 0) ? "" : key.substring( second + 1 );
    }

    protected boolean isName( String field )
    {
        return equals( field, "name" );
    }

    protected boolean isDescription( String field )
    {
        return equals( field, "description" );
    }
}
