/*
 * Saves and reloads each kind of file the program keeps through LoadSaveBroker, in a JUnit
 * temporary directory: global definitions, focal masters, focal data files (including the
 * incremental saves made during capture), focal analysis masters and combinations masters. It also
 * runs the Combiner over data files and checks that bad, empty, missing or unwritable input is
 * refused. The helpers save and open build a LoadSaveOption with the broker's default format for
 * the subject, so every round trip takes the same path. The fixtures build on each other: newGdf
 * feeds masterOnDisk, which writes site.gdf and then focal.fmf; loadedMaster reopens that master,
 * and newCmf and dataFile build on it. Files are compared by turning them into strings with
 * describe, combined and entries.
 */
package mq.psy.jwatch.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringJoiner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import mq.psy.jwatch.core.analysis.BehaviourAnalysisDetail;
import mq.psy.jwatch.core.analysis.TimeAnalysisDetail;
import mq.psy.jwatch.util.FileFormat;

/**
 * Each file the program keeps, saved and loaded through LoadSaveBroker the way the program's
 * actions and panels call it, on files made here.
 */
class CoreFilesTest
{
    /** The codes of the global definition below: behaviours, then modifiers, each by key. */
    static final String CODES =
        "a=eating/takes food b=resting/ c=grooming/self\\other\nor 群 o=out of sight/ | m=slow/ x=fast ß速/";
    /**
     * Base time for data logs in epoch milliseconds. Entries read back relative to the log's
     * start, so a code logged at T0 + 1000 reads back with observation time 1000.
     */
    static final long T0 = 1_700_000_000_000L;

    /**
     * JUnit makes a new directory for each test, so a file one test writes, such as focal.fmf, is
     * never seen by another.
     */
    @TempDir
    Path dir;

    File file( String name )
    {
        // Only resolves the name inside the temporary directory; the file need not exist yet.
        return dir.resolve( name ).toFile();
    }

    /** As SaveAction: the subject's default format, the chosen path. */
    static void save( JWatchFile f, File path ) throws LoadSaveException
    {
        // Any failure of the broker reaches the caller as LoadSaveException, which the refusal
        // tests rely on.
        LoadSaveBroker.save( new LoadSaveOption( f, LoadSaveBroker.getformatFor( f ), path ) );
    }

    /** As OpenAction: a fresh subject, its default format. */
    static <T extends JWatchFile> T open( T f, File path ) throws LoadSaveException
    {
        // The broker fills the given subject in place, so the same object is returned, typed as
        // the caller's class.
        LoadSaveBroker.load( new LoadSaveOption( f, LoadSaveBroker.getformatFor( f ), path ) );
        return f;
    }

    static void define( CodeDefinitionFile f, String key, CodeDescription d, String name,
                        String description )
    {
        d.setName( name );
        d.setDescription( description );
        // The subclass of d, Behaviour or Modifier, decides whether describe lists the code before
        // or after the "|".
        f.getCodes().addMap( new CodeMap( new Code( key ), d ) );
    }

    static GlobalDefinitionFile newGdf()
    {
        GlobalDefinitionFile gdf = new GlobalDefinitionFile();
        // Codes are added out of key order (c before b, x before m), yet CODES lists a b c o and m
        // x. The assertions therefore check that the codes come back in key order. The
        // descriptions with a backslash, a newline and non-ASCII letters check that such text
        // survives a round trip.
        define( gdf, "a", new Behaviour(), "eating", "takes food" );
        define( gdf, "c", new Behaviour(), "grooming", "self\\other\nor 群" );
        define( gdf, "b", new Behaviour(), "resting", "" );
        define( gdf, "o", new Behaviour(), "out of sight", "" );
        define( gdf, "x", new Modifier(), "fast ß速", "" );
        define( gdf, "m", new Modifier(), "slow", "" );
        // The newline here checks that multi-line supplementary info keeps its line break.
        gdf.setSupplementaryInfo( "Site 4,\ndry season" );
        return gdf;
    }

    /** A focal master made from a saved and reopened global definition, as PanelFocalMasterFile. */
    File masterOnDisk() throws LoadSaveException
    {
        save( newGdf(), file( "site.gdf" ) );
        // The master is built from the global definition as read back from disk, so its codes are
        // the loaded ones, not those of the in-memory copy.
        FocalMasterFile fmf = new FocalMasterFile( open( new GlobalDefinitionFile(), file( "site.gdf" ) ) );
        // Durations are in milliseconds: 90_000 is the 90 s named in the notes.
        fmf.setDuration( 90_000 );
        fmf.setCountUp( true );
        // The question list already has its slots, which are filled with set. The reloaded master
        // has six, and the unset ones are empty strings. The trailing newline of the third
        // question must survive the round trip.
        fmf.getQuestions().set( 0, "Weather?" );
        fmf.getQuestions().set( 1, "Group size?\nAdults only" );
        fmf.getQuestions().set( 2, "Injuries seen?\n" );
        fmf.setNotes( "Watch the focal\nfor 90 s" );
        save( fmf, file( "focal.fmf" ) );
        return file( "focal.fmf" );
    }

    FocalMasterFile loadedMaster() throws LoadSaveException
    {
        // The master is reopened from disk so that it carries its file path; data, analysis and
        // combinations files built on it refer to it by that path.
        return open( new FocalMasterFile(), masterOnDisk() );
    }

    /** "key=name/description" for the behaviours, then "|" and the modifiers. */
    static String describe( CodeDefinitionFile f )
    {
        // The "|" is added as a token of its own, so it ends up between spaces. A code with an
        // empty description ends in "/", as in "b=resting/".
        StringJoiner s = new StringJoiner( " " );
        // getCodeMaps(true) gives the behaviours and getCodeMaps(false) the modifiers, each in key
        // order, as CODES shows.
        for( Object o : f.getCodeMaps( true ) )
            s.add( ((CodeMap) o).getCode() + "=" + ((CodeMap) o).getValue().getName() + "/" +
                   ((CodeMap) o).getValue().getDescription() );
        s.add( "|" );
        for( Object o : f.getCodeMaps( false ) )
            s.add( ((CodeMap) o).getCode() + "=" + ((CodeMap) o).getValue().getName() + "/" +
                   ((CodeMap) o).getValue().getDescription() );
        return s.toString();
    }

    /** "key=name:replaced codes" for each combined code. */
    static String combined( CombinationsMasterFile cmf )
    {
        // getReplacedStringFor joins the replaced keys with ", ", so a row given as "a c" comes
        // back as "a, c". Codes come in key order, so y precedes z.
        StringJoiner s = new StringJoiner( " " );
        for( Object o : cmf.getCombinedCodes() )
            s.add( ((CodeMap) o).getCode() + "=" + ((CodeMap) o).getValue().getName() + ":" +
                   cmf.getReplacedStringFor( ((CodeMap) o).getCode() ) );
        return s.toString();
    }

    static String entries( FocalDataFile dat )
    {
        StringJoiner s = new StringJoiner( " " );
        // Observation times are relative to the log's start time, not epoch values.
        for( Object o : dat.getLog().getEntries() )
            s.add( ((CodeEntry) o).getObservationTime() + ":" + ((CodeEntry) o).getCode() );
        return s.toString();
    }

    static CombinationsMasterFile newCmf( FocalMasterFile fmf )
    {
        CombinationsMasterFile cmf = new CombinationsMasterFile( fmf );
        // Each row is a key, a name and the codes it replaces. The third field is written once
        // with spaces and once with a comma, and getCodesList accepts both.
        String[][] rows = { { "z", "active", "a c" }, { "y", "pace", "x, m" } };
        for( String[] r : rows )
        {
            // A plain CodeDescription, neither Behaviour nor Modifier. The combined master the
            // Combiner writes still lists z with the behaviours and y with the modifiers, matching
            // the codes each replaces.
            CodeDescription d = new CodeDescription();
            d.setName( r[1] );
            cmf.getCombinedCodesMapSet().addMap( new CodeMap( new Code( r[0] ), d ) );
            // The combined code must be put both in the map set and in the replaced-codes map. The
            // save keeps only replaced entries whose key is in the map set, as the orphan test
            // shows.
            cmf.getReplacedCodes().put( new Code( r[0] ), cmf.getCodesList( r[2] ) );
        }
        return cmf;
    }

    /** A data file of one key a second from T0, stopped at T0 + 60 s, fully saved. */
    static void dataFile( File path, FocalMasterFile fmf, String... keys ) throws LoadSaveException
    {
        // Key i is logged at T0 + 1000·(i + 1). Keys "a", "x", "b" thus read back as 1000:a 2000:x
        // 3000:b, and the stop at 60 s gives a duration of 60_000.
        FocalDataFile dat = new FocalDataFile( fmf );
        dat.getLog().setStartTime( new Date( T0 ) );
        for( int i = 0; i < keys.length; i++ )
            dat.getLog().addForCode( new Code( keys[i] ), T0 + 1000 * (i + 1) );
        dat.getLog().setStopTime( new Date( T0 + 60_000 ) );
        save( dat, path );
    }

    void write( String name, String text ) throws Exception
    {
        // Writes raw text outside the broker, to give the loaders malformed or conflicting input.
        Files.writeString( dir.resolve( name ), text );
    }

    @Test
    void globalDefinitionFileSavedAndLoaded() throws Exception
    {
        // The global definition is saved and read into a fresh object, so only what was written to
        // disk can match CODES.
        save( newGdf(), file( "site.gdf" ) );
        GlobalDefinitionFile back = open( new GlobalDefinitionFile(), file( "site.gdf" ) );

        assertEquals( CODES, describe( back ) );
        assertEquals( "Site 4,\ndry season", back.getSupplementaryInfo() );
    }

    @Test
    void focalMasterFileBuiltFromGlobalDefinitionSavedAndLoaded() throws Exception
    {
        FocalMasterFile back = loadedMaster();

        assertEquals( CODES, describe( back ) );
        assertEquals( 90_000, back.getDuration() );
        assertTrue( back.isCountUp() );
        assertEquals( List.of( "Weather?", "Group size?\nAdults only", "Injuries seen?\n", "", "", "" ),
                      back.getQuestions() );
        assertEquals( "Watch the focal\nfor 90 s", back.getNotes() );
        assertEquals( "Site 4,\ndry season", back.getSupplementaryInfo() );
    }

    /** As PanelDataCapture: one incremental option for start, each key, and stop. */
    @Test
    void focalDataFileSavedAtEachKeyDuringCaptureThenInFullAndLoaded() throws Exception
    {
        // Built with no master and then given one, which is the order a capture panel follows.
        FocalDataFile dat = new FocalDataFile();
        dat.setFocalMasterFile( loadedMaster() );
        dat.setFileHandle( file( "obs.dat" ) );
        dat.getAnswers().set( 0, "Sunny" );
        dat.getAnswers().set( 1, "Three\nplus two young" );
        dat.getAnswers().set( 2, "\nnone\nseen" );
        CodeEntryLog log = dat.getLog();

        log.setStartTime( new Date( T0 ) );
        // The last argument marks more saves to come. The same option is reused for the start, for
        // each key and, after setMore(false), for the final save.
        LoadSaveIncrementalOption option = new LoadSaveIncrementalOption(
            dat, LoadSaveBroker.getformatFor( FocalDataFile.class ), dat.getFileHandle(), true );
        LoadSaveBroker.save( option );
        long watchStart = T0 + 20;                   // the stopwatch's own start replaces it
        // The start time changes after the first save, and the final reload expects watchStart, so
        // each later save writes the start time again.
        log.setStartTime( new Date( watchStart ) );
        String[] keys = { "a", "x", "b" };
        long[] at = { 1200, 2500, 4000 };
        for( int i = 0; i < keys.length; i++ )
        {
            // With the start at watchStart, these log at relative times 1200, 2500 and 4000.
            log.addForCode( new Code( keys[i] ), watchStart + at[i] );
            LoadSaveBroker.save( option );
        }

        // an interrupted capture keeps the keys logged so far on disk
        String written = Files.readString( file( "obs.dat" ).toPath() );
        // Each logged code is written as a line of relative time, a space and the key, in the
        // order it was logged.
        assertTrue( written.contains( "\n1200 a\n2500 x\n4000 b" ), written );
        FocalDataFile interrupted = open( new FocalDataFile(), file( "obs.dat" ) );
        assertEquals( "1200:a 2500:x 4000:b", entries( interrupted ) );
        // The stop time is set only before the final save, so a file left by an interrupted
        // capture has none.
        assertNull( interrupted.getLog().getStopTime() );

        log.setStopTime( new Date( watchStart + 6000 ) );
        // Switches the reused option to the final save, which must follow the stop time.
        option.setMore( false );
        LoadSaveBroker.save( option );

        FocalDataFile back = open( new FocalDataFile(), file( "obs.dat" ) );
        assertEquals( "1200:a 2500:x 4000:b", entries( back ) );
        // The start time is the one set after the first save, not T0.
        assertEquals( new Date( watchStart ), back.getLog().getStartTime() );
        assertEquals( new Date( watchStart + 6000 ), back.getLog().getStopTime() );
        assertEquals( List.of( "Sunny", "Three\nplus two young", "\nnone\nseen", "", "", "" ),
                      back.getAnswers() );
        // the data's master is reopened with it, so the capture table can name each key
        List<String> labels = new ArrayList<>();
        for( Object o : back.getLog().getEntries() )
            labels.add( ((CodeEntry) o).getCodeNameLabel() );
        // The modifier x's label carries " *" before its name, while behaviours show the name
        // alone.
        assertEquals( List.of( "eating", " *fast ß速", "resting" ), labels );
    }

    @Test
    void focalAnalysisMasterFileSavedAndLoaded() throws Exception
    {
        // Built on a master loaded from disk, so the saved analysis file can refer to focal.fmf.
        FocalAnalysisMasterFile faf = new FocalAnalysisMasterFile( loadedMaster() );
        TimeAnalysisDetail t = faf.getTimeDetail();
        t.setTimeBinDuration( 30_000 );
        t.setEndWithLastCompleteBin( false );
        t.setScoreFromBeginning( false );
        t.setScoreFromBehaviour( true );
        t.setOffset( 5_000 );
        t.setBehaviourToScoreFrom( new Code( "a" ) );
        faf.setOutOfSight( new Code( "o" ) );
        faf.setAllCodesMutuallyExclusive( false );
        // Marks a as an event that switches off c. Later, b must not be switched off, which checks
        // that only the pairs that were set come back.
        faf.getBehaviourDetail( new Code( "a" ) ).setEvent( true );
        faf.getBehaviourDetail( new Code( "a" ) ).setSwitchesOff( new Code( "c" ), true );
        faf.getBehaviourDetail( new Code( "b" ) ).setIgnored( true );
        faf.getStateNaturalInterval().setOccurrenceReported( true );
        faf.getEventNaturalInterval().setStdDevReported( true );
        save( faf, file( "study.faf" ) );

        // The reload reopens the focal master it names, which describe then reads.
        FocalAnalysisMasterFile back = open( new FocalAnalysisMasterFile(), file( "study.faf" ) );
        assertEquals( CODES, describe( back.getFocalMasterFile() ) );
        TimeAnalysisDetail bt = back.getTimeDetail();
        // Both sides are compared as lists, each value in getter order: bin length, end with last
        // complete bin, score from beginning, score from behaviour, offset, the key to score from.
        assertEquals( List.of( 30_000L, false, false, true, 5_000L, "a" ),
                      List.of( bt.getTimeBinDuration(), bt.endWithLastCompleteBin(),
                               bt.scoreFromBeginning(), bt.scoreFromBehaviour(), bt.getOffset(),
                               bt.getBehaviourToScoreFrom().getKey() ) );
        assertEquals( "o", back.getOutOfSight().getKey() );
        assertFalse( back.areAllCodesMutuallyExclusive() );
        // The reload must have detail entries for the same codes as the saved object, neither more
        // nor fewer.
        assertEquals( faf.getBehaviourDetails().keySet(), back.getBehaviourDetails().keySet() );
        BehaviourAnalysisDetail a = back.getBehaviourDetail( new Code( "a" ) );
        assertTrue( a.isEvent() && a.switchesOff( new Code( "c" ) ) && !a.switchesOff( new Code( "b" ) ) );
        assertTrue( back.isIgnored( new Code( "b" ) ) && !back.isIgnored( new Code( "a" ) ) );
        assertTrue( back.getStateNaturalInterval().isOccurrenceReported() );
        assertTrue( back.getEventNaturalInterval().isStdDevReported() );
    }

    @Test
    void combinationsMasterFileSavedAndLoadedWithOnlyItsCombinedCodes() throws Exception
    {
        CombinationsMasterFile cmf = newCmf( loadedMaster() );
        // a replaced-codes entry left under a code that is no longer combined
        cmf.getReplacedCodes().put( new Code( "w" ), cmf.getCodesList( "b" ) );
        save( cmf, file( "s.cmf" ) );

        CombinationsMasterFile back = open( new CombinationsMasterFile(), file( "s.cmf" ) );
        // The combinations file keeps the master's absolute path, and reopening it loads the
        // master from there.
        assertEquals( file( "focal.fmf" ).getAbsolutePath(),
                      back.getFocalMasterFile().getCurrentAbsolutePath() );
        assertEquals( CODES, describe( back.getFocalMasterFile() ) );
        assertEquals( "y=pace:x, m z=active:a, c", combined( back ), "the orphan w is not saved" );
    }

    /** As PanelCombinationMasterFile (save) and PanelCombineKeyCode (load, run). */
    @Test
    void combinerWritesDataFilesWithCombinedCodes() throws Exception
    {
        FocalMasterFile fmf = loadedMaster();
        // With z replacing a and c and y replacing x and m, the keys a x b c m become z y b z y in
        // the combined file.
        dataFile( file( "obs1.dat" ), fmf, "a", "x", "b", "c", "m" );
        dataFile( file( "obs2.dat" ), fmf, "b", "o" );
        // StartTime cannot be parsed here, so this file fails to load while the others go on.
        write( "bad.dat", "FirstLineOfData=3\nStartTime=never\n" );
        CombinationsMasterFile cmf = newCmf( fmf );
        save( cmf, file( "s.cmf" ) );
        // The combined focal master must exist at combinedFocalMasterPath (cs.fmf here) before the
        // run; the combined data files refer to it.
        save( cmf.toFocalMasterFile(), new File( cmf.combinedFocalMasterPath() ) );

        File out = file( "combined" );
        out.mkdir();
        // The prefix "c" is put before each data file's name, so obs1.dat is written as cobs1.dat
        // in the output folder.
        Combiner combiner = new Combiner( open( new CombinationsMasterFile(), file( "s.cmf" ) ),
                                          new ArrayList( List.of( file( "obs1.dat" ), file( "obs2.dat" ), file( "bad.dat" ) ) ),
                                          "c", out.getAbsolutePath() );
        // The Combiner is a thread. join waits at most 20 s, and the log assertions then show how
        // far the run got.
        combiner.start();
        combiner.join( 20_000 );

        // the malformed file is logged as the one error, and the run still completes
        String log = combiner.getLog().getLogLines().toString();
        assertTrue( log.contains( "Combination completed" ) && combiner.getLog().getErrorCount() == 1, log );
        FocalDataFile c1 = open( new FocalDataFile(), new File( out, "cobs1.dat" ) );
        assertEquals( "1000:z 2000:y 3000:b 4000:z 5000:y", entries( c1 ) );
        assertEquals( 60_000, c1.getDuration() );
        assertEquals( file( "cs.fmf" ).getAbsolutePath(),
                      c1.getFocalMasterFile().getCurrentAbsolutePath() );
        // a, c, x and m are gone. z is listed with the behaviours and y with the modifiers.
        assertEquals( "b=resting/ o=out of sight/ z=active/ | y=pace/",
                      describe( c1.getFocalMasterFile() ) );
        // obs2 uses no replaced code, so its entries come through unchanged.
        assertEquals( "1000:b 2000:o", entries( open( new FocalDataFile(), new File( out, "cobs2.dat" ) ) ) );
    }

    /** Each loader of code definitions, and a combinations master through its focal master. */
    @Test
    void codeDefinedAsBothBehaviourAndModifierIsRefused() throws Exception
    {
        // The same key a, defined once as behaviour and once as modifier.
        String both = "Behaviour.name.a=eating\nModifier.name.a=fast\n";
        write( "both.gdf", both );
        write( "both.fmf", both );
        // The combinations file names the conflicting master, with forward slashes in its path.
        // Loading it loads that master, which is where the refusal comes from.
        write( "both.cmf", "FocalMasterFile=" + file( "both.fmf" ).getAbsolutePath()
               .replace( File.separatorChar, '/' ) + "\nCombined.name.z=active\n" );

        assertThrows( LoadSaveException.class, () -> open( new GlobalDefinitionFile(), file( "both.gdf" ) ) );
        assertThrows( LoadSaveException.class, () -> open( new FocalMasterFile(), file( "both.fmf" ) ) );
        assertThrows( LoadSaveException.class,
                      () -> open( new CombinationsMasterFile(), file( "both.cmf" ) ) );
    }

    /** A format registered before the broker's first use joins the built-in ones. */
    @Test
    void formatsRegisteredBeforeFirstUseAddToTheBuiltInOnes() throws Exception
    {
        for( String table : new String[] { "loadCache", "saveCache", "incrementalSaveCache" } )
        {
            // The broker's three format tables are static. Setting them to null puts the broker
            // back in the state it has before its first use, so the registrations below are made
            // then.
            Field f = LoadSaveBroker.class.getDeclaredField( table );
            f.setAccessible( true );
            f.set( null, null );
        }
        // Registered under a second format. The built-in format of each file kind must still be
        // the default afterwards, as the saves and loads below show.
        FileFormat other = new FileFormat( ".txt", "TXT1.0", "Text", "1.0" );
        LoadSaveBroker.registerForLoad( new GDFLoadSaver(), other );
        LoadSaveBroker.registerForSave( new GDFLoadSaver(), other );
        LoadSaveBroker.registerForIncrementalSave( new DATLoadSaver(), other );

        save( newGdf(), file( "site.gdf" ) );
        assertEquals( CODES, describe( open( new GlobalDefinitionFile(), file( "site.gdf" ) ) ) );
        // A master with no codes is enough for an incremental save of a log that holds only a
        // start time.
        FocalDataFile dat = new FocalDataFile( new FocalMasterFile() );
        dat.getLog().setStartTime( new Date( T0 ) );
        LoadSaveBroker.save( new LoadSaveIncrementalOption(
            dat, LoadSaveBroker.getformatFor( dat ), file( "obs.dat" ), true ) );
        assertTrue( file( "obs.dat" ).exists() );
    }

    @Test
    void emptyHeaderOnlyMissingAndUnwritableFilesAreRefused() throws Exception
    {
        // A file with no bytes. The header file has only comment lines and a blank line, and must
        // be refused as well.
        write( "empty.gdf", "" );
        write( "header.cmf", "#---\n# Name: header.cmf\n#---\n\n" );

        LoadSaveException e = assertThrows( LoadSaveException.class,
                                            () -> open( new GlobalDefinitionFile(), file( "empty.gdf" ) ) );
        // The message for an empty file must say that it contains no information.
        assertTrue( e.getMessage().contains( "contains no information" ), e.getMessage() );
        assertThrows( LoadSaveException.class,
                      () -> open( new CombinationsMasterFile(), file( "header.cmf" ) ) );
        assertThrows( LoadSaveException.class, () -> open( new FocalDataFile(), file( "none.dat" ) ) );
        // The target is the temporary directory itself, which cannot be written as a file.
        assertThrows( LoadSaveException.class, () -> save( newGdf(), dir.toFile() ) );
    }

    /** The analysis master cannot work without its master; the combinations master opens to view. */
    @Test
    void missingFocalMasterRefusesAnalysisMasterButNotCombinationsMaster() throws Exception
    {
        FocalMasterFile fmf = loadedMaster();
        save( new FocalAnalysisMasterFile( fmf ), file( "study.faf" ) );
        save( newCmf( fmf ), file( "s.cmf" ) );
        // Both files were saved while the master existed. The master is removed only now, so each
        // one names a path that no longer exists.
        Files.delete( file( "focal.fmf" ).toPath() );

        assertThrows( LoadSaveException.class,
                      () -> open( new FocalAnalysisMasterFile(), file( "study.faf" ) ) );
        // The combinations master loads anyway: its master object keeps the path but does not
        // exist on disk, and the combined codes are still read.
        CombinationsMasterFile cmf = open( new CombinationsMasterFile(), file( "s.cmf" ) );
        assertFalse( cmf.getFocalMasterFile().exists() );
        assertEquals( file( "focal.fmf" ).getAbsolutePath(),
                      cmf.getFocalMasterFile().getCurrentAbsolutePath() );
        assertEquals( "y=pace:x, m z=active:a, c", combined( cmf ) );
    }
}
