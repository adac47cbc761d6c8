package mq.psy.jwatch.core;

import java.util.ArrayList;

/**
 *
 * The Focal Master File specifies the coded behaviours used for a particular
 * study, together with the data capture duration, timer direction, notes,
 * questions and supplementary information.
 *
 */
public class FocalMasterFile extends CodeDefinitionFile {
    /** @variable countUp <code>true</code> when a data capture timer
     * counts up (starts at 0:00 seconds); <code>false</code> if the timer
     * counts down (ends at 0:00 seconds).
     */
    private boolean countUp;
    /** @variable duration The custom duration of a data capture process, in
     * milliseconds.
     */
    private long duration;
    /** @variable notes Any additional notes for the recorder.
     *
     */
    private String notes;
    /** @variable questions Questions for supplementary information.
     */
    private ArrayList questions;
    /** @variable supplementaryInfo Additional information for the file.
     */
    private String supplementaryInfo;

    /** NUMBER_OF_QUESTIONS The number of questions stored in
     * <code>FocalMasterFile</code>s.
     */
    public static final int NUMBER_OF_QUESTIONS = 6;

    /** Constructs a <code>FocalMasterFile</code> with no CodeMapSet.
     */
    public FocalMasterFile() {
        // No CodeMapSet is assigned. Duration is 0, countUp is false, and notes stay null.
        super();
    }
    /** Constructs a <code>FocalMasterFile</code> from a {@link
     * GlobalDefinitionFile}.
     *
     * @param gdf The {@link GlobalDefinitionFile} being converted to a
     * <code>FocalMasterFile</code>.
     */
    public FocalMasterFile(GlobalDefinitionFile gdf) {
        super();
        // Only the codes and the supplementary info are taken from the definition file. Duration,
        // timer direction, notes and questions keep their defaults.
        setCodes(gdf.getCodes());
        setSupplementaryInfo(gdf.getSupplementaryInfo());
    }
    /**
    * @see JWatchFileIF#getAbbreviatedTypeName
    */
    public String getAbbreviatedTypeName() {
        return "Focal Master";
    }
    /** Return the custom duration in milliseconds.
     *
     * @return duration The duration for this session.
     */
    public long getDuration() {
        return duration;
    }
    /** Return the hours component of this <code>FocalMasterFile</code>'s
     * custom duration.
     *
     * @return duration in hours for this session.
     */
    public long getDurationHours() {
        // Hours are not wrapped, so they can exceed 23. For example, 5430000 ms gives 1 here, then
        // 30 minutes and 30 seconds below.
        return getDuration() / (1000 * 60 * 60);
     }
    /** Return the minutes component of this <code>FocalMasterFile</code>'s
     * custom duration.
     *
     * @return duration in minutes for this session.
     */
    public long getDurationMinutes() {
        // Whole minutes are taken modulo 60. For example, 5430000 / 60000 = 90, and 90 % 60 = 30.
        return getDuration() / (1000 * 60) % 60;
    }
    /** Return the seconds component of this <code>FocalMasterFile</code>'s
     * custom duration.
     *
     * @return duration in seconds for this session.
     */
    public long getDurationSeconds() {
        // Whole seconds are taken modulo 60, and leftover milliseconds are dropped. For example,
        // 5430000 / 1000 = 5430, and 5430 % 60 = 30.
        return getDuration() / 1000 % 60;
    }
    /** Return the notes for this Focal Master File.
     *
     * @return notes for the recorder of this Focal Master File.
     */
    public String getNotes() {
        return notes;
    }
    /** @return The questions for this session.
     */
    public ArrayList getQuestions() {
        // Created on first access, so the result is never null and always has NUMBER_OF_QUESTIONS
        // entries at first.
        if (questions == null)
            setupQuestions();
        return questions;
    }

    /** @return The supplementary information; never <code>null</code>.
     */
    public String getSupplementaryInfo() {
        if (supplementaryInfo == null)
            supplementaryInfo = new String();
        return supplementaryInfo;
    }
    /**
     * @see JWatchFile#getTypeName
     */
     public String getTypeName() {
         return "Focal Master File";
     }
    /** @return <code>true</code> if the custom duration chosen for data
     *  capture is to be a timer that counts up.
     */
    public boolean isCountUp() {
        return countUp;
    }
    /** Set the code map set of this file.
     *
     * @param aCodeMapSet the codes to use.
     */
    public void setCodes(CodeMapSet aCodeMapSet) {
        // The inherited codes field is replaced directly. Dependent files such as a FocalDataFile
        // log keep whatever code set they were given.
        codes = aCodeMapSet;
    }
    /** Set the custom direction of data capture time.
     *
     * @param aBoolean <code>true</code> if the chosen custom duration
     * timer is to be a timer that counts up.
     */
    public void setCountUp(boolean aBoolean) {
        countUp = aBoolean;
    }
    /** Set the custom duration in milliseconds.
     *
     * @param aLongint The custom duration chosen, in milliseconds.
     */
    public void setDuration(long aLongint) {
        // Stored in milliseconds. Analysis files compare it with offsets and bin durations given
        // in seconds times 1000.
        duration = aLongint;
    }
    /** Set the notes for this Focal Master File.
     *
     * @param aString the notes.
     */
    public void setNotes(String aString) {
        notes = aString;
    }

    /** Set other information relevant to the file.
     *
     * @param aString The supplementary information.
     */
    public void setSupplementaryInfo(String aString) {
        supplementaryInfo = aString;
    }
    /** Converts this <code>FocalMasterFile</code> to a
     * <code>FocalAnalysisMasterFile</code>.
     * <p><em>Not operational yet!</em></p>
     *
     * @return a <code>null</code> reference.
     */
    public FocalAnalysisMasterFile toFocalAnalysisMasterFile() {
        // Always returns null, so callers must build a FocalAnalysisMasterFile with its
        // constructor instead.
        return null;
    }
    /** Create this <code>FocalMasterFile</code>'s questions, each
     * initially empty.
     */
    private void setupQuestions() {
        // The count matches the answers in FocalDataFile, so question i pairs with answer i.
        questions = new ArrayList(NUMBER_OF_QUESTIONS);
        for (int i = 0; i < NUMBER_OF_QUESTIONS; i++)
            questions.add("");
    }
}
