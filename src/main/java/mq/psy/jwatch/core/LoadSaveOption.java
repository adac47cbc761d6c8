package mq.psy.jwatch.core;

import java.io.File;
import java.io.PrintWriter;

import mq.psy.jwatch.util.FileFormat;

/**
 * LOAD SAVE OPTION
 */

/**
               <H3>
                   <INDEX TYPE="CLASS">Class LoadSaveOption</INDEX>
                   <I>LoadSaveOption</I>
        <H3>
 */
public class LoadSaveOption
{
    private File filePath;
    private FileFormat format;
    private PrintWriter outStream;
    private boolean saveIncremental;
    private JWatchFile subject;

    /**
     * LoadSaveOption - filePath attribute of java.io.File
     *
     * Specifies complete pathname information
     * @return File information
     */
    public File getFilePath()
    { return filePath; }

    /**
     * LoadSaveOption - format attribute of FileFormat class
     * @return format information
     */
    public FileFormat getFormat()
    { return format; }

    /**
     * LoadSaveOption - subject method reveals JWatchFile being loaded or saved
     * @return JWatchFile subject
     */
    public JWatchFile getSubject()
    { return subject; }

    /**
     * LoadSaveOption - saveIncremental method
     * @return boolean
     */
    public boolean isSaveIncremental()
    { return saveIncremental; }

    /**
     * LoadSaveOption - constructor for complete save,
     *                  not incremental
     *
     * @param aSubject JWatchFile - subject of the Save/Load
     * @param fmt FileFormat - format to be applied to process
     * @param path File - pathname to resultant entity
     */
    public LoadSaveOption( JWatchFile aSubject, FileFormat fmt, File path )
    {
        subject = aSubject;
        format = fmt;
        filePath = path;
        saveIncremental = false;
        // Building an option also points the subject's file handle at path, before any load or
        // save runs. A null subject throws NullPointerException here.
        aSubject.setFileHandle( path );
    }

    /**
     * LoadSaveOption - constructor with choice of
     *                  incremental or complete save
     *
     * @param aSubject JWatchFile - subject of the Save/Load
     * @param fmt FileFormat - format to be applied to process
     * @param path File - pathname to resultant entity
     * @param incremental boolean - true save incremental save
     *                              false otherwise
     */
    public LoadSaveOption( JWatchFile aSubject, FileFormat fmt, File path,
                           boolean incremental )
    {
        // The three-argument constructor sets saveIncremental to false, and this line then
        // overrides it.
        this( aSubject, fmt, path );
        saveIncremental = incremental;
    }

    /**
     * outStream is null until setOutStream is called. Only this package and subclasses can reach
     * it, which lets a writer be kept on the option between calls.
     */
    protected PrintWriter getOutStream()
    {
        return outStream;
    }

    protected void setOutStream( PrintWriter out )
    {
        outStream = out;
    }
}
/* LoadSaveOption.java */
