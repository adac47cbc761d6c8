package mq.psy.jwatch.core;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import java.util.Enumeration;

import mq.psy.jwatch.core.analysis.BehaviourAnalysisDetail;
import mq.psy.jwatch.core.analysis.EventNaturalIntervalReporter;
import mq.psy.jwatch.core.analysis.StateAllDurationReporter;
import mq.psy.jwatch.core.analysis.StateAllIntervalReporter;
import mq.psy.jwatch.core.analysis.StateNaturalDurationReporter;
import mq.psy.jwatch.core.analysis.StateNaturalIntervalReporter;
import mq.psy.jwatch.core.analysis.StateReporter;
import mq.psy.jwatch.core.analysis.TimeAnalysisDetail;
import mq.psy.jwatch.core.analysis.TraceReporter;

/**
 * @variable fmf The <b>F</b>ocal <b>M</b>aster <b>F</b>ile associated with
 *           this file.
 *
 *
 * @semantics Specifies the analyses required for individual <b>F</b>ocal
 *            <b>A</b>nalysis <b>F</b>iles. The
 *            {@link mq.psy.jwatch.core.Code}s in a
 *            <code>FocalAnalysisMasterFile</code> are kept in step with
 *            the Codes contained in the Master File.
 *            <code>BehaviourAnalysisDetails</code> describe the codes in
 *            relation to each other. The results that will be reported for
 *            focal data are specified in the <b>State</b> and <b>Event</b>
 *            reporters and the <b>Time Analysis Detail</b> object.
 *
 */
public class FocalAnalysisMasterFile extends JWatchFile {
    /**
     * @variable eventNaturalInterval An {@link EventNaturalIntervalReporter}
     *           for this <code>FocalAnalysisMasterFile</code>.
     */
    private EventNaturalIntervalReporter eventNaturalInterval = new EventNaturalIntervalReporter();

    /**
     * @variable <b>F</b>ocal <b>M</b>aster <b>F</b>ile associated with this
     *           <b>F</b>ocal <b>A</b>nalysis <b>M</b>aster <b>F</b>ile.
     */
    private FocalMasterFile fmf = new FocalMasterFile();

    /**
     * @variable outOfSight The {@link Code} assigned as the out of sight code.
     */
    private Code outOfSight;

    /**
     * @variable stateAllDuration A {@link StateAllDurationReporter} for this
     *           <code>FocalAnalysisMasterFile</code>.
     */
    private StateAllDurationReporter stateAllDuration = new StateAllDurationReporter();

    /**
     * @variable stateAllInterval A {@link StateAllIntervalReporter} for this
     *           <code>FocalAnalysisMasterFile</code>.
     */
    private StateAllIntervalReporter stateAllInterval = new StateAllIntervalReporter();

    /**
     * @variable stateNaturalDuration A {@link StateNaturalDurationReporter}
     *           for this <code>FocalAnalysisMasterFile</code>.
     */
    private StateNaturalDurationReporter stateNaturalDuration = new StateNaturalDurationReporter();

    /**
     * @variable stateNaturalInterval A {@link StateNaturalIntervalReporter}
     *           for this <code>FocalAnalysisMasterFile</code>.
     */
    private StateNaturalIntervalReporter stateNaturalInterval = new StateNaturalIntervalReporter();

    /**
     * @variable timeDetail A {@link TimeAnalysisDetail} for this
     *           <code>FocalAnalysisMasterFile</code>.
     */
    private TimeAnalysisDetail timeDetail = new TimeAnalysisDetail();

    /**
     * @variable behaviourDetails A Hashtable of
     *           {@link BehaviourAnalysisDetail}s keyed by their
     *           corresponding {@link Code} keys. Created lazily.
     */
    private Hashtable behaviourDetails;

    /**
     * @variable allCodesMutuallyExclusive <code>true</code> when all
     *           behaviour codes are treated as mutually exclusive. Setting
     *           it to <code>true</code> clears the switched off behaviours
     *           of every {@link BehaviourAnalysisDetail}.
     */
    private boolean allCodesMutuallyExclusive = true;

    /**
     * Constructs an empty <code>FocalAnalysisMasterFile</code>.
     */
    public FocalAnalysisMasterFile() {
        // Leaves the default empty FocalMasterFile in place and creates no behaviour details; they
        // appear only after updateBehavioursFromFocalMaster or addBehaviourDetail.
        super();
    }

    /**
     * Constructs a <code>FocalAnalysisMasterFile</code> with the specified
     * {@link FocalMasterFile} and populates its <b>behaviourDetails </b> object
     * accordingly.
     * 
     * @param aFocalMasterFile
     *            The {@link FocalMasterFile} with which this <code>
     *            FocalAnalysisMasterFile</code> is associated.
     */
    public FocalAnalysisMasterFile(FocalMasterFile aFocalMasterFile) {
        super();
        // The master must be set first, because updateBehavioursFromFocalMaster reads its
        // behaviour list through getFocalMasterFile.
        setFocalMasterFile(aFocalMasterFile);
        updateBehavioursFromFocalMaster();
    }

    /**
     * Adds the given detail, keyed by its code's key.
     * 
     * @param detail
     *            the {@link BehaviourAnalysisDetail} to add.
     */
    public void addBehaviourDetail(BehaviourAnalysisDetail detail) {
        // The key string is the Hashtable key, so adding a detail for a code that already has one
        // replaces the earlier detail. The detail's code must not be null.
        getBehaviourDetails().put(detail.getCode().getKey(), detail);
    }

    /**
     * Removes the detail for the given code.
     * 
     * @param aCode
     *            the Code whose detail is removed.
     */
    public void removeBehaviourDetail(Code aCode) {
        // Only the key is used, so any Code with the same key removes the entry. Removing a key
        // that is absent changes nothing.
        getBehaviourDetails().remove(aCode.getKey());
    }

    /**
     * @return true if all codes are treated as mutually exclusive.
     */
    public boolean areAllCodesMutuallyExclusive() {
        return allCodesMutuallyExclusive;
    }

    /**
     * @see JWatchFileIF
     */
    public String getAbbreviatedTypeName() {
        return " Focal Analysis Master";
    }

    /**
     * Returns the {@link BehaviourAnalysisDetail} for the given behaviour
     * Code.
     * 
     * @param aCode
     *            The Code to return the corresponding
     *            <code>BehaviourAnalysisDetail</code> for.
     * @return the {@link BehaviourAnalysisDetail} for the given behaviour Code.
     */
    public BehaviourAnalysisDetail getBehaviourDetail(Code aCode) {
        // Returns null when no detail is stored under the code's key. The is... queries below turn
        // that null into false.
        return ((BehaviourAnalysisDetail) (getBehaviourDetails().get(
                aCode.getKey())));
    }

    /**
     * Returns the Hashtable of BehaviourDetails.
     * 
     * @return the Hashtable of
     *         {@link mq.psy.jwatch.core.analysis.BehaviourAnalysisDetail}s.
     */
    public Hashtable getBehaviourDetails() {
        // Created on first use, so this never returns null and callers need no null check.
        if (behaviourDetails == null)
            behaviourDetails = new Hashtable();
        return behaviourDetails;
    }

    /**
     * @return eventNaturalInterval An {@link EventNaturalIntervalReporter}
     *         assigned to this <code>FocalAnalysisMasterFile</code>.
     */
    public EventNaturalIntervalReporter getEventNaturalInterval() {
        return eventNaturalInterval;
    }

    /**
     * @return fmf The <b>F</b>ocal <b>M</b>aster <b>F</b>ile.
     */
    public FocalMasterFile getFocalMasterFile() {
        return fmf;
    }

    /**
     * @return outOfSight the outOfSight {@link Code}.
     */
    public Code getOutOfSight() {
        return outOfSight;
    }

    /**
     * @return stateAllDuration A {@link StateAllDurationReporter} assigned to
     *         this <code>FocalAnalysisMasterFile</code>.
     */
    public StateAllDurationReporter getStateAllDuration() {
        return stateAllDuration;
    }

    /**
     * @return stateAllInterval A {@link StateAllIntervalReporter} assigned to
     *         this <code>FocalAnalysisMasterFile</code>.
     */
    public StateAllIntervalReporter getStateAllInterval() {
        return stateAllInterval;
    }

    /**
     * @return stateNaturalDuration A {@link StateNaturalDurationReporter}
     *         assigned to this <code>FocalAnalysisMasterFile</code>.
     */
    public StateNaturalDurationReporter getStateNaturalDuration() {
        return stateNaturalDuration;
    }

    /**
     * @return stateNaturalInterval A {@link StateNaturalIntervalReporter}
     *         assigned to this <code>FocalAnalysisMasterFile</code>.
     */
    public StateNaturalIntervalReporter getStateNaturalInterval() {
        return stateNaturalInterval;
    }

    /**
     * @return timeDetail A {@link TimeAnalysisDetail} assigned to this
     *         <code>FocalAnalysisMasterFile</code>.
     */
    public TimeAnalysisDetail getTimeDetail() {
        return timeDetail;
    }

    /**
     * Return the name for the FocalAnalysisMasterFile type.
     * 
     * @return the name for the FocalAnalysisMasterFile type.
     * @see JWatchFile.getTypeName
     */
    public String getTypeName() {
        return "Focal Analysis Master File";
    }

    /**
     * Sets the value of the all codes mutually exclusive flag of this
     * <code>FocalAnalysisMasterFile</code>. If true, clear all the switched
     * off behaviours for all codes in behaviourDetails.
     * 
     * @param aBoolean
     *            a Boolean value.
     */
    public void setAllCodesMutuallyExclusive(boolean aBoolean) {
        allCodesMutuallyExclusive = aBoolean;
        // Only a change to true clears the lists. Setting false leaves every detail's switched-off
        // list as it is, which is empty if the flag was true before.
        if (allCodesMutuallyExclusive) {
            // Every detail in the table is cleared, including details for codes no longer in the
            // master.
            Iterator i = getBehaviourDetails().values().iterator();
            while (i.hasNext()) {
                BehaviourAnalysisDetail bDetail = (BehaviourAnalysisDetail) (i
                        .next());
                if (bDetail != null)
                    bDetail.getSwitchedOffBehaviours().clear();
            }
        }
    }

    /**
     * Sets the {@link FocalMasterFile} of this
     * <code>FocalAnalysisMasterFile</code>.
     * 
     * @param aFocalMasterFile
     *            a <b>F</b>ocal <b>M</b>aster <b>F</b>ile.
     */
    public void setFocalMasterFile(FocalMasterFile aFocalMasterFile) {
        fmf = aFocalMasterFile;
    }

    /**
     * Sets the outOfSight {@link Code} of this
     * <code>FocalAnalysisMasterFile</code>.
     * 
     * @param aCode
     *            a {@link Code}.
     */
    public void setOutOfSight(Code aCode) {
        outOfSight = aCode;
    }

    /**
     * Updates the behaviourDetails collection from the
     * <code>FocalAnalysisMasterFile</code>'s {@link FocalMasterFile}.
     *  
     */
    public void updateBehavioursFromFocalMaster() {
        // Existing details are kept with their settings. Only codes with no detail get a fresh
        // BehaviourAnalysisDetail, so calling this again does not reset earlier choices.
        List fmfBehaviours = getFocalMasterFile().getCodes()
                .getBehaviourList();
        // Add details for behaviour codes in the focal master file
        // not present in this file yet.
        Iterator i = fmfBehaviours.iterator();
        while (i.hasNext()) {
            CodeMap cm = (CodeMap) i.next();
            if (this.getBehaviourDetail(cm.getCode()) == null)
                this.addBehaviourDetail(new BehaviourAnalysisDetail(
                        cm.getCode(), this));
        }

        // Remove details for behaviour codes in this file not present in
        // the focal master file.
        CodeMapSet fmfMaps = getFocalMasterFile().getCodes();
        Enumeration enumeration = getBehaviourDetails().keys();
        while (enumeration.hasMoreElements()) {
            // Keys are stored as key strings, so a Code is rebuilt from each one for the lookup.
            Code c = new Code((String) (enumeration.nextElement()));
            if (fmfMaps.mapFor(c) == null)
                removeBehaviourDetail(c);
        }
    }

    /**
     * Returns true if the given code is set in the behaviourDetails Hashtable
     * of this file as an Event - false otherwise.
     * 
     * @param aCode
     *            the Code to find in the Hashtable of BehaviourDetails.
     * 
     * @return true if the given code is set in the behaviourDetails Hashtable
     *         of this file as an Event - false otherwise.
     *  
     */
    public boolean isEvent(Code aCode) {
        // A code with no detail reads as not an event. isIgnored, isSubtracted and isModified
        // below return false for unknown codes in the same way.
        boolean result = false;
        BehaviourAnalysisDetail detail = getBehaviourDetail(aCode);
        if (detail != null)
            result = detail.isEvent();
        return result;
    }

    /**
     * Returns true if the given code is set in the behaviourDetails Hashtable
     * of this file as ignored - false otherwise.
     * 
     * @param aCode
     *            the Code to find in the Hashtable of BehaviourDetails.
     * 
     * @return true if the given code is set in the behaviourDetails Hashtable
     *         of this file as ignored - false otherwise.
     *  
     */
    public boolean isIgnored(Code aCode) {
        boolean result = false;
        BehaviourAnalysisDetail detail = getBehaviourDetail(aCode);
        if (detail != null)
            result = detail.isIgnored();
        return result;
    }

    /**
     * Returns true if the given code is set in the behaviourDetails Hashtable
     * of this <code>FocalAnalysisMasterFile</code> as subtracted -
     * false otherwise.
     * 
     * @param aCode
     *            the Code to find in the Hashtable of BehaviourDetails.
     * 
     * @return true if the given code is set in the behaviourDetails Hashtable
     *         of this <code>FocalAnalysisMasterFile</code> as subtracted -
     *         false otherwise.
     *  
     */
    public boolean isSubtracted(Code aCode) {
        boolean result = false;
        BehaviourAnalysisDetail detail = getBehaviourDetail(aCode);
        if (detail != null)
            result = detail.isSubtracted();
        return result;
    }

    /**
     * Returns true if the given code is set in the behaviourDetails Hashtable
     * of this <code>FocalAnalysisMasterFile</code> as modified -
     * false otherwise.
     * 
     * @param aCode
     *            the Code to find in the Hashtable of BehaviourDetails.
     * 
     * @return true if the given code is set in the behaviourDetails Hashtable
     *         of this <code>FocalAnalysisMasterFile</code> as modified -
     *         false otherwise.
     *  
     */
    public boolean isModified(Code aCode) {
        boolean result = false;
        BehaviourAnalysisDetail detail = getBehaviourDetail(aCode);
        if (detail != null)
            result = detail.isModified();
        return result;
    }

    /**
     * Returns true if the given code is set as a modifier in the
     * <code>FocalMasterFile</code> of this
     * <code>FocalAnalysisMasterFile</code> - false otherwise.
     * 
     * @param aCode
     *            the Code to look up among the modifiers.
     * 
     * @return true if the given code is set as a modifier in the
     *         <code>FocalMasterFile</code> of this
     *         <code>FocalAnalysisMasterFile</code> - false otherwise.
     *  
     */
    public boolean isModifier(Code aCode) {
        // Asks the master's code set, not behaviourDetails, so the answer does not depend on
        // whether the details have been synchronised.
        return getFocalMasterFile().getCodes().containsModifier(aCode);
    }

    /**
     * Returns true if the given code has the same key as the out of sight
     * code of this file - false otherwise.
     * 
     * @param aCode
     *            the Code to compare with the out of sight code.
     * 
     * @return true if the given code is the out of sight code - false
     *         otherwise, or when no out of sight code is set.
     *  
     */
    public boolean isOutOfSight(Code aCode) {
        boolean result = false;
        // Compared by key, so a separate Code instance with the same key still matches. aCode must
        // be non-null when an out-of-sight code is set.
        if (getOutOfSight() != null)
            result = getOutOfSight().getKey().equals(aCode.getKey());
        return result;
    }

    /**
     * Returns true if any results are set to report in this
     * <code>FocalAnalysisMasterFile</code> - false otherwise.
     * 
     * @return true if any results are set to report in this
     *         <code>FocalAnalysisMasterFile</code> - false otherwise.
     */
    public boolean hasResultsReported() {
        // Only the five reporters are checked; timeDetail settings never make this true.
        return getEventNaturalInterval().isReported()
                || getStateNaturalInterval().isReported()
                || getStateNaturalDuration().isReported()
                || getStateAllInterval().isReported()
                || getStateAllDuration().isReported();
    }

    /**
     * Returns a text summary of this <code>FocalAnalysisMasterFile</code>
     * file.
     * 
     * @return a text summary of this <code>FocalAnalysisMasterFile</code>
     *         file.
     * @see JWatchFileIF.getSummaryText
     */
    public String getSummaryText() {
        StringBuffer buf = new StringBuffer();
        // Every section walks the master's behaviour list, not behaviourDetails. The states and
        // warnings sections read each detail directly and so expect
        // updateBehavioursFromFocalMaster to have run.
        List behaviourMaps = getFocalMasterFile().getCodes()
                .getBehaviourList();
        // The sections are appended in this fixed order: header, codes, modified, states,
        // exclusions, time, state analysis, events, event analysis, warnings.
        buf.append("Focal Analysis Master File summary for "
                + getCurrentBaseName() + ".\n\n");
        buf.append("Focal master file: "
                + getFocalMasterFile().getCurrentAbsolutePath() + "\n");
        buf.append(getFocalMasterFile().getCodes().getSummaryText());
        buf.append(getModifiedBehavioursText(behaviourMaps));
        buf.append(getStatesText(behaviourMaps));
        buf.append(getExclusionsText(behaviourMaps));
        buf.append(getTimeText());
        buf.append(getStateAnalysisText());
        buf.append(getEventsText(behaviourMaps));
        buf.append(getEventAnalysisText());
        buf.append(getValidationText(behaviourMaps));
        return buf.toString();
    }
    
    private String getModifiedBehavioursText(List behaviourMaps) {
        StringBuffer buf = new StringBuffer();
        int numModified = 0;
        buf.append("Modified behaviours:\n");
        Iterator j = behaviourMaps.iterator();
        while (j.hasNext()) {
            CodeMap map = (CodeMap) (j.next());
            if (isModified(map.getCode())) {
                buf.append("\t" + map.getCode().getKey() + "\n");
                numModified++;
            }
        }
        if (numModified == 0)
            buf.append("\tNone specified.\n");
        return buf.toString();            
    }
    
    private String getStatesText(List behaviourMaps) {
        StringBuffer buf = new StringBuffer();
        buf.append("States:\n");
        if (areAllCodesMutuallyExclusive())
            buf.append("\tAll behaviours are mutually exclusive.\n");
        else {
            Iterator j = behaviourMaps.iterator();
            while (j.hasNext()) {
                CodeMap map = (CodeMap) (j.next());
                BehaviourAnalysisDetail detail = getBehaviourDetail(map
                        .getCode());
                // The code itself is always listed first. For example, "A switches off: itself
                // only." or "A switches off: itself, B, C."
                buf.append("\t" + map.getCode().getKey() + " switches off: itself");
                if (detail.getSwitchedOffBehaviours().isEmpty())
                    buf.append(" only");
                else {
                    Iterator k = detail.getSwitchedOffBehaviours().iterator();
                    while (k.hasNext()) {
                        // The switched-off entries are code key strings, not Code objects.
                        buf.append(", " + (String) (k.next()));
                    }
                }
                buf.append(".\n");
            }
        }
        return buf.toString();
    }
    
    private String getExclusionsText(List behaviourMaps) {
        StringBuffer buf = new StringBuffer();
        int numSubtracted = 0, numIgnored = 0;
        buf.append("Exclusions:\n");
        Iterator j = behaviourMaps.iterator();
        while (j.hasNext()) {
            CodeMap map = (CodeMap) (j.next());
            // Ignoring takes precedence. A code marked both ignored and subtracted is listed only
            // under "Ignoring" and counted only as ignored.
            if (isIgnored(map.getCode())) {
                buf.append("\tIgnoring " + map.getCode().getKey() + "\n");
                numIgnored++;
                continue;
            }
            if (isSubtracted(map.getCode())) {
                buf.append("\tSubtracting " + map.getCode().getKey() + "\n");
                numSubtracted++;
            }
        }
        
        // An out-of-sight code always counts as a subtraction, so "None specified." never appears
        // while one is set.
        if (getOutOfSight() != null) {
            buf.append("\tSubtracting out of sight code "
                    + getOutOfSight().getKey()
                    + " for proportion of time in sight.\n");
            // This line adds to the out-of-sight note; the code is not counted a second time.
            if (isSubtracted(getOutOfSight()))
                buf
                        .append("\tSubtracting a key-code designated as out-of-sight will generate an incorrect proportion of time in sight statistic.\n");
            numSubtracted++;
        }
        if (numIgnored == 0 && numSubtracted == 0)
            buf.append("\tNone specified.\n");
        return buf.toString();
    }
    
    private String getTimeText() {
        StringBuffer buf = new StringBuffer();
        TimeAnalysisDetail timeDetail = getTimeDetail();
        buf.append("Scoring:\n");
        // The checks run in this order of precedence. The final else assumes scoring from a
        // behaviour, which needs getBehaviourToScoreFrom to be non-null.
        if (timeDetail.scoreFromBeginning())
            buf.append("\tFrom beginning.\n");
        else if (timeDetail.scoreFromOffset())
            buf.append("\tFrom offset " + String.valueOf(timeDetail.getOffset())
                    + " second(s).\n");
        else if (timeDetail.scoreFromFirstBehaviour())
            buf.append("\tFrom first behaviour.\n");
        else {
            buf.append("\tFrom behaviour "
                    + timeDetail.getBehaviourToScoreFrom().getKey() + ".\n");
        }

        if (!timeDetail.scoreFromBeginning())
            buf
                    .append("\tNote that codes before offset or behaviour will be ignored.\n");

        buf.append("Time Bins:\n");
        if (timeDetail.endWithLastCompleteBin())
            buf.append("\tEnd reporting with last complete bin.\n");
        else
            buf
                    .append("\tReporting all time bins including any final truncated bin.\n");

        String duration;
        // A bin duration of 0 means a single bin spanning the whole focal data.
        if (timeDetail.getTimeBinDuration() == 0)
            duration = "length of focal data (less any offset).\n";
        else
            duration = String.valueOf(timeDetail.getTimeBinDuration())
                    + " second(s)." + "\n";
        buf.append("\tDuration is " + duration);
        return buf.toString();
    }
    
    private String getStateAnalysisText() {
        StringBuffer buf = new StringBuffer();
        boolean reported = false;
        buf.append("State Analysis:\n");
        // The reporters are listed in this fixed order. "Nothing reported." appears only if none
        // of the four is reported.
        if (getStateNaturalInterval().isReported()) {
            buf.append("\tFor natural intervals report:\n");
            buf.append(getStateReportText(getStateNaturalInterval()));
            reported = true;
        }
        if (getStateNaturalDuration().isReported()) {
            buf.append("\tFor natural durations report:\n");
            buf.append(getStateReportText(getStateNaturalDuration()));
            reported = true;
        }
        if (getStateAllInterval().isReported()) {
            buf.append("\tFor all intervals report:\n");
            buf.append(getStateReportText(getStateAllInterval()));
            reported = true;
        }
        
        if (getStateAllDuration().isReported()) {
            buf.append("\tFor all durations report:\n");
            buf.append(getStateReportText(getStateAllDuration()));
            reported = true;
        }

        if (!reported)
            buf.append("\tNothing reported.\n");
        return buf.toString();
    }

    /**
     * All four state reporters share this text, so one item list covers every state analysis.
     */
    private String getStateReportText(StateReporter reporter) {
        StringBuffer buf = new StringBuffer();
        if (reporter.isOccurrenceReported())
            buf.append("\t\tOccurrences\n");
        if (reporter.isTotalTimeReported())
            buf.append("\t\tTotal time\n");
        if (reporter.isAvgReported())
            buf.append("\t\tAverage\n");
        if (reporter.isStdDevReported())
            buf.append("\t\tStandard deviation\n");
        if (reporter.isProportionOfTimeReported())
            buf.append("\t\tProportion of time\n");
        if (reporter.isProportionOfTimeInSightReported())
            buf.append("\t\tProportion of time in sight\n");
        return buf.toString();
    }

    private String getEventsText(List behaviourMaps) {
        StringBuffer buf = new StringBuffer();
        int numEvents = 0;
        buf.append("Behaviours analysed as events:\n");
        Iterator j = behaviourMaps.iterator();
        while (j.hasNext()) {
            CodeMap map = (CodeMap) (j.next());
            if (isEvent(map.getCode())) {
                // Event lines use the CodeMap's full toString, while the other sections print only
                // the key.
                buf.append("\t" + map.toString() + "\n");
                numEvents++;
            }
        }
        if (numEvents == 0)
            buf.append("\tNone specified.\n");
        return buf.toString();
    }
    
    private String getEventAnalysisText() {
        StringBuffer buf = new StringBuffer();
        buf.append("Event Analysis:\n");
        if (getEventNaturalInterval().isReported()) {
            buf.append("\tFor events report:\n");
            // Events report only count, average interval and standard deviation. There is no total
            // time or proportion as there is for states.
            TraceReporter reporter = getEventNaturalInterval();
            if (reporter.isOccurrenceReported())
                buf.append("\t\tCount\n");
            if (reporter.isAvgReported())
                buf.append("\t\tAverage interval between\n");
            if (reporter.isStdDevReported())
                buf.append("\t\tStandard deviation\n");
        } else {
            buf.append("\tNothing reported.\n");
        }
        return buf.toString();
    }
    
    private String getValidationText(List behaviourMaps) {
        StringBuffer buf = new StringBuffer();
        int numWarnings = 0, numIgnoredWarnings = 0, numSubtractedWarnings = 0;
        // A code switches off all others when its list holds numBehaviours - 1 entries, because it
        // always switches itself off. With 5 behaviours, a subtracted code needs 4 entries unless
        // switchesOffAll is true.
        int numBehaviours = behaviourMaps.size();
        buf.append("Warnings:\n");
        Iterator j = behaviourMaps.iterator();
        while (j.hasNext()) {
            Code b = ((CodeMap) (j.next())).getCode();
            BehaviourAnalysisDetail bDetail = getBehaviourDetail(b);
            // Ignored codes skip the subtracted and self-only checks through continue, so each
            // code gives at most one warning line.
            if (isIgnored(b)) {
                if (bDetail.switchesOffAll()) {
                    buf.append("\t" + b.getKey()
                            + " is ignored, but all behaviours are mutually exlusive.\n");
                    numIgnoredWarnings++;
                    numWarnings++;
                } else if (!bDetail.getSwitchedOffBehaviours().isEmpty()) {
                    buf.append("\t" + b.getKey()
                            + " is ignored, but switches off behaviours other than itself.\n");
                    numIgnoredWarnings++;
                    numWarnings++;
                }
                continue;
            }
            if (isSubtracted(b)) {
                // switchesOffAll is tested first, so the list size does not matter when it is
                // true.
                if (!bDetail.switchesOffAll()
                        && (bDetail.getSwitchedOffBehaviours().size() < numBehaviours - 1)) {
                    buf.append("\t" + b.getKey()
                            + " is subtracted, but does not switch off all other behaviours.\n");
                    numSubtractedWarnings++;
                    numWarnings++;
                }
                continue;
            }
            // Reached only for codes that are neither ignored nor subtracted. The event hint is
            // left off for codes already treated as events.
            if (!bDetail.switchesOffAll() && bDetail.getSwitchedOffBehaviours().isEmpty()) {
                buf.append("\t" + b.getKey() + " is switched off only by itself.");
                if (!isEvent(b))
                    buf.append(" Should it be specified as an event?");
                buf.append("\n");
                numWarnings++;
            }
        }
        // Check out of sight behaviour
        if (getOutOfSight() != null) {
            // This assumes the out-of-sight code has a detail. A code outside the master's
            // behaviours would give null here.
            BehaviourAnalysisDetail oDetail = getBehaviourDetail(getOutOfSight());
            if (!oDetail.switchesOffAll()
                    && (oDetail.getSwitchedOffBehaviours().size() < numBehaviours - 1)) {
                buf
                        .append("\tOut of sight code " + getOutOfSight().getKey()
                                + " does not switch off all other behaviours.\n");
                // The out-of-sight shortfall is counted with subtracted warnings, so the
                // subtraction catch-all text below also appears.
                numSubtractedWarnings++;
                numWarnings++;
            }
        }
        // Catchall warnings for resulting errors.
        if (numIgnoredWarnings > 0)
            buf
                    .append("\tIgnoring behaviours that switch off others may mean behaviours appear to be occurring when they are not.\n");
        if (numSubtractedWarnings > 0) {
            buf
                    .append("\tSubtracting behaviours that do not switch off all others may lead to proportion of time results greater than 1.\n");
            buf
                    .append("\tThis can occur when another behaviour is on during the subtracted period.\n");
        }
        // Time-related warnings.
        if (getTimeDetail().scoreFromOffset()) {
            // The offset is in seconds and the master duration in milliseconds. For example, an
            // offset of 90 s becomes 90000 and warns against a 60000 ms duration.
            if (getTimeDetail().getOffset() * 1000 > getFocalMasterFile()
                    .getDuration()) {
                buf
                        .append("\tScoring offset exceeds duration specified in focal master file.\n");
                numWarnings++;
            }
        }
        if (getTimeDetail().scoreFromBehaviour()) {
            // The behaviour to score from must be non-null whenever scoreFromBehaviour is true.
            if (isIgnored(getTimeDetail().getBehaviourToScoreFrom())) {
                buf
                        .append("\tScoring from code "
                                + getTimeDetail().getBehaviourToScoreFrom()
                                        .getKey() + " but this behaviour is ignored.\n");
                numWarnings++;
            }
        }
        // Seconds are scaled to milliseconds as above. A bin of 300 s gives 300000, which warns
        // against 240000 ms. A bin duration of 0 never warns.
        if (getTimeDetail().getTimeBinDuration() * 1000 > getFocalMasterFile()
                .getDuration()) {
            buf.append("\tTime bin duration exceeds duration specified in focal master file.\n");
            numWarnings++;
        }
        if (numWarnings == 0)
            buf.append("\tNo warnings to report.\n");
        return buf.toString();
    }

    /**
     * Return true if the behaviour codes specified in the
     * <code>FocalAnalysisMasterFile</code> match those in its {@link FocalMasterFile}
     * file - false otherwise. Each behaviour code key in behaviourDetails must
     * be contained within the {@link FocalMasterFile}'s <code>CodeMapSet</code>.
     * 
     * @return true if the behaviour codes specified in the
     *         <code>FocalAnalysisMasterFile</code> match those in its {@link FocalMasterFile}
     *         file - false otherwise.
     */
    public boolean matchesFocalMasterBehaviours() {
        boolean result = true;
        int fafBehaviourCount = 0;
        int fmfBehaviourCount = 0;
        // The keys are Hashtable keys and so are unique. Equal counts plus every key being found
        // means the two sets match.
        Set behaviourCodes = getBehaviourDetails().keySet();
        fafBehaviourCount = behaviourCodes.size();
        fmfBehaviourCount = getFocalMasterFile().getCodes().getBehaviourList()
                .size();
        // A count mismatch returns false at once, without checking any keys.
        result = (fafBehaviourCount == fmfBehaviourCount);
        if (result) {
            Iterator i = behaviourCodes.iterator();
            // The loop stops at the first key not found in the master's codes.
            while (i.hasNext() && result) {
                String fafBehaviour = (String) (i.next());
                result = getFocalMasterFile().getCodes().contains(
                        fafBehaviour);
            }
        }
        return result;
    }
    
    /**
     * Return a flag indicating if the <code>FocalAnalysisMasterFile</code> has
     * changed (and needs saving) since load or save.
     *
     * @return true if the <code>FocalAnalysisMasterFile</code> has
     * changed and its <code>FocalMasterFile</code> exists.
     *
     * @see JWatchFile.isDirty
     */
    public boolean isDirty() {
        // When the master file does not exist, this reports clean even if the file itself has
        // changed.
        return super.isDirty() && getFocalMasterFile().exists();
    }
}
