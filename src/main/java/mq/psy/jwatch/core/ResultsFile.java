/*
 * Scores one focal data file against a focal analysis master and stores the results in time bins.
 * analyze runs the stages in order: it works out the scoring offset and bin length, then splits
 * the scored span into a chain of TimeBin objects that each hold one trace per possible trace key.
 * It then replays the code entries to record on and off transitions, and finally asks the analysis
 * master to compute durations and intervals for each trace. Problems go to the LogFile passed to
 * analyze, and each stage checks whether that log's error count grew to decide whether to
 * continue. The replay and the bin lookup share a forward-only bin cursor and running sets of on
 * and out-of-sight keys, so entries must be handled in time order.
 */
package mq.psy.jwatch.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import mq.psy.jwatch.core.analysis.BehaviourAnalysisDetail;
import mq.psy.jwatch.core.analysis.TimeAnalysisDetail;
import mq.psy.jwatch.core.analysis.TimeBin;
import mq.psy.jwatch.core.analysis.Trace;
import mq.psy.jwatch.core.analysis.TraceKey;
import mq.psy.jwatch.core.analysis.Transition;

public class ResultsFile extends JWatchFile {

    /**
     * Bins in start-time order, each given its predecessor when built; getBins creates an empty
     * list on first use, and setupTimeBins replaces it with the built bins.
     */
    private ArrayList bins;
    private FocalDataFile dataFile;
    private FocalAnalysisMasterFile focalAnalysisMaster;
    private LogFile analysisLog;
    /**
     * Observation time at which scoring starts; createTraces drops earlier entries and subtracts
     * this from later ones, so bin times start at zero.
     */
    private long offsetToScoreFrom;
    /**
     * End of the scored span relative to the offset: either the end of the last complete bin or
     * the whole remaining session when truncated bins are allowed; zero when no bins are set up.
     */
    private long endOfLastBin;
    /**
     * Bin length, either the configured value multiplied by 1000 or the whole scored span when
     * that value is not positive.
     */
    private long timeBinDuration;
    private long numberOfBins;
    /**
     * Keys that received at least one on transition during the replay, which makes them a subset
     * of traceKeys.
     */
    private TreeSet occurringTraceKeys;
    /**
     * Every key a trace can exist for: one per behaviour, plus one per behaviour-modifier pair for
     * behaviours the master marks as modified.
     */
    private TreeSet traceKeys;

    private int MAX_BINS;

    public String getAbbreviatedTypeName() {
        return "Results";
    }

    /**
     * Index of the bin getBinFor last returned; it only moves forward and is never reset, so
     * lookups must come in non-decreasing time order.
     */
    private int lastUsedBinNumber = 0;

    /**
     * Scans forward from the cursor to the first bin whose end time is at or after entryTime,
     * moving the cursor past each earlier bin. A time equal to a bin's end stays in that bin
     * rather than going to the next. A time before the found bin's start is only reported on
     * standard error, and that bin is still returned. The time must not exceed the last bin's end,
     * because the scan has no bound on the list index.
     */
    public TimeBin getBinFor( long entryTime ) {
        TimeBin result = null;

        boolean found = false;
        while( !found ) {
            TimeBin bin = (TimeBin)getBins().get( lastUsedBinNumber );
            if (entryTime <= bin.getEndTime()) {
                if (entryTime < bin.getStartTime()) {
                    System.err.println( "Entry time " + entryTime +
                                        " less than start of bin " +
                                        lastUsedBinNumber );
                }
                result = bin;
                found = true;
            } else {
                if (entryTime > bin.getEndTime()) {
                    ++lastUsedBinNumber;
                }
            }
        }

        return result;
    }


    /**
     * Creates an empty list on the first call, so callers never see null even when no bins were
     * built.
     */
    public ArrayList getBins() {
        if (bins == null) {
            bins = new ArrayList();
        }
        return bins;
    }

    public FocalAnalysisMasterFile getFocalAnalysisMaster() { return focalAnalysisMaster; }

    public String getTypeName() { return "Results File"; }

    /**
     * Only stores the two files; nothing is computed until analyze is called.
     */
    public ResultsFile( FocalDataFile data,
			FocalAnalysisMasterFile faf ) {
        dataFile = data;
	focalAnalysisMaster = faf;
    }

    /**
     * Works out the offset and bin length, then the bin count and the end of the scored span, and
     * builds the bins; any failure leaves endOfLastBin and numberOfBins at zero so analyze skips
     * the replay.
     */
    private void setupTimeBins() {
        // Errors are detected by comparing the log's error count before and after each
        // calculation, since those methods report failure to the log rather than returning it.
        int numErrs = getLog().getErrorCount();
        calculateOffsetToScoreFrom();
        if (getLog().getErrorCount() > numErrs ) {
            setEndOfLastBin( 0 );
            setNumberOfBins( 0 );
            return;
        }

        numErrs = getLog().getErrorCount();
        calculateTimeBinDuration();
        if (getLog().getErrorCount() > numErrs ) {
            setEndOfLastBin( 0 );
            setNumberOfBins( 0 );
            return;
        }

        long dataDuration = getFocalDataFile().getDuration();
        long scoringOffset = getOffsetToScoreFrom();
        // Scored span measured from the offset, e.g. a 125000 session scored from 5000 leaves
        // 120000.
        long offsetDuration = dataDuration - scoringOffset;
        long binLength = getTimeBinDuration();
        long numBins;

        if (binLength == 0) {
            setEndOfLastBin( 0 );
            setNumberOfBins( 0 );
            return;
        }

        if (offsetDuration <= 0) {
            getLog().addErrorLine("Offset [" + scoringOffset +
                                    "] matches or exceeds the duration of the data capture session [" +
                                    dataDuration + "].");
            setEndOfLastBin( 0 );
            setNumberOfBins( 0 );
            return;
        }

        // Integer division counts complete bins only: a span of 100000 split into 30000 bins gives
        // 3, leaving 10000 over.
        numBins = offsetDuration / binLength;

        // With complete bins only, the span in that example ends at 3 x 30000 = 90000 and the
        // 10000 remainder is not scored.
        if (getFocalAnalysisMaster().getTimeDetail().endWithLastCompleteBin()) {
            setEndOfLastBin( binLength * numBins );
            if (numBins == 0) {
                getLog().addErrorLine("No complete time bins to report on.");
            }
        } else {
            // Otherwise the span runs to 100000 and the remainder becomes a fourth, shorter bin.
            setEndOfLastBin( offsetDuration );
            if ((offsetDuration % binLength) > 0) {
                ++numBins;
            }

            if (numBins == 0) {
                getLog().addErrorLine( "No complete or truncated time bins to report on." );
            }
        }

        setNumberOfBins( numBins );
        // too many time bins would exhaust memory
        if (numBins > 1000000) {
            getLog().addErrorLine( "The number of time bins calculated is [" + numBins +
                                   "]. Greater than " + 1000000 +
                                   " is too many to attempt to score!" );
            // The count is cleared here, not just logged, so analyze sees zero bins and skips the
            // replay.
            setNumberOfBins( 0 );
            return;
        }

        if (numBins > 0) {
            // Keys are built before the bins because each bin sets up one trace per key.
            setupTraceKeys();
            // The cap above guarantees that the count fits in an int.
            int _numBins = new Long( numBins ).intValue();
            bins = new ArrayList( _numBins );
            TimeBin prevBin = null;
            for (int i = 0; i < _numBins; i++ ) {
                // Bin starts are relative to the scoring offset; the end is clamped to
                // endOfLastBin, so only the last bin can be shorter, e.g. 90000 to 100000 in the
                // truncated example.
                long binStart = i * binLength;
                long binEnd = Math.min( binStart + binLength, getEndOfLastBin() );
                // Each bin receives the one before it, which setInitialStates later follows
                // backwards through getPrevious.
                TimeBin bin = new TimeBin( binEnd - binStart, binStart, prevBin, this );
                bin.setupTraces( getTraceKeys() );
                bins.add( bin );
                prevBin = bin;
            }
        }
    }

    /**
     * Adds a key for every behaviour in the focal master's behaviour list. For each behaviour the
     * analysis master marks as modified, it also adds one key for every modifier in the modifier
     * list; the TreeSet drops duplicates.
     */
    private void setupTraceKeys() {
        Iterator behaviours = getFocalAnalysisMaster().getFocalMasterFile().getCodes().getBehaviourList().iterator();
        List modifierList = getFocalAnalysisMaster().getFocalMasterFile().getCodes().getModifierList();

        while( behaviours.hasNext() ) {
            Code b = ((CodeMap)behaviours.next()).getCode();
            addTraceKey( TraceKey.getKeyFor( b ) );

            if (getFocalAnalysisMaster().isModified( b )) {
                Iterator modifiers = modifierList.iterator();
                while( modifiers.hasNext() ) {
                    Code m = ((CodeMap)modifiers.next()).getCode();
                    addTraceKey( TraceKey.getKeyFor( b, m ) );
                }
            }
        }
    }

    /**
     * Replays the focal data entries in log order. Each behaviour entry becomes on and off
     * transitions in the bin it falls in, and each valid modifier becomes an on transition for the
     * modified key. onKeys holds the keys currently on and outOfSightKeys those currently marked
     * out of sight; both carry their state across bins.
     */
    private void createTraces() {
        CodeEntryLog dataLog = getFocalDataFile().getLog();
        FocalAnalysisMasterFile faf = getFocalAnalysisMaster();
        FocalMasterFile fmf = faf.getFocalMasterFile();
        HashSet onKeys = new HashSet();
        HashSet outOfSightKeys = new HashSet();
        TimeBin currentBin = (TimeBin) getBins().get( 0 );
        // Used to catch entries out of time order, which would also break the forward-only bin
        // cursor.
        long prevAdjustedEntryTime = 0;
        long EOFTime = getFocalDataFile().getDuration();

        Iterator i = dataLog.getEntries().iterator();
        while( i.hasNext() ) {
            CodeEntry ce = (CodeEntry)i.next();
            long entryTime = ce.getObservationTime();

            // Entries before the offset are dropped silently; when scoring from a behaviour's
            // first entry, that entry itself gets an adjusted time of zero.
            if (entryTime < getOffsetToScoreFrom() ) {
                continue;
            }

            // A later entry would fall past every bin, so the replay stops here rather than
            // skipping just this one entry.
            if (entryTime > EOFTime) {
                getLog().addErrorLine( "Code [" + ce.getCode().toString() + "]" +
                                       " at offset [" + ce.getObservationTimeString() + "]" +
                                       " is later than focal data EOF time." +
                                       " Skipping analysis." );
                break;
            }

            long adjustedEntryTime = entryTime - getOffsetToScoreFrom();

            if (adjustedEntryTime < prevAdjustedEntryTime ) {
                getLog().addErrorLine( "Code [" + ce.getCode().toString() + "]" +
                                       " at offset [" + ce.getObservationTimeString() + "]" +
                                       " is earlier than previous entry. Skipping analysis." );
                break;
            }

            prevAdjustedEntryTime = adjustedEntryTime;

            // Entries after the end of the scored span end the replay without an error, e.g. those
            // in the 10000 remainder when only complete bins are scored.
            if (adjustedEntryTime > getEndOfLastBin()) {
                break;
            }

            // Codes missing from the focal master only produce a warning and are skipped.
            if (!fmf.getCodes().contains( ce.getCode() )) {
                getLog().addWarningLine( "Code [" + ce.getCode().toString() + "]" +
                                         " at offset [" + ce.getObservationTimeString() + "]" +
                                         " not in focal master " + fmf.getCurrentBaseName() +
                                         ". Ignoring code." );
                continue;
            }

            if (faf.isIgnored( ce.getCode() )) {
                continue;
            }

            TimeBin bin = getBinFor( adjustedEntryTime );

            // On entering a later bin, the bins skipped over receive the state that held at the
            // end of the previous bin, before this entry changes it.
            if (!bin.equals( currentBin )) {
                setInitialStates( bin, currentBin, onKeys, outOfSightKeys );
                currentBin = bin;
            }

            if (faf.isModifier( ce.getCode() )) {
                // Only on transitions in this bin count, so a modifier whose behaviour started in
                // an earlier bin is ignored with the warning below.
                Transition prev = bin.getLatestOnTransition();
                if (prev != null && prev.getTime() < bin.getStartTime()) prev = null;
                if (prev == null) {
                    getLog().addWarningLine( "Modifier [" + ce.getCode().toString() + "]" +
                                             " at offset [" + ce.getObservationTimeString() + "]" +
                                             " does not follow a behaviour." +
                                             " Ignoring modifier." );
                    continue;
                }

                if (prev.isModified()) {
                    getLog().addWarningLine( "Modifier [" + ce.getCode().toString() + "]" +
                                             " at offset [" + ce.getObservationTimeString() + "]" +
                                             " follows an already modified behaviour [" +
                                             prev.getBehaviour().getKey() +
                                             prev.getModifier().getKey() + "]." +
                                             " Ignoring modifier." );
                    continue;
                }

                // Modifiers on behaviours not set up for modification are dropped without a
                // warning.
                if (!faf.isModified( prev.getBehaviour() )) {
                    continue;
                }

                TraceKey traceKey = TraceKey.getKeyFor( prev.getBehaviour(), ce.getCode() );

                // The modified key is switched on at the behaviour's start time, not at the
                // modifier's entry time, so its trace starts with the behaviour.
                bin.addOnTransitionFor( traceKey, prev.getTime() );

                onKeys.add( traceKey );
                addOccurringTraceKey( traceKey );

            } else {
                // Any code that is not a modifier is handled as a behaviour, and it needs its
                // analysis detail to know which behaviours it switches off.
                BehaviourAnalysisDetail bDetail = faf.getBehaviourDetail( ce.getCode() );
                if (bDetail == null) {
                    getLog().addErrorLine( "Behaviour Code [" + ce.getCode().toString() + "]" +
                                             " in FMF but missing from focal analysis master " +
                                             faf.getCurrentBaseName() +
                                           ". Ignoring behaviour." );
                    continue;
                }

                TraceKey traceKey = TraceKey.getKeyFor( ce.getCode() );

                if (adjustedEntryTime == 0) {
                    currentBin.getTraceFor( traceKey );
                }

                boolean isEntryOutOfSight = faf.isOutOfSight( ce.getCode() );

                // only the last out of sight behaviour switched off
                // is remembered in outOfSightSwitchedOffKey
                ArrayList switchedOffKeys = new ArrayList();
                TraceKey outOfSightSwitchedOffKey = null;

                // Every possible key is tested, not just the ones that are on, because an
                // out-of-sight entry also records off transitions for keys that are not on.
                Iterator k = getTraceKeys().iterator();
                while( k.hasNext() ) {
                    TraceKey key = (TraceKey)k.next();

                    boolean keyIsOn = onKeys.contains( key );

                    if (bDetail.switchesOff( key.getBehaviour() )) {
                        // An out-of-sight entry records an off transition, flagged as out of
                        // sight, for each key it switches off except its own, and marks those keys
                        // out of sight; any other entry gives off transitions only to keys that
                        // are on.
                        if (keyIsOn || (isEntryOutOfSight && !traceKey.equals( key ))) {
                            bin.addOffTransitionFor( key, adjustedEntryTime, isEntryOutOfSight );
                            if (isEntryOutOfSight) {
                                outOfSightKeys.add( key );
                            }
                        }
                        if (keyIsOn) {
                            switchedOffKeys.add( key );

                            // Modified keys never become outOfSightSwitchedOffKey.
                            if (!key.isModified()
                                && faf.isOutOfSight( key.getBehaviour() ))
                            {
                                outOfSightSwitchedOffKey = key;
                            }
                        }
                    }
                }

                // Removal happens after the loop so onKeys is not changed while it is being read,
                // and before the new key is added. As a result, a behaviour that switches itself
                // off gets an off and an on transition at the same time and stays on.
                onKeys.removeAll( switchedOffKeys );

                bin.addOnTransitionFor( traceKey, adjustedEntryTime );
                onKeys.add( traceKey );
                addOccurringTraceKey( traceKey );

                // The behaviour now on is no longer out of sight.
                outOfSightKeys.remove( traceKey );

                // an out of sight behaviour was switched off: switch off
                // everything it switches off that is not currently on
                if (outOfSightSwitchedOffKey != null) {
                    BehaviourAnalysisDetail outOfSightDetail = faf.getBehaviourDetail( outOfSightSwitchedOffKey.getBehaviour() );
                    Iterator m = getTraceKeys().iterator();
                    while( m.hasNext() ) {
                        TraceKey key = (TraceKey)m.next();

                        if (onKeys.contains( key )) {
                            continue;
                        }

                        if (outOfSightDetail.switchesOff( key.getBehaviour() )) {
                            // These off transitions are not flagged as out of sight, and they
                            // clear the out-of-sight marks left when that behaviour began.
                            bin.addOffTransitionFor( key, adjustedEntryTime, false );
                            outOfSightKeys.remove( key );
                        }
                    }
                }
            }
        }

        // deal with any remaining bins (not touched by loop above)
        TimeBin lastBin = getBinFor( getEndOfLastBin() );
        // getBinFor(endOfLastBin) returns the final bin, so the bins after the last scored entry's
        // bin still inherit the closing on and out-of-sight state.
        if (!lastBin.equals( currentBin )) {
            setInitialStates( lastBin, currentBin, onKeys, outOfSightKeys );
        }
    }

    /**
     * Walks backwards through the previous links from latestBin, stopping before lastUsedBin or
     * after the first bin, and marks the trace of each key in the two sets as initially on or
     * initially out of sight. For example, moving from bin 2 to bin 5 marks bins 5, 4 and 3 but
     * not bin 2.
     */
    private void setInitialStates( TimeBin latestBin, TimeBin lastUsedBin, Set onKeys, Set outOfSightKeys ) {

        TimeBin binToUpdate = latestBin;

        while( binToUpdate != null && !binToUpdate.equals( lastUsedBin ) ) {
            Iterator j = onKeys.iterator();
            while( j.hasNext() ) {
                TraceKey onKey = (TraceKey)j.next();
                binToUpdate.getTraceFor( onKey ).setInitialOn( true );
            }
            Iterator k = outOfSightKeys.iterator();
            while( k.hasNext() ) {
                TraceKey outOfSightKey = (TraceKey)k.next();
                binToUpdate.getTraceFor( outOfSightKey ).setInitialOutOfSight( true );
            }
            binToUpdate = binToUpdate.getPrevious();
        }
    }

    /**
     * For every trace in every bin, asks the analysis master's calculators to fill in each
     * statistic it reports; the reporting flags are read once, before the loops.
     */
    private void analyzeTraces() {
        FocalAnalysisMasterFile faf = getFocalAnalysisMaster();

        boolean sndReported = faf.getStateNaturalDuration().isReported();
        boolean sniReported = faf.getStateNaturalInterval().isReported();

        // 'all' durations are always calculated
        boolean sadReported = true;

        boolean saiReported = faf.getStateAllInterval().isReported();
        boolean eniReported = faf.getEventNaturalInterval().isReported();

        Iterator i = getBins().iterator();
        while( i.hasNext() ) {
            TimeBin bin = (TimeBin)i.next();

            Iterator j = bin.getTraceList().iterator();
            while( j.hasNext() ) {
                Trace trace = (Trace)j.next();

                if (sndReported) {
                    faf.getStateNaturalDuration().setNaturalDurationsFor( trace );
                }
                if (sniReported) {
                    faf.getStateNaturalInterval().setNaturalIntervalsFor( trace );
                }
                if (sadReported) {
                    faf.getStateAllDuration().setAllDurationsFor( trace );
                }
                if (saiReported) {
                    faf.getStateAllInterval().setAllIntervalsFor( trace );
                }
                if (eniReported) {
                    // only for events
                    if (faf.isEvent( trace.getKey().getBehaviour() )) {
                        faf.getEventNaturalInterval().setNaturalIntervalsFor( trace );
                    }
                }
            }

        }
    }

    /**
     * Runs the whole analysis and writes progress and problems to the given log, which the other
     * steps keep using. Errors are counted from the log's count on entry, so the closing line says
     * "with errors" only for errors raised during this call.
     */
    protected void analyze( LogFile log ) {

        setLog( log );
        int initialErrorCount = getLog().getErrorCount();

        getLog().addLogLine( "Analysing " + getFocalDataFile().getCurrentBaseName() );

        // An empty data log ends the analysis before the completion line is written; the
        // score-from-first-code mode also relies on entry 0 existing.
        if (getFocalDataFile().getLog().getEntries().isEmpty()) {
            getLog().addErrorLine( "There are no code entries in the focal data file. Skipping analysis." );
            return;
        }

        setupTimeBins();

        // only analyse if time bins were created
        if (getNumberOfBins() > 0) {
            // Traces must be filled with transitions before statistics are calculated from them.
            createTraces();
            analyzeTraces();
        }

        boolean withErrors = getLog().getErrorCount() > initialErrorCount ? true : false;
        String withErrorsStr = withErrors ? "with errors." : "without errors.";

        getLog().addIndentedLine( 1, "Analysis of " + getFocalDataFile().getCurrentBaseName()
                                  + " completed " + withErrorsStr );

    }

    private void setLog( LogFile log ) {
        analysisLog = log;
    }

    private LogFile getLog() {
        return analysisLog;
    }

    protected FocalDataFile getFocalDataFile() { return dataFile; }

    /**
     * Picks the offset from the time detail's scoring mode: the beginning, a configured offset
     * multiplied by 1000, the first entry in the data log, or the first entry for a chosen
     * behaviour. Failures log an error and may reset the offset to zero; setupTimeBins notices the
     * raised error count.
     */
    protected void calculateOffsetToScoreFrom() {

        TimeAnalysisDetail timeDetail = getFocalAnalysisMaster().getTimeDetail();

        if (timeDetail.scoreFromBeginning()) {
            offsetToScoreFrom = 0;
        } else
        if (timeDetail.scoreFromOffset()) {
            offsetToScoreFrom = getFocalAnalysisMaster().getTimeDetail().getOffset() * 1000;
            long adjustedDuration = getFocalDataFile().getDuration() - offsetToScoreFrom;

            // An offset at or past the session end is reported and replaced by zero; the logged
            // error still makes setupTimeBins stop.
            if (adjustedDuration <= 0) {
                    getLog().addErrorLine("Offset [" + offsetToScoreFrom +
                                        "] matches or exceeds the duration of the data capture session [" +
                                        getFocalDataFile().getDuration() + "]." +
                                        " Skipping analysis.");
                    offsetToScoreFrom = 0;
            }
        } else
        if (timeDetail.scoreFromFirstBehaviour()) {
            CodeEntry ce = getFocalDataFile().getLog().entryAt( 0 );
            // An ignored first code only draws a warning; scoring still starts at its time.
            if (getFocalAnalysisMaster().isIgnored( ce.getCode() )) {
                getLog().addWarningLine( "Scoring from first code [" + ce.getCode().getKey() + "]" +
                                         " but this behaviour is ignored." );
            }
            offsetToScoreFrom = ce.getObservationTime();
        } else {
            // scoring from the first occurrence of a specified behaviour
            //
            if (getFocalAnalysisMaster().isIgnored( timeDetail.getBehaviourToScoreFrom() )) {
                getLog().addErrorLine( "Scoring from first occurrence of code [" +
                                       timeDetail.getBehaviourToScoreFrom().toString() + "]" +
                                       " but this behaviour is ignored." +
                                       " Skipping analysis." );
            }
            // The ignored-behaviour error does not stop this lookup, but the raised error count
            // makes setupTimeBins skip building bins.
            CodeEntry ce = getFocalDataFile().getLog().firstEntryFor( timeDetail.getBehaviourToScoreFrom() );
            if (ce != null) {
                offsetToScoreFrom = ce.getObservationTime();
            } else {
                getLog().addErrorLine("Behaviour to score from [" + timeDetail.getBehaviourToScoreFrom().toString() + "]" +
                                        " not found in focal data." +
                                        " Skipping analysis.");
                offsetToScoreFrom = 0;
            }
        }
    }

    protected long getOffsetToScoreFrom() { return offsetToScoreFrom; }

    protected void setEndOfLastBin( long value ) { endOfLastBin = value; }

    protected long getEndOfLastBin() { return endOfLastBin; }

    /**
     * A configured length of zero or less means one bin covering the whole scored span, e.g. a
     * 125000 session with an offset of 5000 gives a single 120000 bin; the span is floored at
     * zero, and zero is reported as an error. A positive length longer than the session only draws
     * a warning, leaving setupTimeBins to find either no complete bin or one truncated bin.
     */
    protected void calculateTimeBinDuration() {
        timeBinDuration = getFocalAnalysisMaster().getTimeDetail().getTimeBinDuration() * 1000;

        if (timeBinDuration <= 0) {
            long adjustedDuration = (getFocalDataFile().getDuration()
                                     - getOffsetToScoreFrom());
            timeBinDuration = Math.max( 0, adjustedDuration );
            if (timeBinDuration == 0) {
                getLog().addErrorLine( "Length of focal data session [" + getFocalDataFile().getDuration()
                                       + "] is less than or equal to scoring offset ["
                                       + getOffsetToScoreFrom() + "]. Skipping analysis." );
            }
        } else {
            if (timeBinDuration > getFocalDataFile().getDuration()) {
                getLog().addWarningLine( "Length of time bin [" + timeBinDuration +
                                       "] is greater than length of focal data capture session [" +
                                       getFocalDataFile().getDuration() + "]." );
            }
        }

    }

    protected long getTimeBinDuration() { return timeBinDuration; }

    protected void setNumberOfBins( long value ) {
        numberOfBins = value;
    }

    protected long getNumberOfBins() { return numberOfBins; }

    private void addTraceKey( TraceKey key ) {
        getTraceKeys().add( key );
    }

    /**
     * Created on first use and sorted by TraceKey's natural ordering; callers receive the field
     * itself.
     */
    public SortedSet getTraceKeys() {
        if (traceKeys == null) {
            traceKeys = new TreeSet();
        }
        return traceKeys;
    }

    private void addOccurringTraceKey( TraceKey key ) {
        getOccurringTraceKeys().add( key );
    }

    /**
     * Like getTraceKeys, but holds only keys switched on during the replay; it is empty if no
     * entries were scored.
     */
    public SortedSet getOccurringTraceKeys() {
        if (occurringTraceKeys == null) {
            occurringTraceKeys = new TreeSet();
        }
        return occurringTraceKeys;
    }


}
