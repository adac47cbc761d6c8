/*
 * Reads and writes a focal analysis master file as flat key=value properties. saveToFile walks a
 * FocalAnalysisMasterFile and writes, in a fixed order separated by blank lines: the linked focal
 * master path, the time-bin and scoring settings, the out-of-sight code, five groups of report
 * flags, the mutual-exclusion flag, and one block for each behaviour code. loadFromFile reads the
 * same keys back through a Properties object. It routes each key by exact match, by prefix, by the
 * text between its first and last dot, and by its last segment. The focal master named in the file
 * is loaded through LoadSaveBroker when its key is reached, so a missing master stops the load
 * with a LoadSaveException.
 */
package mq.psy.jwatch.core;

import java.util.Hashtable;
import java.util.List;

import java.io.File;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import mq.psy.jwatch.core.analysis.BehaviourAnalysisDetail;
import mq.psy.jwatch.core.analysis.EventNaturalIntervalReporter;
import mq.psy.jwatch.core.analysis.StateAllDurationReporter;
import mq.psy.jwatch.core.analysis.StateAllIntervalReporter;
import mq.psy.jwatch.core.analysis.StateNaturalDurationReporter;
import mq.psy.jwatch.core.analysis.StateNaturalIntervalReporter;
import mq.psy.jwatch.core.analysis.TimeAnalysisDetail;
import mq.psy.jwatch.util.FileFormat;

/**
 * Saver and loader for the master analysis format. The key constants below are shared by both
 * directions, so changing one changes the written format and also the keys that loading
 * recognises.
 */
public class FAFLoadSaver extends JWatchFileLoadSaver {
	/**
	 * Format descriptor for this file type, returned by getFileFormat so that callers can build a
	 * LoadSaveOption for it, as loadFromFile does with FMFLoadSaver's format.
	 */
	private static final FileFormat myFormat =
		new FileFormat(".faf", "FAF1.0", "Focal Analysis Master File", "1.0");
		
	/**
	 * Separator between key segments. Composite keys take the form Report.<reporter>.<measure> or
	 * Behaviour.<flag>.<code>, and the parsing helpers split them at the first and last occurrence
	 * of this separator.
	 */
	private static final String FIELD_DOT = ".";
	private static final String FOCAL_MASTER_FILE = "FocalMasterFile";
	private static final String OUT_OF_SIGHT_CODE = "OutOfSightCode";
	private static final String MUTUALLY_EXCLUSIVE = "AllCodesMutuallyExclusive";
	private static final String TIME_BIN_DURATION = "TimeBinDuration";
	private static final String LAST_COMPLETE_BIN = "EndWithLastCompleteBin";
	private static final String SCORE_FROM_BEGINNING = "ScoreFromBeginning";
	private static final String SCORE_FROM_FIRST_BEHAVIOUR = "ScoreFromFirstBehaviour";
	private static final String SCORE_FROM_BEHAVIOUR = "ScoreFromBehaviour";
	private static final String SCORE_FROM_OFFSET = "ScoreFromOffset";
	private static final String OFFSET = "Offset";
	private static final String BEHAVIOUR_TO_SCORE_FROM = "BehaviourToScoreFrom";
	private static final String REPORT = "Report";
	private static final String STATE_NATURAL_INTERVAL = "StateNaturalInterval";
	private static final String STATE_NATURAL_DURATION = "StateNaturalDuration";
	private static final String STATE_ALL_INTERVAL = "StateAllInterval";
	private static final String STATE_ALL_DURATION = "StateAllDuration";
	private static final String EVENT_NATURAL_INTERVAL = "EventNaturalInterval";
	private static final String OCCURRENCE = "Occurrence";
	private static final String TOTAL_TIME = "TotalTime";
	private static final String AVERAGE = "Average";
	private static final String STANDARD_DEVIATION = "StandardDeviation";
	private static final String PROPORTION_OF_TIME = "ProportionOfTime";
	private static final String PROPORTION_OF_TIME_IN_SIGHT = "ProportionOfTimeInSight";
	/**
	 * Prefix of the per-code keys. BehaviourToScoreFrom also begins with this text, so
	 * loadFromFile tests that exact key before it falls through to the Behaviour prefix test.
	 */
	private static final String BEHAVIOUR = "Behaviour";
	private static final String IS_MODIFIED = "isModified";
	private static final String IS_SUBTRACTED = "isSubtracted";
	private static final String IS_IGNORED = "isIgnored";
	private static final String IS_EVENT_ANALYSED = "isEventAnalysed";
	private static final String SWITCHES_OFF = "switchesOff";
		
	public static FileFormat getFileFormat() {
		return myFormat;	
	}
		
	/**
	 * The option's subject must be a FocalAnalysisMasterFile, or the cast fails. The header comes
	 * first, and each later section is written through printProperty in the order that follows.
	 * The order is only for layout, because loading is driven by keys and does not depend on line
	 * order.
	 */
	public void saveToFile(LoadSaveOption o) throws LoadSaveException {
	 String emptyLine = "";
	 PrintWriter out = getPrintWriterFromFile(o.getFilePath());
	 
	 FocalAnalysisMasterFile faf = (FocalAnalysisMasterFile)o.getSubject();
	 
	 //print header
	 printHeader(out, o);
	
	 //print Focal Master File information
	 FocalMasterFile fmf = faf.getFocalMasterFile(); 
	 // The path is stored with forward slashes. loadFromFile converts it back with
	 // filePathToDefaultSeparator before it searches for the file.
	 String fmfValue = filePathToForwardSlash(fmf.getCurrentAbsolutePath());
	 printProperty(out, FOCAL_MASTER_FILE, fmfValue);
	 
	 printLine(out, emptyLine);
	 
	 //print the beginning part of the Time Detail 
	 TimeAnalysisDetail tad = faf.getTimeDetail();
	 
	 // Written with String.valueOf. Loading reads TimeBinDuration and Offset back with
	 // Long.parseLong and the boolean settings with new Boolean.
	 String timeBinDuration = 
	 	String.valueOf(tad.getTimeBinDuration());
	 String lastCompleteBin = 
	 	String.valueOf(tad.endWithLastCompleteBin());
	 	
	 printProperty(out, TIME_BIN_DURATION, timeBinDuration);
	 printProperty(out, LAST_COMPLETE_BIN, lastCompleteBin);
	 
	 printLine(out, emptyLine);
	 
	 //print second part of time detail
	 String scoreFromBeginning = 
	 	String.valueOf(tad.scoreFromBeginning());
	 String scoreFromBehaviour = 
	 	String.valueOf(tad.scoreFromBehaviour());
	 String scoreFromFirstBehaviour = 
	 	String.valueOf(tad.scoreFromFirstBehaviour());
	 String scoreFromOffset = 
	 	String.valueOf(tad.scoreFromOffset());	 
	 
	 printProperty(out, SCORE_FROM_BEGINNING, scoreFromBeginning);
	 printProperty(out, SCORE_FROM_BEHAVIOUR, scoreFromBehaviour);
	 printProperty(out, SCORE_FROM_FIRST_BEHAVIOUR, scoreFromFirstBehaviour);
	 printProperty(out, SCORE_FROM_OFFSET, scoreFromOffset);	
	 
	 printLine(out, emptyLine);
	 
	 //print the last part of time detail
	 String offset = 
	 	String.valueOf(tad.getOffset());
	 printProperty(out, OFFSET, offset);
	 
	 Code behaviourToScoreFrom = tad.getBehaviourToScoreFrom();
	 // When no behaviour is set, an empty value is written. On load only a one-character value
	 // sets a code, so the empty value leaves the time detail's behaviour unset.
	 String behaviourToScoreFromStr = 
	 	behaviourToScoreFrom != null ? behaviourToScoreFrom.getKey() : "";
	
	 printProperty(out, BEHAVIOUR_TO_SCORE_FROM, behaviourToScoreFromStr);
	 
	 printLine(out, emptyLine);
	 
	 //print the out of sight code
	 Code outOfSightCode = faf.getOutOfSight();
	 // Same convention as above: a null code is written as an empty value, and loading ignores any
	 // value that is not exactly one character.
	 String outOfSightCodeStr = 
	 	outOfSightCode != null ? outOfSightCode.getKey() : "";
	 	
	 printProperty(out, OUT_OF_SIGHT_CODE, outOfSightCodeStr);
	 
	 printLine(out, emptyLine);
	 
	 //print various report details
	 doPrintStateNaturalInterval(faf, out);
	 printLine(out, emptyLine);
	 doPrintStateNaturalDuration(faf, out);
	 printLine(out, emptyLine);
	 doPrintStateAllInterval(faf, out);
	 printLine(out, emptyLine);
	 doPrintStateAllDuration(faf, out);
	 printLine(out, emptyLine);
	 doPrintEventNaturalInterval(faf, out);
	 printLine(out, emptyLine);
	 
	 //print mutually exclusive
	 String mutuallyExclusive = 
	 	String.valueOf(faf.areAllCodesMutuallyExclusive());
	 	
	 printProperty(out, MUTUALLY_EXCLUSIVE, mutuallyExclusive);
	 printLine(out, emptyLine);
	 
	 //print behaviour 
	 doPrintBehaviour(faf, out);
	 // Closing flushes the buffered writer. Nothing is written to the file after this point.
	 out.close();
	}
	
	/**
	 * Writes the six boolean flags of the state natural interval reporter under keys such as
	 * Report.StateNaturalInterval.Occurrence=true. doSetStateNaturalInterval reads them back by
	 * taking the middle and last key segments.
	 */
	protected void doPrintStateNaturalInterval(FocalAnalysisMasterFile faf, PrintWriter out) {
	 //print the state natural interval related information
	 StateNaturalIntervalReporter sni = faf.getStateNaturalInterval();
	 String occurrance = 
	 	String.valueOf(sni.isOccurrenceReported());
	 String totalTime = 
	 	String.valueOf(sni.isTotalTimeReported());
	 String average = 
	 	String.valueOf(sni.isAvgReported());
	 String standardDeviation = 
	 	String.valueOf(sni.isStdDevReported());
	 String proportionOfTime = 
	 	String.valueOf(sni.isProportionOfTimeReported());
	 String proportionOfTimeInSight = 
	 	String.valueOf(sni.isProportionOfTimeInSightReported());	 
	 
	 //construct keys
	 String oKey = 
	 	REPORT + FIELD_DOT + STATE_NATURAL_INTERVAL + FIELD_DOT + OCCURRENCE;
	 String tKey = 
	 	REPORT + FIELD_DOT + STATE_NATURAL_INTERVAL + FIELD_DOT + TOTAL_TIME; 
	 String aKey = 
	 	REPORT + FIELD_DOT + STATE_NATURAL_INTERVAL + FIELD_DOT + AVERAGE; 
	 String sKey = 
	 	REPORT + FIELD_DOT + STATE_NATURAL_INTERVAL + FIELD_DOT + STANDARD_DEVIATION;
	 String pKey = 
	 	REPORT + FIELD_DOT + STATE_NATURAL_INTERVAL + FIELD_DOT + PROPORTION_OF_TIME;
	 String pisKey = 
	 	REPORT + FIELD_DOT + STATE_NATURAL_INTERVAL + FIELD_DOT + PROPORTION_OF_TIME_IN_SIGHT;
	 
	 printProperty(out, oKey, occurrance);
	 printProperty(out, tKey, totalTime);
	 printProperty(out, aKey, average);
	 printProperty(out, sKey, standardDeviation);
	 printProperty(out, pKey, proportionOfTime);
	 printProperty(out, pisKey, proportionOfTimeInSight);
	}
	
	/**
	 * Same six flags as the state natural interval group, under the StateNaturalDuration middle
	 * segment. doSetStateNaturalDuration reads them back.
	 */
	protected void doPrintStateNaturalDuration(FocalAnalysisMasterFile faf, PrintWriter out) {
	 //print the state natural duration related information
	 StateNaturalDurationReporter sni = faf.getStateNaturalDuration();
	 String occurrance = 
	 	String.valueOf(sni.isOccurrenceReported());
	 String totalTime = 
	 	String.valueOf(sni.isTotalTimeReported());
	 String average = 
	 	String.valueOf(sni.isAvgReported());
	 String standardDeviation = 
	 	String.valueOf(sni.isStdDevReported());
	 String proportionOfTime = 
	 	String.valueOf(sni.isProportionOfTimeReported());
	 String proportionOfTimeInSight = 
	 	String.valueOf(sni.isProportionOfTimeInSightReported());	 
	 	
	 //construct keys
	 String oKey = 
	 	REPORT + FIELD_DOT + STATE_NATURAL_DURATION + FIELD_DOT + OCCURRENCE;
	 String tKey = 
	 	REPORT + FIELD_DOT + STATE_NATURAL_DURATION + FIELD_DOT + TOTAL_TIME;
	 String aKey = 
	 	REPORT + FIELD_DOT + STATE_NATURAL_DURATION + FIELD_DOT + AVERAGE ;
	 String sKey = 
	 	REPORT + FIELD_DOT + STATE_NATURAL_DURATION + FIELD_DOT + STANDARD_DEVIATION;
	 String pKey = 
	 	REPORT + FIELD_DOT + STATE_NATURAL_DURATION + FIELD_DOT + PROPORTION_OF_TIME ;
	 String pisKey = 
	 	REPORT + FIELD_DOT + STATE_NATURAL_DURATION + FIELD_DOT + PROPORTION_OF_TIME_IN_SIGHT;
	 	
	 printProperty(out, oKey, occurrance);
	 printProperty(out, tKey, totalTime);
	 printProperty(out, aKey, average);
	 printProperty(out, sKey, standardDeviation);
	 printProperty(out, pKey, proportionOfTime);
	 printProperty(out, pisKey, proportionOfTimeInSight);
	}
	
	/**
	 * Same six flags under the StateAllInterval middle segment. doSetStateAllInterval reads them
	 * back.
	 */
	protected void doPrintStateAllInterval(FocalAnalysisMasterFile faf, PrintWriter out) {
	 //print the state all interval related information
	 StateAllIntervalReporter sni = faf.getStateAllInterval();
	 String occurrance = 
	 	String.valueOf(sni.isOccurrenceReported());
	 String totalTime = 
	 	String.valueOf(sni.isTotalTimeReported());
	 String average = 
	 	String.valueOf(sni.isAvgReported());
	 String standardDeviation = 
	 	String.valueOf(sni.isStdDevReported());
	 String proportionOfTime = 
	 	String.valueOf(sni.isProportionOfTimeReported());
	 String proportionOfTimeInSight = 
	 	String.valueOf(sni.isProportionOfTimeInSightReported());	 	
	 
	 //construct keys
	 String oKey = 
	 	REPORT + FIELD_DOT + STATE_ALL_INTERVAL + FIELD_DOT + OCCURRENCE;
	 String tKey = 
	 	REPORT + FIELD_DOT + STATE_ALL_INTERVAL + FIELD_DOT + TOTAL_TIME; 
	 String aKey = 
	 	REPORT + FIELD_DOT + STATE_ALL_INTERVAL + FIELD_DOT + AVERAGE; 
	 String sKey = 
	 	REPORT + FIELD_DOT + STATE_ALL_INTERVAL + FIELD_DOT + STANDARD_DEVIATION;
	 String pKey = 
	 	REPORT + FIELD_DOT + STATE_ALL_INTERVAL + FIELD_DOT + PROPORTION_OF_TIME;
	 String pisKey = 
	 	REPORT + FIELD_DOT + STATE_ALL_INTERVAL + FIELD_DOT + PROPORTION_OF_TIME_IN_SIGHT;
	 
	 printProperty(out, oKey, occurrance);
	 printProperty(out, tKey, totalTime);
	 printProperty(out, aKey, average);
	 printProperty(out, sKey, standardDeviation);
	 printProperty(out, pKey, proportionOfTime);
	 printProperty(out, pisKey, proportionOfTimeInSight);
	}
	
	/**
	 * Same six flags under the StateAllDuration middle segment. doSetStateAllDuration reads them
	 * back.
	 */
	protected void doPrintStateAllDuration(FocalAnalysisMasterFile faf, PrintWriter out) {
	 //print the state all duration related information
	 StateAllDurationReporter sni = faf.getStateAllDuration();
	 String occurrance = 
	 	String.valueOf(sni.isOccurrenceReported());
	 String totalTime = 
	 	String.valueOf(sni.isTotalTimeReported());
	 String average = 
	 	String.valueOf(sni.isAvgReported());
	 String standardDeviation = 
	 	String.valueOf(sni.isStdDevReported());
	 String proportionOfTime = 
	 	String.valueOf(sni.isProportionOfTimeReported());
	 String proportionOfTimeInSight = 
	 	String.valueOf(sni.isProportionOfTimeInSightReported());	 
	 
	 //construct the keys
	 String oKey = 
	 	REPORT + FIELD_DOT + STATE_ALL_DURATION + FIELD_DOT + OCCURRENCE;
	 String tKey = 
	 	REPORT + FIELD_DOT + STATE_ALL_DURATION + FIELD_DOT + TOTAL_TIME;
	 String aKey = 
	 	REPORT + FIELD_DOT + STATE_ALL_DURATION + FIELD_DOT + AVERAGE ;
	 String sKey = 
	 	REPORT + FIELD_DOT + STATE_ALL_DURATION + FIELD_DOT + STANDARD_DEVIATION;
	 String pKey = 
	 	REPORT + FIELD_DOT + STATE_ALL_DURATION + FIELD_DOT + PROPORTION_OF_TIME ;
	 String pisKey = 
	 	REPORT + FIELD_DOT + STATE_ALL_DURATION + FIELD_DOT + PROPORTION_OF_TIME_IN_SIGHT;
	 	
	 printProperty(out, oKey, occurrance);
	 printProperty(out, tKey, totalTime);
	 printProperty(out, aKey, average);
	 printProperty(out, sKey, standardDeviation);
	 printProperty(out, pKey, proportionOfTime);
	 printProperty(out, pisKey, proportionOfTimeInSight);
	}
	
	/**
	 * The event reporter writes only three flags: occurrence, average and standard deviation.
	 * There are no TotalTime or proportion keys, which matches the three branches of
	 * doSetEventNaturalInterval.
	 */
	protected void doPrintEventNaturalInterval(FocalAnalysisMasterFile faf, PrintWriter out) {
	 //print the event natural interval related information
	 EventNaturalIntervalReporter sni = faf.getEventNaturalInterval();
	 String occurrance = 
	 	String.valueOf(sni.isOccurrenceReported());
	 String average = 
	 	String.valueOf(sni.isAvgReported());
	 String standardDeviation = 
	 	String.valueOf(sni.isStdDevReported());
	 
	 //construct keys
	 String oKey = 
	 	REPORT + FIELD_DOT + EVENT_NATURAL_INTERVAL + FIELD_DOT + OCCURRENCE;
	 String aKey = 
	 	REPORT + FIELD_DOT + EVENT_NATURAL_INTERVAL + FIELD_DOT + AVERAGE; 
	 String sKey = 
	 	REPORT + FIELD_DOT + EVENT_NATURAL_INTERVAL + FIELD_DOT + STANDARD_DEVIATION;
	 
	 printProperty(out, oKey, occurrance);
	 printProperty(out, aKey, average);
	 printProperty(out, sKey, standardDeviation);
	}
	
	/**
	 * Writes one five-line block for each key of the behaviour details table. The keys are cast to
	 * String and wrapped in a Code for the lookup. Hashtable enumeration order is unspecified, so
	 * blocks can appear in a different order between saves, but reading is key-driven and
	 * unaffected.
	 */
	protected void doPrintBehaviour(FocalAnalysisMasterFile faf, PrintWriter out) {
	 Hashtable behaviourDetails = faf.getBehaviourDetails();
	 String emptyLine = "";
	 
	 Enumeration enumeration = behaviourDetails.keys();
	 while (enumeration.hasMoreElements()) {
		 Code c = new Code((String) enumeration.nextElement());
		 BehaviourAnalysisDetail ba = faf.getBehaviourDetail(c);
		 
		 //print is modified
		 String isModified = String.valueOf(ba.isModified());
		 //print is subtracted
		 String isSubtracted = String.valueOf(ba.isSubtracted());
		 //print is ignored
		 String isIgnored = String.valueOf(ba.isIgnored());
		 //print event analysed
		 String isEvent = String.valueOf(ba.isEvent());
		 //print switches off
		 String switchesOff = getSwitchesOff(ba.getSwitchedOffBehaviours());
		 
		 // For code A the keys become Behaviour.isModified.A, Behaviour.switchesOff.A and so on.
		 // On load, getCode accepts only a one-character last segment, so a longer code would be
		 // written here but skipped when read back.
		 String cName = c.getKey();
		 
		 //construct keys
		 String mKey = 
		 	BEHAVIOUR + FIELD_DOT + IS_MODIFIED + FIELD_DOT + cName;
		 String sKey = 
		 	BEHAVIOUR + FIELD_DOT + IS_SUBTRACTED + FIELD_DOT + cName;
		 String iKey = 
		 	BEHAVIOUR + FIELD_DOT + IS_IGNORED + FIELD_DOT + cName;
		 String eKey = 
		 	BEHAVIOUR + FIELD_DOT + IS_EVENT_ANALYSED + FIELD_DOT + cName;
		 String soKey = 
		 	BEHAVIOUR + FIELD_DOT + SWITCHES_OFF + FIELD_DOT + cName;
		 
		 printProperty(out, mKey, isModified);
		 printProperty(out, sKey, isSubtracted);
		 printProperty(out, iKey, isIgnored);
		 printProperty(out, eKey, isEvent);
		 printProperty(out, soKey, switchesOff);
		 // A blank line ends each code's block.
		 printLine(out, emptyLine); 
	 }
	}
	
	/**
	 * Joins the switched-off codes with commas: a list of A, B and C gives "A,B,C", and an empty
	 * list gives "". The elements are cast to String. doSetSwitchesOff reverses this by splitting
	 * on commas and whitespace.
	 */
	protected String getSwitchesOff(List cl) {
	 String result = "";
	 
	 int size = cl.size();
	 if (size > 0) {
		 // The initial capacity of size*3 only presizes the buffer. StringBuffer grows if the
		 // codes are longer.
		 StringBuffer buf = new StringBuffer(size * 3);
		 for(int i = 0; i < size; i++) {
		 	if (i > 0) {
		 		buf.append(",");
		 	}
		 	
		 	String c = (String) cl.get(i);
		 	buf.append(c);
		 }
		 
		 result = buf.toString();
	 }
	
	 return result;
	}
					
	/**
	 * Properties enumeration order is unspecified, so each key is handled on its own and the focal
	 * master key may be met before or after any other key. Keys that match no branch are ignored.
	 * A non-numeric TimeBinDuration or Offset makes Long.parseLong throw NumberFormatException,
	 * which is unchecked and passes out of this method.
	 */
	public void loadFromFile(LoadSaveOption o) throws LoadSaveException {
	 try {
		Properties fafProperties = loadPropertiesFromFile(o);
		String key = new String();
		String value = new String();
		FocalAnalysisMasterFile faf = (FocalAnalysisMasterFile)o.getSubject();	

		Enumeration enumeration = fafProperties.propertyNames();
		while (enumeration.hasMoreElements()) {
			key = (String) enumeration.nextElement();
			value = fafProperties.getProperty(key);
			
			// The focal master key does more than set a value: it builds, attaches and loads a
			// separate FocalMasterFile.
			if (isFMF(key)) {
				//Focal Master File gets special treating
				value = filePathToDefaultSeparator(value);
				FocalMasterFile fmf = new FocalMasterFile();
				// The new master is attached to faf before the lookup, so faf already refers to it
				// even when the file cannot be found below.
				faf.setFocalMasterFile(fmf);
				// The fallback directory is the folder of the .faf file being loaded.
				// findFileByName receives both the stored path and this folder.
				File alternativeDirectory = JWatchFileLoadSaver.parentDirectory(
					o.getFilePath()
				);
				
				File fmfPath = 
					findFileByName(value, alternativeDirectory);
					
				fmf.setFileHandle(fmfPath);
				// Only an existing file is loaded. LoadSaveBroker loads it with the FMF format
				// into the fmf object attached above, and any LoadSaveException from that load
				// propagates.
				if (fmf.exists()) {
					//it should exists or else
					LoadSaveOption fmfOption =
						new LoadSaveOption(
							fmf, 
							FMFLoadSaver.getFileFormat(),
							fmfPath
						);
						
					try {
						LoadSaveBroker.load(fmfOption);						
					} catch (LoadSaveException e) {
						throw e;
					}						
				} else {
					// The message gives the stored path and the directory passed to findFileByName
					// as the fallback place to search.
					LoadSaveException e = new LoadSaveException(
						"Unable to find related focal master:\n" +
						value +
						"\nTo proceed, locate focal master and place in:\n" +
						alternativeDirectory.getAbsolutePath()
					);
					
					throw e;
				}
			} else if (isOutofSightCode(key)) {
				// Only a one-character value becomes the out-of-sight code. An empty or longer
				// value leaves it unchanged.
				if (value.length() == 1) {
					faf.setOutOfSight(new Code(value));
				}
			} else if (isAllCodesMutuallyExclusive(key)) {
				// new Boolean(String) is true only for "true" in any letter case. Any other text,
				// including an empty value, gives false.
				Boolean b = new Boolean(value);
				faf.setAllCodesMutuallyExclusive(b);
			} else if (isTimeBinDuration(key)) {
				// Parsed as a long, matching the String.valueOf form written by saveToFile.
				faf.getTimeDetail().setTimeBinDuration(Long.parseLong(value));
			} else if (isEndWithLastCompleteBin(key)) {
				Boolean b = new Boolean(value);
				faf.getTimeDetail().setEndWithLastCompleteBin(b);
			} else if (isScoreFromBeginning(key)) {
				Boolean b = new Boolean(value);
				faf.getTimeDetail().setScoreFromBeginning(b);
			} else if (isScoreFromFirstBehaviour(key)) {
				Boolean b = new Boolean(value);
				faf.getTimeDetail().setScoreFromFirstBehaviour(b);
			} else if (isScoreFromBehaviour(key)) {
				Boolean b = new Boolean(value);
				faf.getTimeDetail().setScoreFromBehaviour(b);
			} else if (isScoreFromOffset(key)) {
				Boolean b = new Boolean(value);
				faf.getTimeDetail().setScoreFromOffset(b);
			} else if (isOffset(key)) {
				faf.getTimeDetail().setOffset(Long.parseLong(value));
			} else if (isBehaviourToScoreFrom(key)) {
				// Same one-character rule as the out-of-sight code. This exact-key branch is
				// tested before the Behaviour prefix branch.
				if (value.length() == 1) {
					Code c = new Code(value);
					faf.getTimeDetail().setBehaviourToScoreFrom(c);
				}
			
			} else if (isStartWithReport(key)) {
				doSetReport(faf, key, value);
			} else if (isStartWithBehaviour(key)) {
				doSetBehaviour(faf, key, value);			
			}
		}
	 } catch (LoadSaveException e) {
		throw e;
	 }
	}
	
	/**
	 * Chooses the reporter from the middle segment. For example, Report.StateAllDuration.Average
	 * has the middle segment StateAllDuration, so it goes to doSetStateAllDuration, which then
	 * matches Average on the last segment. A middle segment that matches none of the five
	 * reporters is ignored.
	 */
	public void doSetReport(FocalAnalysisMasterFile faf, String key, String value) {
	 if (isStateNaturalInterval(key)) {
		doSetStateNaturalInterval(faf, key, value);
	 } else if (isStateNaturalDuration(key)) {
	 	doSetStateNaturalDuration(faf, key, value);
	 } else if (isStateAllInterval(key)) {
	 	doSetStateAllInterval(faf, key, value);
	 } else if (isStateAllDuration(key)) {
	 	doSetStateAllDuration(faf, key, value);
	 } else if (isEventNaturalInterval(key)) {
	 	doSetEventNaturalInterval(faf, key, value);
	 }
	}
	
	/**
	 * Sets the flag named by the key's last segment, parsing the value as a Boolean. A measure
	 * name that does not match is ignored.
	 */
	public void doSetStateNaturalInterval(FocalAnalysisMasterFile faf, String key, String value) {
	 if (isOccurrence(key)) {
		Boolean b = new Boolean(value);
		faf.getStateNaturalInterval().setOccurrenceReported(b);
	 } else if (isTotalTime(key)) {
		Boolean b = new Boolean(value);
		faf.getStateNaturalInterval().setTotalTimeReported(b);
	 } else if (isAverage(key)) {
		Boolean b = new Boolean(value);
		faf.getStateNaturalInterval().setAvgReported(b);
	 } else if (isStandardDeviation(key)) {
		Boolean b = new Boolean(value);
		faf.getStateNaturalInterval().setStdDevReported(b);
	 } else if (isProportionOfTime(key)) {
		Boolean b = new Boolean(value);
		faf.getStateNaturalInterval().setProportionOfTimeReported(b);
	 } else if (isProportionOfTimeInSight(key)) {
		Boolean b = new Boolean(value);
		faf.getStateNaturalInterval().setProportionOfTimeInSightReported(b);
	 }
	}
	
	/**
	 * Same measure dispatch as doSetStateNaturalInterval, applied to the state natural duration
	 * reporter.
	 */
	public void doSetStateNaturalDuration(FocalAnalysisMasterFile faf, String key, String value) {
	 if (isOccurrence(key)) {
		Boolean b = new Boolean(value);
		faf.getStateNaturalDuration().setOccurrenceReported(b);
	 } else if (isTotalTime(key)) {
		Boolean b = new Boolean(value);
		faf.getStateNaturalDuration().setTotalTimeReported(b);
	 } else if (isAverage(key)) {
		Boolean b = new Boolean(value);
		faf.getStateNaturalDuration().setAvgReported(b);
	 } else if (isStandardDeviation(key)) {
		Boolean b = new Boolean(value);
		faf.getStateNaturalDuration().setStdDevReported(b);
	 } else if (isProportionOfTime(key)) {
		Boolean b = new Boolean(value);
		faf.getStateNaturalDuration().setProportionOfTimeReported(b);
	 } else if (isProportionOfTimeInSight(key)) {
		Boolean b = new Boolean(value);
		faf.getStateNaturalDuration().setProportionOfTimeInSightReported(b);
	 }
	}
	
	/**
	 * Same measure dispatch, applied to the state all interval reporter.
	 */
	public void doSetStateAllInterval(FocalAnalysisMasterFile faf, String key, String value) {
	 if (isOccurrence(key)) {
		Boolean b = new Boolean(value);
		faf.getStateAllInterval().setOccurrenceReported(b);
	 } else if (isTotalTime(key)) {
		Boolean b = new Boolean(value);
		faf.getStateAllInterval().setTotalTimeReported(b);
	 } else if (isAverage(key)) {
		Boolean b = new Boolean(value);
		faf.getStateAllInterval().setAvgReported(b);
	 } else if (isStandardDeviation(key)) {
		Boolean b = new Boolean(value);
		faf.getStateAllInterval().setStdDevReported(b);
	 } else if (isProportionOfTime(key)) {
		Boolean b = new Boolean(value);
		faf.getStateAllInterval().setProportionOfTimeReported(b);
	 } else if (isProportionOfTimeInSight(key)) {
		Boolean b = new Boolean(value);
		faf.getStateAllInterval().setProportionOfTimeInSightReported(b);
	 }
	}
	
	/**
	 * Same measure dispatch, applied to the state all duration reporter.
	 */
	public void doSetStateAllDuration(FocalAnalysisMasterFile faf, String key, String value) {
	 if (isOccurrence(key)) {
		Boolean b = new Boolean(value);
		faf.getStateAllDuration().setOccurrenceReported(b);
	 } else if (isTotalTime(key)) {
		Boolean b = new Boolean(value);
		faf.getStateAllDuration().setTotalTimeReported(b);
	 } else if (isAverage(key)) {
		Boolean b = new Boolean(value);
		faf.getStateAllDuration().setAvgReported(b);
	 } else if (isStandardDeviation(key)) {
		Boolean b = new Boolean(value);
		faf.getStateAllDuration().setStdDevReported(b);
	 } else if (isProportionOfTime(key)) {
		Boolean b = new Boolean(value);
		faf.getStateAllDuration().setProportionOfTimeReported(b);
	 } else if (isProportionOfTimeInSight(key)) {
		Boolean b = new Boolean(value);
		faf.getStateAllDuration().setProportionOfTimeInSightReported(b);
	 }
	}
	
	/**
	 * Only three measures apply to the event reporter. TotalTime and proportion keys under this
	 * reporter match no branch and are ignored.
	 */
	public void doSetEventNaturalInterval(FocalAnalysisMasterFile faf, String key, String value) {
	 if (isOccurrence(key)) {
		Boolean b = new Boolean(value);
		faf.getEventNaturalInterval().setOccurrenceReported(b);
	 } else if (isAverage(key)) {
		Boolean b = new Boolean(value);
		faf.getEventNaturalInterval().setAvgReported(b);
	 } else if (isStandardDeviation(key)) {
		Boolean b = new Boolean(value);
		faf.getEventNaturalInterval().setStdDevReported(b);
	 }
	}
	
	/**
	 * Takes the code from the key's last segment and does nothing if that segment is not exactly
	 * one character. The detail is created the first time any key for that code is seen, so the
	 * later keys for the same code update that same detail whatever their order.
	 */
	public void doSetBehaviour(
		FocalAnalysisMasterFile faf, 
		String key, 
		String value)
	{
	 if (getCode(key) != null) {
		Code c = getCode(key);
		if (faf.getBehaviourDetail(c) == null) {
		  BehaviourAnalysisDetail ba = new BehaviourAnalysisDetail(c, faf);
		  faf.addBehaviourDetail(ba);
		}
		
		// The flag is chosen by the middle segment. For example, Behaviour.isIgnored.B=true calls
		// setIgnored(true) on B's detail.
		if (isModified(key)) {
		  Boolean b = new Boolean(value);
		  faf.getBehaviourDetail(c).setModified(b);
		} else if (isSubtracted(key)) {
		  Boolean b = new Boolean(value);
		  faf.getBehaviourDetail(c).setSubtracted(b);
		} else if (isIgnored(key)) {
		  Boolean b = new Boolean(value);
		  faf.getBehaviourDetail(c).setIgnored(b);
	    } else if (isEventAnalysed(key)) {
		  Boolean b = new Boolean(value);
		  faf.getBehaviourDetail(c).setEvent(b);
		} else if (isSwitchesOff(key)) {
		  doSetSwitchesOff(faf, c, value);
		} 
	 }	
	}
	
	/**
	 * Returns a Code for the text after the last dot, but only when a dot exists past index 0 and
	 * that text is exactly one character. Behaviour.switchesOff.A gives A.
	 * Report.StateAllDuration.Average gives null because Average is longer than one character. A
	 * key with no dot also gives null, since lastIndexOf returns -1.
	 */
	public Code getCode(String key) {
	 Code c = null;
	 
	 int lastDotIndex = key.lastIndexOf(FIELD_DOT);
	 if (lastDotIndex > 0) {
		String code = key.substring(lastDotIndex + 1);
		if (code.length() == 1) {
			c = new Code(code);
		}
	 }
	 
	 return c;
	}
	
	/**
	 * Marks each single-character token of the value as switched off for the given code. The value
	 * "A, B,CD" sets A and B and skips CD. The detail is created here if needed, so this method
	 * also works when it is called without doSetBehaviour.
	 */
	public void doSetSwitchesOff(
		FocalAnalysisMasterFile faf, 
		Code code, 
		String value)
	{
	 // Delimiters are space, tab, carriage return, newline and comma, so both "A,B" and "A B"
	 // split into A and B.
	 StringTokenizer st = new StringTokenizer(value, " \t\r\n,");
	 
	 while (st.hasMoreTokens()) {
		String s = st.nextToken();
		if (s.length() == 1) {
			Code c = new Code(s);
			if (faf.getBehaviourDetail(code) == null) {
				BehaviourAnalysisDetail ba = new BehaviourAnalysisDetail(code, faf);
				faf.addBehaviourDetail(ba);
			}
			
			faf.getBehaviourDetail(code).setSwitchesOff(c, true);		
		}
	 }
	}
	
	/**
	 * The exact-key tests compare the whole key against one constant, using the inherited
	 * equals(String, String).
	 */
	public boolean isFMF(String aString) {
	 return equals(aString, FOCAL_MASTER_FILE);
	}
	
	public boolean isTimeBinDuration(String aString) {
	 return equals(aString, TIME_BIN_DURATION);
	}
	
	public boolean isEndWithLastCompleteBin(String aString) {
	 return equals(aString, LAST_COMPLETE_BIN);
	}
	
	public boolean isOutofSightCode(String aString) {
	 return equals(aString, OUT_OF_SIGHT_CODE);
	}
	
	public boolean isAllCodesMutuallyExclusive(String aString) {
	 return equals(aString, MUTUALLY_EXCLUSIVE);
	}
	
	public boolean isScoreFromBeginning(String aString) {
	 return equals(aString, SCORE_FROM_BEGINNING);
	}
	
	public boolean isScoreFromFirstBehaviour(String aString) {
	 return equals(aString, SCORE_FROM_FIRST_BEHAVIOUR);
	}
	
	public boolean isScoreFromBehaviour(String aString) {
	 return equals(aString, SCORE_FROM_BEHAVIOUR);
	}
	
	public boolean isScoreFromOffset(String aString) {
	 return equals(aString, SCORE_FROM_OFFSET);
	}
	
	public boolean isOffset(String aString) {
	 return equals(aString, OFFSET);
	}
	
	public boolean isBehaviourToScoreFrom(String aString) {
	 return equals(aString, BEHAVIOUR_TO_SCORE_FROM);
	}
	
	/**
	 * Prefix tests use the inherited startsWith. Both Report.* and Behaviour.* keys reach their
	 * dispatchers through these two tests.
	 */
	public boolean isStartWithReport(String aString) {
	 return startsWith(aString, REPORT);
	}
	
	public boolean isStartWithBehaviour(String aString) {
	 return startsWith(aString, BEHAVIOUR);
	}
	
	/**
	 * Compares the text strictly between the first and last dot.
	 * Report.StateNaturalInterval.Occurrence has the middle text StateNaturalInterval. A key with
	 * only one dot, or with a dot at index 0, gives false. With more than two dots the middle text
	 * spans the inner dots: Report.A.B.C gives A.B.
	 */
	public boolean isMiddleEqual(String aString, String sString) {
	 boolean result = false;
	 
	 int firstDotIndex = aString.indexOf(FIELD_DOT);
	 int lastDotIndex = aString.lastIndexOf(FIELD_DOT);
	 
	 // Requiring lastDotIndex > firstDotIndex ensures there are two distinct dots, so the
	 // substring bounds are valid.
	 if (firstDotIndex > 0 && lastDotIndex > firstDotIndex) {
		String middle =
			aString.substring(firstDotIndex + 1, lastDotIndex);
		if (middle.equals(sString)) {
			result = true;
		}
	 }
	 
	 return result;
	}
	
	public boolean isStateNaturalInterval(String aString) {
	 return isMiddleEqual(aString, STATE_NATURAL_INTERVAL);
	}
	
	public boolean isStateNaturalDuration(String aString) {
	 return isMiddleEqual(aString, STATE_NATURAL_DURATION);
	}
	
	public boolean isStateAllInterval(String aString) {
	 return isMiddleEqual(aString, STATE_ALL_INTERVAL);
	}
	
	public boolean isStateAllDuration(String aString) {
	 return isMiddleEqual(aString, STATE_ALL_DURATION);
	}
	
	public boolean isEventNaturalInterval(String aString) {
	 return isMiddleEqual(aString, EVENT_NATURAL_INTERVAL);
	}
	
	/**
	 * The per-code flag tests reuse the middle-segment check, so Behaviour.isModified.A matches
	 * isModified.
	 */
	public boolean isModified(String aString) {
	 return isMiddleEqual(aString, IS_MODIFIED);
	}
	
	public boolean isSubtracted(String aString) {
	 return isMiddleEqual(aString, IS_SUBTRACTED);
	}
	
	public boolean isIgnored(String aString) {
	 return isMiddleEqual(aString, IS_IGNORED);
	}
	
	public boolean isEventAnalysed(String aString) {
	 return isMiddleEqual(aString, IS_EVENT_ANALYSED);
	}
	
	public boolean isSwitchesOff(String aString) {
	 return isMiddleEqual(aString, SWITCHES_OFF);
	}
	
	/**
	 * Compares only the text after the final dot, using the inherited equals. For
	 * Report.StateAllInterval.ProportionOfTimeInSight the compared text is
	 * ProportionOfTimeInSight, and it is the whole segment that is passed to equals, not the full
	 * key.
	 */
	public boolean isLastEqual(String aString, String sString) {
	 boolean result = false;
	 
	 int lastDotIndex = aString.lastIndexOf(FIELD_DOT);
	 // lastDotIndex > 0 rejects keys that have no dot at all or only a leading dot.
	 if (lastDotIndex > 0) {
	 	String lastPart = aString.substring(lastDotIndex + 1);
	 	
	 	if (equals(lastPart, sString)) {
	 		result = true;
	 	}
	 }
	 
	 return result;
	}
	
	/**
	 * These last-segment tests select the measure inside each reporter setter.
	 */
	public boolean isOccurrence(String aString) {
	 return isLastEqual(aString, OCCURRENCE);
	}

	public boolean isTotalTime(String aString) {
	 return isLastEqual(aString, TOTAL_TIME);
	}
	
	public boolean isAverage(String aString) {
	 return isLastEqual(aString, AVERAGE);
	}
	
	public boolean isStandardDeviation(String aString) {
	 return isLastEqual(aString, STANDARD_DEVIATION);
	}
	
	public boolean isProportionOfTime(String aString) {
	 return isLastEqual(aString, PROPORTION_OF_TIME);
	}
	
	public boolean isProportionOfTimeInSight(String aString) {
	 return isLastEqual(aString, PROPORTION_OF_TIME_IN_SIGHT);
	}
}
