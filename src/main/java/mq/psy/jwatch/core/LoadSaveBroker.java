/*
 * Central registry that picks which JWatchFileLoadSaver handles a load or save. Four static
 * Hashtables, each filled on first use, map a JWatchFile class to its default FileFormat, and a
 * FileFormat to its loader, its full saver or its incremental saver. load and save look up the
 * option's format and throw LoadSaveException when nothing is registered for it. The register
 * methods add further handlers or replace a built-in one for the same format.
 */
package mq.psy.jwatch.core;

import java.util.Hashtable;

import mq.psy.jwatch.core.report.CodesDownPrinter;
import mq.psy.jwatch.util.FileFormat;

public class LoadSaveBroker
{
    /**
     * Keyed by exact runtime class, so a subclass of a listed file type finds no format.
     */
    private static Hashtable defaultFormatCache;
    private static Hashtable incrementalSaveCache;
    private static Hashtable loadCache;
    private static Hashtable saveCache;

    /**
     * Both overloads read the same table; the JWatchFile one is called from JWatchFile's field
     * initialiser, so it runs during every JWatchFile construction.
     */
    public static FileFormat getformatFor( Class jwFileClass)
    {
        if( defaultFormatCache == null )
        {
            setupDefaultFormatCache();
        }

        return (FileFormat) defaultFormatCache.get( jwFileClass );
    }

    public static FileFormat getformatFor( JWatchFile jwFile )
    {
        if( defaultFormatCache == null )
        {
            setupDefaultFormatCache();
        }

        return (FileFormat) defaultFormatCache.get( jwFile.getClass() );
    }

    public static void load( LoadSaveOption o ) throws LoadSaveException
    {
        JWatchFileLoadSaver loader = getLoaderFor( o.getFormat() );

        if( loader == null )
        {
            throw new LoadSaveException(
                      "Unable to load from the format: " +
                      o.getFormat().getName() + " " + o.getFormat().getVersion());
        }

        loader.loadFromFile( o );
    }

    public static void registerForIncrementalSave( 
        JWatchFileLoadSaver s, FileFormat f )
    {
        if( incrementalSaveCache == null )
        {
            setupIncrementalSaveCache();
        }

        // Hashtable.put replaces any handler already registered for an equal format, and throws
        // NullPointerException for a null handler or format.
        incrementalSaveCache.put( f, s );
    }

    /**
     * A registration before the first lookup sets up the built-in handlers first, so it adds to
     * them. The same applies to registerForSave and registerForIncrementalSave.
     */
    public static void registerForLoad( 
        JWatchFileLoadSaver l, FileFormat f )
    {
        if( loadCache == null )
        {
            setupLoadCache();
        }

        loadCache.put( f, l );
    }

    public static void registerForSave( 
        JWatchFileLoadSaver s, FileFormat f )
    {
        if( saveCache == null )
        {
            setupSaveCache();
        }

        saveCache.put( f, s );
    }

    public static void save( LoadSaveOption o ) throws LoadSaveException
    {
        // The option's incremental flag alone chooses the table, so a format that has only a full
        // saver cannot be saved incrementally.
        if( o.isSaveIncremental() )
        {
            JWatchFileLoadSaver saver = getIncrementalSaverFor( o.getFormat() );

            if( saver == null )
            {
                throw new LoadSaveException(
                          "Unable to save incrementally in the format: " +
                          o.getFormat().getName() + " " + o.getFormat().getVersion());
            }

            // Incremental saves go to saveIncrementToFile, full saves to saveToFile.
            saver.saveIncrementToFile( o );
        }
        else
        {
            JWatchFileLoadSaver saver = getSaverFor( o.getFormat() );

            if( saver == null )
            {
                throw new LoadSaveException( 
                          "Unable to save in the format: " +
                          o.getFormat().getName() + " " + o.getFormat().getVersion());
            }

            saver.saveToFile( o );
        }
    }

    private static JWatchFileLoadSaver getIncrementalSaverFor( 
        FileFormat f )
    {
        if( incrementalSaveCache == null )
        {
            setupIncrementalSaveCache();
        }

        return (JWatchFileLoadSaver) incrementalSaveCache.get( f );
    }

    private static JWatchFileLoadSaver getLoaderFor( FileFormat f )
    {
        if( loadCache == null )
        {
            setupLoadCache();
        }

        return (JWatchFileLoadSaver) loadCache.get( f );
    }

    private static JWatchFileLoadSaver getSaverFor( FileFormat f )
    {
        if( saveCache == null )
        {
            setupSaveCache();
        }

        return (JWatchFileLoadSaver) saveCache.get( f );
    }

    private static void setupDefaultFormatCache()
    {
        // Six file types, each mapped to the format its own handler class declares.
        defaultFormatCache = new Hashtable();
        defaultFormatCache.put(
            GlobalDefinitionFile.class,
            GDFLoadSaver.getFileFormat() );
        defaultFormatCache.put(
            FocalDataFile.class,
            DATLoadSaver.getFileFormat() );
        defaultFormatCache.put(
            FocalMasterFile.class,
            FMFLoadSaver.getFileFormat() );
        defaultFormatCache.put(
            CombinationsMasterFile.class,
            CMFLoadSaver.getFileFormat() );
        defaultFormatCache.put(
            LogFile.class,
            LogFileLoadSaver.getFileFormat() );
        defaultFormatCache.put(
            FocalAnalysisMasterFile.class,
            FAFLoadSaver.getFileFormat() );
    }

    private static void setupIncrementalSaveCache()
    {
        // The table is assigned before registering, so the nested registerForIncrementalSave finds
        // it non-null and does not re-enter this method; only the DAT and log formats can be saved
        // incrementally.
        incrementalSaveCache = new Hashtable();
        JWatchFileLoadSaver saver = new DATLoadSaver();
        registerForIncrementalSave( saver, DATLoadSaver.getFileFormat() );
        saver = new LogFileLoadSaver();
        registerForIncrementalSave( saver, LogFileLoadSaver.getFileFormat() );
    }

    private static void setupLoadCache()
    {
        // The same ordering applies here; a fresh handler instance is created for each format in
        // each table, so the load and save tables share no instance.
        loadCache = new Hashtable();
        JWatchFileLoadSaver loader = new DATLoadSaver();
        registerForLoad( loader, DATLoadSaver.getFileFormat() );
        loader = new GDFLoadSaver();
        registerForLoad( loader, GDFLoadSaver.getFileFormat() );
        loader = new FMFLoadSaver();
        registerForLoad( loader, FMFLoadSaver.getFileFormat() );
        loader = new CMFLoadSaver();
        registerForLoad( loader, CMFLoadSaver.getFileFormat() );
        loader = new LogFileLoadSaver();
        registerForLoad( loader, LogFileLoadSaver.getFileFormat() );
        loader = new FAFLoadSaver();
        registerForLoad( loader, FAFLoadSaver.getFileFormat() );
    }

    private static void setupSaveCache()
    {
        // Seven save handlers: the six load formats plus CodesDownPrinter's, which can be written
        // but not loaded.
        saveCache = new Hashtable();
        JWatchFileLoadSaver saver = new DATLoadSaver();
        registerForSave( saver, DATLoadSaver.getFileFormat() );
        saver = new GDFLoadSaver();
        registerForSave( saver, GDFLoadSaver.getFileFormat() );
        saver = new FMFLoadSaver();
        registerForSave( saver, FMFLoadSaver.getFileFormat() );
        saver = new CMFLoadSaver();
        registerForSave( saver, CMFLoadSaver.getFileFormat() );
        saver = new LogFileLoadSaver();
        registerForSave( saver, LogFileLoadSaver.getFileFormat() );
        saver = new FAFLoadSaver();
        registerForSave( saver, FAFLoadSaver.getFileFormat() );
        saver = new CodesDownPrinter();
        registerForSave( saver, CodesDownPrinter.getFileFormat() );
    }
}
/* LoadSaveBroker.java */
