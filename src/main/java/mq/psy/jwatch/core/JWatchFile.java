package mq.psy.jwatch.core;

import java.io.File;

import mq.psy.jwatch.util.FileFormat;

/**
               <H3>
                   Class
                   <I>JWatchFile</I>
               </H3>
               operations:
               - <B>getCurrentAbsolutePath</B>
               - <B>getCurrentRelativePath</B>
               - <B>getCurrentBaseName</B>
               - <B>getFileHandle</B>
               - <B>isDirty</B>
               - <B>setDirty</B>
               - <B>setFileHandle</B>
               - <B>getAbbreviatedTypeName</B>
               - <B>getTypeName</B>
 */
public abstract class JWatchFile
{
    /**
     * dirty flag<br>
     * record whether the JWatchFile has changed since last saved
     */
    private boolean dirtyFlag = false;

    /**
     * file handle attribute<br>
     * record details of JWatchFile's filePath
     */
    private File fileHandle = new File( "" );

    /**
     * file format information<br>
     * format of JWatchFile - class dependent
     */
    private FileFormat myFormat = LoadSaveBroker.getformatFor( this );

    /**
     * getCurrentAbsolutePath method
     *
     * @return java.lang.String
     */
    public String getCurrentAbsolutePath()
    {
        // The handle starts as File(""), for which getAbsolutePath gives the current working
        // directory. An empty string is returned only after setFileHandle(null).
        return fileHandle == null ? "" : fileHandle.getAbsolutePath();
    }

    /**
     * getCurrentBaseName method
     * @return String
     */
    public String getCurrentBaseName()
    {
        return fileHandle == null ? "" : fileHandle.getName();
    }

    /**
     * getCurrentRelativePath method
     * @return String
     */
    public String getCurrentRelativePath()
    {
        return fileHandle == null ? "" : fileHandle.getPath();
    }

    /**
     * getFileHandle method
     * @return File file handle information<br>
     * The FileHandle object is the abstraction of the viewed file name
     */
    public File getFileHandle()
    {
        return fileHandle;
    }

    /**
     * The default format is looked up from LoadSaveBroker by the concrete class while the object
     * is built. It is null for a class that has no entry there, until setFormat is called.
     */
    public FileFormat getFormat()
    { return myFormat; }

    /**
     * isDirty method - reveal whether JWatchFile is dirty or not
     * @return boolean
     */
    public boolean isDirty()
    {
        return dirtyFlag;
    }

    /**
     * setDirty method
     * @param flag boolean
     */
    public void setDirty( boolean flag )
    {
        dirtyFlag = flag;
    }

    /**
     * setFileHandle method
     * @param f java.io.File
     */
    public void setFileHandle( File f )
    {
        // Both LoadSaveOption constructors call this, so creating an option retargets the handle
        // even if the load or save later fails.
        fileHandle = f;
    }

    public void setFormat( FileFormat fmt )
    { myFormat = fmt; }

    /**
     * getAbbreviatedTypeName method
     * @return String
     */
    public abstract String getAbbreviatedTypeName();

    /**
     * getTypeName method
     * @return String
     */
    public abstract String getTypeName();

    /**
     * exists? method
     * - determines if the named file actually exists
     */
    public boolean exists()
    {
        // isFile is false for a directory and for the initial empty path, so a file that has never
        // been saved or loaded reports false.
        return getFileHandle() != null && getFileHandle().isFile();
    }

}
/* JWatchFile.java */
