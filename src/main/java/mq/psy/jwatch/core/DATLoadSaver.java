/*
 * Reads and writes the data file of one observation session: a properties-style header followed by
 * lines that pair a timestamp with a code. getDATHeader builds the header, which records the
 * master file path, the start and stop times and the numbered answers, and whose first line names
 * the line where event data begins. saveIncrementToFile drives a streaming save: the first call
 * opens the writer and writes the header, later calls append the newest entry, and a final call
 * closes the stream and rewrites the whole file through saveToFile. loadFromFile reads the header
 * properties, loads the referenced master file, then turns every line from FirstLineOfData onward
 * into log entries.
 */
package mq.psy.jwatch.core;

import java.util.ArrayList;
import java.util.List;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import mq.psy.jwatch.util.FileFormat;
import mq.psy.jwatch.util.StringExtensions;

/**
 Loads/saves data to and from a FocalDataFile.
 */
public class DATLoadSaver extends JWatchFileLoadSaver {
	
	// Data 
	public static final String COMMENTPREFIX = "# ";
	public static final String SPACE = " ";
	public static final String COMMA_SPACE = ", ";
	public static final String FIELD_ANSWER = "Answer";
	public static final String FIELD_DOT = ".";
	public static final String FIELD_EOF = "EOF";
	
	// File Format
	private static final FileFormat myFormat = 
			new FileFormat(
			/* 0 extension */             ".dat", 
			/* 1   */                     "DAT1.0", 
			/* 2   */                     "Focal Data File", 
			/* 3   */                     "1.0"
	);
	
	// Methods
	public static FileFormat getFileFormat() { return myFormat; }
	/**
	 * Returns the header as a list with one element per output line; SPACE elements act as spacer
	 * lines.
	 */
	public ArrayList getDATHeader( LoadSaveOption opt, FocalDataFile dat ) {	
		ArrayList result;
		String str;
		
		result = new ArrayList();
		
		// Placeholder, replaced below by the first-line-of-data entry
		result.add( SPACE );
		
		List header = getHeader( opt );
		for ( int i = 0; i < header.size(); i++) {
			result.add( header.get(i) );
		}
		
		result.add( SPACE );
		
		FocalMasterFile fmf = dat.getFocalMasterFile();
		str = "FocalMasterFile=";
		// When the master file has no base name, the key is written with an empty value.
		if ( fmf.getCurrentBaseName().length() > 0 ) {
			str = str + filePathToForwardSlash( fmf.getCurrentAbsolutePath() );
		}

		result.add( str );
		
		result.add( SPACE );
		
		str = dat.getLog().getStartTime().toString();
		str = COMMENTPREFIX + "Observation started: " + str;
		result.add( str );
		str = "StartTime=" + dat.getLog().getStartTime().getTime();
		result.add( str );
		
		Date date = dat.getLog().getStopTime();
		str = date == null ? "TBD" : date.toString();
		str = COMMENTPREFIX + "Observation stopped: " + str;
		result.add( str );
		// An observation that has not stopped leaves StopTime empty, and the loader skips an empty
		// StopTime.
		str = "StopTime=" + (date==null ? "" : ( "" + date.getTime()) );
		result.add( str );
		
		result.add( SPACE );
		
		ArrayList answers = dat.getAnswers();
		// One spacer per missing answer keeps the header length fixed: if NUMBER_OF_QUESTIONS were
		// 10 and 7 answers existed, 3 spacers would follow.
		int answersOffset = FocalMasterFile.NUMBER_OF_QUESTIONS - answers.size();
		for ( int i = 0; i < answers.size(); i++ ) {
			str = FIELD_ANSWER + FIELD_DOT + (i+1);
			String answer = (String) answers.get(i);
			
			// Line breaks become <BR> so each answer stays on one property line; loadFromFile
			// reverses this.
			if ( answer.indexOf( "\n" ) >= 0 ) {
				answer = StringExtensions.replaceAll( answer, "\n", "<BR>" );
			}
			
			str = str + "=" + escaped( answer );
			
			result.add( str );
		}
		if ( answersOffset > 0 ) {
			for ( int i = 0; i < answersOffset; i++ ) {
				result.add( SPACE );
			}
		}
		
		for ( int i = 0; i < 3; i++ ) {
			result.add( SPACE );
		}
		
		result.add( "#BEGIN DATA" );
		
		int totalLines = result.size() + 1;
		str = "FirstLineOfData=" + totalLines;
		result.set( 0, str );
		
		return result;
	}
	/**
	 * Returns the text after the first dot, so "Answer.3" gives "3". With no dot, indexOf gives -1
	 * and the whole string comes back; an empty string gives null.
	 */
	public String getIndexNumber( String str ) {
		int beginIndex;
		
		if ( str.length() > 0 ) {
			beginIndex = str.indexOf( FIELD_DOT  ) + 1;
			
			return str.substring( beginIndex );
		}
		
		return null;
	}
	public boolean isAnswer( String field ) {
		return startsWith( field, FIELD_ANSWER ); }
	public boolean isFMF( String field ) { 
		return equals( field, "FocalMasterFile" ); }
	/**
	 * Only the first character is checked, so "7abc" counts as a number and "" does not.
	 */
	public boolean isNumber( String str ) { 
		char ch; 
		int len = str.length();
		
		if ( len > 0 ) {
			ch = str.charAt( 0 );
			return Character.isDigit( ch );
		}
		
		return false;
	}
	public boolean isStart( String str ) { 
		return startsWith( str, "Start" ); }
	public boolean isStop( String str ) { 
		return startsWith( str, "Stop" ); }
	public void loadFromFile( LoadSaveOption opt ) throws LoadSaveException {
		
		try { //get property handle, and import properties
			Properties prop = loadPropertiesFromFile( opt );
			
			// Processing Header
			String 
				key     = new String(), 
				value   = new String();
			
			FocalDataFile dat = (FocalDataFile) opt.getSubject();
			CodeEntryLog log = dat.getLog();
				
			// StartTime and FirstLineOfData are read before the loop because the event pass needs
			// them; a missing or non-numeric value makes parseLong or parseInt throw
			// NumberFormatException.
			value = prop.getProperty( "StartTime" );
			log.setStartTime( new Date( Long.parseLong(value) ) );
		
			value = prop.getProperty( "FirstLineOfData" );
			int firstDataLine = Integer.parseInt(value);
							
			// Properties enumerates keys in no defined order, so each key is handled without
			// relying on keys seen earlier.
			for ( Enumeration e = prop.propertyNames(); e.hasMoreElements(); ) {

				key = (String) e.nextElement();
				value = prop.getProperty( key );

				if ( isAnswer(key) ) {
					if ( getIndexNumber( key ).length() > 0 ) {
						// Answer.N is stored at index N-1 and Answer.0 is skipped; set requires
						// the answers list to already hold that index.
						int ansid = Integer.parseInt( getIndexNumber( key ) ) - 1;
						if ( ansid >= 0 ) {
							if ( value.indexOf( "<BR>" ) >= 0 ) {
								value = StringExtensions.replaceAll( value, "<BR>", "\n" );
							}
							dat.getAnswers().set( ansid, value );
							ansid++;
						}
					}
				} else if ( isStop(key) && value.length() > 0 ) {
					// A blank StopTime is an observation not yet stopped.
					log.setStopTime( new Date( Long.parseLong(value) ) ); 
				} else if ( isFMF(key) ) {
					FocalMasterFile fmf = new FocalMasterFile();
					dat.setFocalMasterFile( fmf );
					
					value = filePathToDefaultSeparator( value );
					// The master file is looked up by name, first relative to
					// siblingMastersDirectory of the data file's parent folder, then relative to
					// that parent folder itself.
					File nonExistentUserGuess = siblingMastersDirectory( parentDirectory( opt.getFilePath() ) );
					File actualFMFSource = findFileByName( value, nonExistentUserGuess );
					if ( actualFMFSource.exists() == false ) {
						// Try one more silly guess...
						nonExistentUserGuess = parentDirectory( opt.getFilePath() );
						actualFMFSource = findFileByName( value, nonExistentUserGuess );
					}
					fmf.setFileHandle( actualFMFSource );
					
					// Only a master file that was found gets loaded; otherwise the data file keeps
					// an unloaded FocalMasterFile that holds the guessed handle.
					if ( fmf.exists() ) {
						LoadSaveOption fmfOpt = 
							new LoadSaveOption( fmf, FMFLoadSaver.getFileFormat(), actualFMFSource );
						try {
							LoadSaveBroker.load( fmfOpt );
						} catch ( LoadSaveException lse ) {
							throw lse;
						}

					}
				}
			} 
			
			// Processing events
			String data = new String();
			
			try ( LineNumberReader lnr = new LineNumberReader( new FileReader( opt.getFilePath() ) ) ) {
				while ( (data = lnr.readLine()) != null ) {
					// After readLine, getLineNumber counts the line just read from 1, so this
					// comparison skips the whole header.
					if ( lnr.getLineNumber() >= firstDataLine ) {
						// Two layouts are accepted. saveToFile writes "time, code", whose code
						// starts two characters past the comma; saveIncrementToFile appends "time
						// code". A line with its comma at position 0, or with no separator, is
						// printed and skipped.
						int sep = data.indexOf( "," );
						String s1, s2;
						if ( sep > 0 ) {
							s1 = data.substring( 0, sep );
							s2 = data.substring( sep + 2 );
						} else if ( (sep = data.indexOf( " " )) > 0 ) {
							s1 = data.substring( 0, sep );
							s2 = data.substring( sep + 1 );
						} else {
							System.out.println( "Unable to parse line in focal data:\n" + data );
							continue;
						}
						
						Date d = new Date( Long.parseLong(s1) );
						
						// The closing EOF line holds the session duration rather than an event, so
						// it adds no entry.
						if ( s2.equals( FIELD_EOF  ) == false ) {
							Code c = new Code( s2 );
							CodeEntry ce = new CodeEntry( log, c, d );
							
	 						if ( log.getStartTime() != null ) {
	 							ce.setObservationTime( Long.parseLong(s1) );
	 						}
	 						
	 						log.addEntry( ce );
						}
					}
				}
			} catch ( IOException ioe ) {}
			
		} catch ( LoadSaveException lse ) {
			throw lse;
		}
	}
	/**
	 * The first call must come first, because it stores the writer that later calls reuse.
	 */
	public void saveIncrementToFile( LoadSaveOption opt ) throws LoadSaveException {
		String str1, str2;
		
		FocalDataFile dat = (FocalDataFile) opt.getSubject();
		LoadSaveIncrementalOption opt2 = (LoadSaveIncrementalOption) opt;
		if ( opt2.isFirstSave() ) {
			PrintWriter out = getPrintWriterFromFile( opt2.getFilePath() ); 
			
			opt2.setOutStream( out );
			
			printLines( out, getDATHeader( opt2, dat ) );
		} else if ( opt2.isMore() ) {
			PrintWriter out = opt2.getOutStream(); 
			// Only lastEntry is written, so an entry added between two calls without its own call
			// is absent until the final rewrite.
			CodeEntry ce = dat.getLog().lastEntry();
			
			str1 = "" + ce.getObservationTime();
			str2 = ce.getCode().getKey();
			
			printProperty( out, str1, str2, SPACE );
		} else {
			// The final call closes the appended stream and rewrites the whole file with
			// comma-separated lines and the EOF line.
			PrintWriter out = opt2.getOutStream();
			out.close();
			
			saveToFile( opt );
		}
	}
	public void saveToFile( LoadSaveOption opt ) throws LoadSaveException {
		PrintWriter out = getPrintWriterFromFile( opt.getFilePath() );
		
		String str1, str2;
		
		FocalDataFile dat = (FocalDataFile) opt.getSubject();
		printLines( out, getDATHeader( opt, dat ) );
		
		List entries = dat.getLog().getEntries();
		
		for ( int i = 0; i < entries.size(); i++ ) {
			CodeEntry ce = (CodeEntry) entries.get( i );
			
			str1 = "" + ce.getObservationTime();
			str2 = ce.getCode().getKey();
			
			printProperty( out, str1, str2, COMMA_SPACE );
		}
		
		// The last line pairs the session duration with EOF.
		str1 = "" + dat.getDuration();
		str2 = FIELD_EOF;
		
		printProperty( out, str1, str2, COMMA_SPACE );
		
		out.close();
	}
	private String replaceString( String str ) {
		return StringExtensions.replaceAll( str, "\n", "<BR>" );
	}
}
