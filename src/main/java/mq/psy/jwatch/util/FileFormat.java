package mq.psy.jwatch.util;

/**
 * The format of a file: its extension (with the leading dot), a short id, a readable name and a
 * version. Formats are equal when all four are, since the broker keys its tables on them.
 */
public class FileFormat
{
    private final String extension;
    private final String id;
    private final String name;
    private final String version;

    public FileFormat( String anExtension, String anId, String aName, String aVersion )
    {
        extension = anExtension;
        id = anId;
        name = aName;
        version = aVersion;
    }

    public String getExtension()
    {
        return extension;
    }

    public String getName()
    {
        return name;
    }

    public String getVersion()
    {
        return version;
    }

    public boolean equals( Object o )
    {
        if( !(o instanceof FileFormat) )
        {
            return false;
        }
        FileFormat f = (FileFormat) o;
        return extension.equals( f.extension ) && id.equals( f.id ) &&
            name.equals( f.name ) && version.equals( f.version );
    }

    public int hashCode()
    {
        return (extension + id + name + version).hashCode();
    }
}
