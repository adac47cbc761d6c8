package mq.psy.jwatch.core;

import java.util.ArrayList;

/**
 * <code>FocalDataFile</code>s record what happened during a specific
 * focal sampling session using the codes specified in its
 * {@link FocalMasterFile}.
 *
 * Also stores some supplementary information as answers to the questions
 * specified in the <code>FocalMasterFile</code>.
 *
 */
public class FocalDataFile extends JWatchFile {
	/** @variable answers Supplementary information.
	 */
	private ArrayList answers;

	/** @variable fmf The focal master file.
	 */
	private FocalMasterFile fmf = new FocalMasterFile();

	/** @variable log The focal data entered during data capture.
	 */
	private CodeEntryLog log;


	/**
	 * Construct a <code>FocalDataFile</code> with a new, empty
	 * {@link FocalMasterFile}.
	 */
	public FocalDataFile() {
		// No log is created here; getLog builds one on first use.
		super();
	}

	/** Construct a <code>FocalDataFile</code> with the specified
	 * {@link FocalMasterFile}.
	 *
	 * @param aFocalMasterFile the {@link FocalMasterFile} to associate;
	 * when <code>null</code>, the log gets no code maps.
	 */
	public FocalDataFile(FocalMasterFile aFocalMasterFile) {
		this();
		// this() runs first, then the master's codes are passed to the log through
		// setFocalMasterFile.
		setFocalMasterFile(aFocalMasterFile);
	}
	/**
	 * @see JWatchFileIF#getAbbreviatedTypeName
	 */
	public String getAbbreviatedTypeName() {
		return "Data Capture";
	}

	/** @return The supplementary information for this session.
	 */
	public ArrayList getAnswers() {
		// Built lazily as NUMBER_OF_QUESTIONS empty strings, one for each master question at the
		// same index.
		if (answers == null)
			setupAnswers();
		return answers;
	}


	/** Get the duration of this {@link FocalDataFile} in milliseconds.
	 *
	 * @return the {@link CodeEntryLog#getDuration duration} of this
	 * FocalDataFile in milliseconds.
	 */

	public long getDuration() {
		// If no log exists yet, getLog creates an empty one first.
		return getLog().getDuration();
	}
	/** @return The associated {@link FocalMasterFile}.
	 *
	 */
	public FocalMasterFile getFocalMasterFile() {
		return fmf;
	}
	/** Return the entry log.
	 *
	 * @return Always returns a valid {@link CodeEntryLog}. It may,
	 *  however, be empty.
	 */
	public CodeEntryLog getLog() {
		if (log == null)
			log = new CodeEntryLog();
		return log;
	}
	/**
	 * @see JWatchFile#getTypeName
	 */
	public String getTypeName() {
		return "Focal Data File";
	}
	/**
	 * Assign a <code>FocalMasterFile</code> with which to associate the
	 * <code>FocalDataFile</code>. The log is given the
	 * <code>FocalMasterFile</code>'s codes, or <code>null</code> when the
	 * <b>fmf </b> parameter is <code>null</code>.
	 *
	 * @param anFMF The <code>FocalMasterFile</code> being assigned.
	 */
	public void setFocalMasterFile(FocalMasterFile anFMF) {
		fmf = anFMF;
		// A null master passes null codes to the log instead of throwing.
		CodeMapSet cs = (fmf == null ? null : fmf.getCodes());
		getLog().setCodeMaps(cs);
	}
	/** Create this <code>FocalDataFile</code>'s answers, one empty answer
	 * per question of a {@link FocalMasterFile}.
	 */
	private void setupAnswers() {
		answers = new ArrayList(FocalMasterFile.NUMBER_OF_QUESTIONS);
		for (int i = 0; i < FocalMasterFile.NUMBER_OF_QUESTIONS; i++)
			answers.add("");
	}
}
