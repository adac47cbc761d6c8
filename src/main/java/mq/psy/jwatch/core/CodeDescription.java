package mq.psy.jwatch.core;

/**
 * The name and description given to a code. Both start blank.
 */
public class CodeDescription
{
    private String name = "";
    private String description = "";

    public String getName()
    {
        return name;
    }

    public void setName( String aName )
    {
        name = aName;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription( String aDescription )
    {
        description = aDescription;
    }

    /**
     * Returns the name appropriate for use as a label in tables or menu items.
     */
    public String getNameLabel()
    {
        return getName();
    }
}
