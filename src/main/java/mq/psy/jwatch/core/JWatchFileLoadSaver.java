/*
 * Shared base for the format handlers that LoadSaveBroker dispatches to: subclasses supply
 * loadFromFile and saveToFile, and this class gives them the common file handling. Loading goes
 * through loadPropertiesFromFile, which turns a missing, unreadable or empty file into
 * LoadSaveException. Saving opens a PrintWriter with getPrintWriterFromFile, writes the comment
 * header with printHeader, then key=value lines with printProperty, whose escaping matches what
 * Properties.load undoes. The remaining helpers convert between path forms and locate files and
 * directories beside a given path.
 */
package mq.psy.jwatch.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.GregorianCalendar;
import java.util.Properties;

import mq.psy.jwatch.util.FileFormat;
import mq.psy.jwatch.util.StringExtensions;

/**
 * JWatchFileLoadSaver -
 * generic class for loading and saving JWatchFiles
 *
 */
public abstract class JWatchFileLoadSaver
{
    /**
     * Placed between key and value by printProperty; = is one of the separators Properties.load
     * recognises.
     */
    private static final String defaultSeparator = "=";

    /**
     * Returns null here; being static it is hidden, not overridden, so each subclass declares its
     * own and callers name the subclass.
     */
    public static FileFormat getFileFormat()
    {
        return null;
    }

    /**
        findFileByName method
        - if the referenced filePath is not a file, a file of
          the same name is looked for in the alternative directory
     */
    public File findFileByName( String filePath, File alternativeDirectory )
    {
        // Example: for /a/run.dat that is not a file and alternativeDirectory /b, /b/run.dat is
        // returned if it is a file; otherwise /a/run.dat comes back even though it is not a file.
        File result = new File( filePath );

        if (!result.isFile() == true)
        {
            File alternativeResult = new File( alternativeDirectory, result.getName() );

            if (alternativeResult.isFile() == true)
            { result = alternativeResult; }
        }
        return result;
    }

    public List getHeader( LoadSaveOption option )
    {
        // Five lines, each starting with # so the file still loads as properties; the Updated line
        // carries the current time, so two saves of the same data differ there.
        ArrayList header = new ArrayList( 5 );
        header.add( 0, "#-----------------------------------------------------------" );
        header.add( 1, "# Name: " + option.getFilePath().getName() );
        header.add( 2, "# Format: " + option.getFormat().getName() + " " +
                       option.getFormat().getVersion() );
        header.add( 3, "# Updated: " + (new GregorianCalendar()).getTime().toString() );
        header.add( 4, "#-----------------------------------------------------------" );
        return header;
    }

    public PrintWriter getPrintWriterFromFile( File f ) throws LoadSaveException
    {
        OutputStream out;
        try
        {
            // Creates the file or truncates an existing one; FileNotFoundException is an
            // IOException and is reported as a LoadSaveException naming the path.
            out = new FileOutputStream( f );
        }
        catch( IOException e )
        {
            throw new LoadSaveException( "Unable to save to file\n" +
                                         f.getAbsolutePath() + "." );
        }

        // Auto-flush is on, so each println reaches the file at once; the writer uses the platform
        // default charset.
        return new PrintWriter( out, true );
    }

    public abstract void loadFromFile(LoadSaveOption aSubject)
        throws LoadSaveException;

    public Properties loadPropertiesFromFile(LoadSaveOption aSubject)
        throws LoadSaveException
        {
            File f = aSubject.getFilePath();
            Properties result = new Properties();
            InputStream in = null;
            try
            {
                in = new FileInputStream(f);
                    // Read in the platform charset that getPrintWriterFromFile writes in.
                    result.load(new InputStreamReader(in));
                    // A file with no keys, such as one holding only comment lines, is reported as
                    // an error rather than loaded as an empty subject.
                    if (!result.propertyNames().hasMoreElements())
                        throw new LoadSaveException("This " +
                                                    aSubject.getSubject().getTypeName() + " contains no information:\n" +
                                                    f.getAbsolutePath());
            }
            catch (FileNotFoundException ex)
            {
                throw new LoadSaveException("Unable to find " +
                                            aSubject.getSubject().getTypeName() + "\n" +
                                            f.getAbsolutePath());
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw new LoadSaveException("Unable to load " +
                                            aSubject.getSubject().getTypeName() + "\n" +
                                            f.getAbsolutePath() + "\n" +
                                            e.getMessage());
            }
            finally
            {
                // The stream is closed whether loading succeeded or not; a failure to close is
                // also reported as LoadSaveException.
                if (in != null)
                {
                    try
                    {
                        in.close();
                    }
                    catch (IOException e)
                    {
                        throw new LoadSaveException("Unable to close " +
                                                    aSubject.getSubject().getTypeName() + "\n" +
                                                    f.getAbsolutePath() + "\n" +
                                                    e.getMessage());
                    }
                }
            }
            return result;
        }

    public void printHeader( PrintWriter out, LoadSaveOption option )
    {
        List header = getHeader( option );
        Iterator i = header.iterator();

        while( i.hasNext() )
        {
            out.println( (String) i.next() );
        }
    }

    public void printLines( PrintWriter out, List lines )
    {
        Iterator i = lines.iterator();

        while( i.hasNext() )
        {
            out.println( i.next() );
        }
    }

    public void printLine( PrintWriter out, String line )
    {
        out.println( line );
    }

    public void printEmptyLine( PrintWriter out )
    {
        printLine( out, "" );
    }

    public void printProperty( PrintWriter out, String key, String value )
    {
        // The value is concatenated with an empty string before escaping, so a null value is
        // written as the text null.
        printProperty( out, key, escaped( "" + value ), defaultSeparator );
    }

    /**
     * Backslashes and line breaks become the escapes that Properties.load turns back.
     */
    protected String escaped( String value )
    {
        // Backslashes are doubled first so that the backslashes added for line breaks are not
        // doubled again; a single backslash becomes two and a line break becomes a backslash
        // followed by n.
        return StringExtensions.replaceAll( StringExtensions.replaceAll( StringExtensions.replaceAll(
            value, "\\", "\\\\" ), "\n", "\\n" ), "\r", "\\r" );
    }

    public void printProperty( PrintWriter out, String key, String value,
                               String separator )
    {
        // Key and value are written verbatim, for lines read back as they are.
        out.println( key + separator + value );
    }

    /**
     * Does nothing by default; LoadSaveBroker calls it only on handlers registered for incremental
     * save.
     */
    public void saveIncrementToFile(LoadSaveOption aSubject)
        throws LoadSaveException
        { }

    public abstract void saveToFile(LoadSaveOption aSubject)
        throws LoadSaveException;

    /**
     * Returns false whenever either string is empty, so two empty strings count as unequal here;
     * both must be non-null.
     */
    protected boolean equals( String text, String aString )
    {
        return (text.length() > 0) &&
            (aString.length() > 0) && text.equals(aString);
    }

    /**
     * The length check only short-circuits what String.startsWith already decides.
     */
    protected boolean startsWith( String text, String prefix )
    {
        return (text.length() >= prefix.length()) &&
        text.startsWith(prefix);
    }

    /**
     * Example: /data/run1/a.dat gives /data/run1.
     */
    public static File parentDirectory(File filePath)
    {
        return new File(filePath.getParent());
    }

    /**
     * Example: /data/run1 gives /data/masters, a directory beside the given one, whether or not it
     * exists.
     */
    public static File siblingMastersDirectory(File directory)
    {
        File result = parentDirectory(directory);
        result = new File(result.getAbsolutePath() + File.separator + "masters");
        return result;
    }

    public String filePathToForwardSlash(String path)
    {
        // Where the platform separator is already /, the path comes back unchanged; elsewhere a\b
        // becomes a/b, and filePathToDefaultSeparator performs the reverse.
        return StringExtensions.replaceAll(
            path, File.separator, "/");
    }

    public String filePathToDefaultSeparator(String forwardSlashPath)
    {
        return StringExtensions.replaceAll(
            forwardSlashPath, "/", File.separator);
    }
}
/* JWatchFileLoadSaver.java */
