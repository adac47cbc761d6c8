/*
 * Reads and writes the master file that defines an observation's codes, questions and settings as
 * a flat properties file. loadFromFile routes each key by its form. Keys with a field type create
 * or reuse the CodeMap for their code and fill in a Behaviour or a Modifier. All other keys set
 * the notes, duration, count direction, numbered questions or supplementary text. saveToFile
 * writes the same key forms, so a saved file loads back into the same structure, with line breaks
 * carried as <BR>.
 */
package mq.psy.jwatch.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

import mq.psy.jwatch.util.FileFormat;
import mq.psy.jwatch.util.StringExtensions;

/**
 Loads/saves data to and from a FocalMasterFile.
 */
public class FMFLoadSaver extends CodeDefinitionLoadSaver {
	
	//Data
	private static final FileFormat myFormat = 
			new FileFormat( 
			/* 0 extension */             ".fmf", 
			/* 1   */                     "FMF1.0", 
			/* 2   */                     "Focal Master File", 
			/* 3   */                     "1.0"
	);
	static final String FIELD_BEHAVIOUR = "Behaviour";
	static final String FIELD_COUNT = "CountUp";
	static final String FIELD_DURATION = "DurationMilliseconds";
	static final String FIELD_MODIFIER = "Modifier";
	static final String FIELD_NOTES = "Notes";
	static final String FIELD_QUESTION = "Question";
	static final String FIELD_SUPPLEMENTARY = "Supplementary";
	
	//Methods
	public static FileFormat getFileFormat() { return myFormat; }
	/**
	 * Follows the data-file rule: the text after the first dot, the whole string when there is no
	 * dot, and null for an empty string.
	 */
	public String getIndexNumber( String str ) {
		int beginIndex;
		
		if ( str.length() > 0 ) {
			beginIndex = str.indexOf( "." ) + 1;
			
			return str.substring( beginIndex );
		}
		
		return null;
	}
	public void loadFromFile( LoadSaveOption opt ) throws LoadSaveException {

		try { //get property handle, and import properties
			Properties prop = loadPropertiesFromFile( opt );

			// Processing
			String
				key     = new String(), 
				code    = new String(),
				value   = new String(),
				fieldKey = new String(),
				fieldValue = new String();
				
			Behaviour b = null;
			Modifier m = null;
			Code c = null;
			
			FocalMasterFile fmf = (FocalMasterFile) opt.getSubject();

			for ( Enumeration e = prop.propertyNames(); e.hasMoreElements(); ) {

				key = (String) e.nextElement();
				value = prop.getProperty( key );
				// An empty field type sends the key to the setting branches below instead of the
				// code branches.
				fieldKey = getFieldType( key );
				
				if ( fieldKey.equals("") == false ) {
					code = getCode( key );
					c = new Code( code );
					// mapFor gives null when the code has no map, so one is added here and the
					// mapFor calls below can rely on it.
					if ( fmf.getCodes().mapFor( c ) == null ) {
						fmf.getCodes().addMap( new CodeMap( c ) );
					} 
					
					if ( isBehaviour( key ) ){
						CodeDescription cd;
						
						cd = fmf.getCodes().mapFor( c ).getValue();
						
						// A code can be a Behaviour or a Modifier but not both. The first key seen
						// for a code fixes its kind, and a later key of the other kind aborts the
						// load with LoadSaveException.
						if ( cd == null ) {
							b = new Behaviour();
							fmf.getCodes().mapFor( c ).setValue( b );
						} else if ( cd instanceof Behaviour ) {
							b = (Behaviour) cd;
						} else {
							throw new LoadSaveException( 
								"Behaviour Key code: \"" + cd.getName() + 
								"\" already being defined in Modifier set!" );
						}
						
						// Name and description arrive as separate keys, so the same Behaviour is
						// found again and filled in for each.
						if ( isName( fieldKey ) ) {
							b.setName( value ); 
						} else if ( isDescription( fieldKey ) ) {
							b.setDescription( value );
						}
					} else if ( isModifier( key ) ) {
						CodeDescription cd;
						
						cd = fmf.getCodes().mapFor( c ).getValue();
						
						if ( cd == null ) {
							m = new Modifier();
							fmf.getCodes().mapFor( c ).setValue( m );
						} else if ( cd instanceof Modifier ) {
							m = (Modifier) cd;
						} else {
							throw new LoadSaveException( 
								"Modifier Key code: \"" + cd.getName() + 
								"\" already being defined in Behaviour set!" );
						}
						
						if (  isName( fieldKey ) ) {
							m.setName( value );
						} else if ( isDescription( fieldKey ) ) {
							m.setDescription( value );
						}
					}
				} else if ( isNotes( key ) ) {
					// The <BR> markers written by saveToFile turn back into line breaks.
					fmf.setNotes( StringExtensions.replaceAll( value, "<BR>", "\n" ) );
				} else if ( isDuration( key ) ) {
					// isDuration matches any key starting with Duration, so DurationMilliseconds
					// lands here; a non-numeric value throws NumberFormatException.
					fmf.setDuration( Long.parseLong( value ) );
				} else if ( isCountUp( key ) ) {
					// Boolean.valueOf gives true only for "true", ignoring case, so any other text
					// turns count-up off.
					fmf.setCountUp( Boolean.valueOf( value ).booleanValue() );
				} else if ( isQuestion( key ) ) {
					if ( getIndexNumber( key ).length() > 0 ) {
						// Question.N goes to index N-1, mirroring the 1-based numbers saveToFile
						// writes; the questions list must already hold that index.
						int ansid = Integer.parseInt( getIndexNumber( key ) ) - 1;
						if ( ansid >= 0 ) {
							
							if ( value.indexOf( "<BR>" ) >= 0 ) {
								value = StringExtensions.replaceAll( value, "<BR>", "\n" );
							}
							
							fmf.getQuestions().set( ansid, value );
							ansid++;
						}
					}
				} else if ( isSupplementary( key ) ) {
					fmf.setSupplementaryInfo( StringExtensions.replaceAll( value, "<BR>", "\n" ) );
				}
										
			} 

		} catch ( LoadSaveException lse ) {
			throw lse;
		}
	}
	public void saveToFile( LoadSaveOption opt ) throws LoadSaveException {
		PrintWriter out = getPrintWriterFromFile( opt.getFilePath() );
		
		String 
			code = new String(),
		    codeKey = new String(),
		    codeValue = new String(),
		    codeName = new String(),
		    codeDescription = new String();
		
		FocalMasterFile fmf = (FocalMasterFile) opt.getSubject();
		
		// Maps from getSortedMaps(true) are written under Behaviour keys before those from
		// getSortedMaps(false) under Modifier keys. Each code gives two keys, for example
		// Behaviour.name.<code> and Behaviour.description.<code>.
		List sortedBehaviours = fmf.getCodes().getSortedMaps( true );
		List sortedModifiers = fmf.getCodes().getSortedMaps( false );
		
		printHeader( out, opt );
		
		for ( Iterator i = sortedBehaviours.iterator(); i.hasNext(); ) {
			CodeMap map = (CodeMap) i.next();
			
			code = map.getCode().getKey();
			
			// Names and descriptions are written as they are, without the <BR> replacement used
			// for questions and notes.
			codeName = map.getValue().getName();
			codeDescription = map.getValue().getDescription();
			
			codeKey = FIELD_BEHAVIOUR + ".name." + code;
			codeValue = codeName;
			printProperty( out, codeKey, codeValue );
			
			
			codeKey = FIELD_BEHAVIOUR + ".description." + code;
			codeValue = codeDescription;
			printProperty( out, codeKey, codeValue );
		}
		for ( Iterator i = sortedModifiers.iterator(); i.hasNext(); ) {
			CodeMap map = (CodeMap) i.next();
			
			code = map.getCode().getKey();
			
			codeName = map.getValue().getName();
			codeDescription = map.getValue().getDescription();
			
			codeKey = FIELD_MODIFIER + ".name." + code;
			codeValue = codeName;
			printProperty( out, codeKey, codeValue );
			
			codeKey = FIELD_MODIFIER + ".description." + code;
			codeValue = codeDescription;
			printProperty( out, codeKey, codeValue );
		}
		
		// Duration and count direction are single key=value settings, matched again on load by
		// isDuration and isCountUp.
		printProperty( out, FIELD_DURATION, "" + fmf.getDuration() );
		
		printProperty( out, FIELD_COUNT, "" + fmf.isCountUp() );
		
		ArrayList list = fmf.getQuestions();
		
		String quest1 = new String();
		String quest2 = new String();
		
		for ( int i = 0; i < list.size(); i++ ) {
			// Every question is written, empty ones included, so the numbers stay contiguous from
			// 1 and each question returns to its own index on load.
			quest1 = FIELD_QUESTION + "." + (i+1);
			quest2 = (String) list.get(i);
			if ( quest2.length() > 0 ) {
				if ( quest2.indexOf( "\n" ) >= 0 ) {
					quest2 = StringExtensions.replaceAll( quest2, "\n", "<BR>" );
				}
			}
			
			printProperty( out, quest1, quest2 );
		}
		
		// Notes and supplementary text keep their line breaks as <BR>, like the questions. Null
		// notes are still written as "null".
		printProperty( out, FIELD_NOTES, StringExtensions.replaceAll( "" + fmf.getNotes(), "\n", "<BR>" ) );
		printProperty( out, FIELD_SUPPLEMENTARY,
			StringExtensions.replaceAll( fmf.getSupplementaryInfo(), "\n", "<BR>" ) );
			
		out.close();
	}
	// Helper Methods
	protected boolean isBehaviour( String field ) {
		// Prefix tests let compound keys such as Behaviour.name.x match, while CountUp and Notes
		// must match exactly.
		return startsWith( field, FIELD_BEHAVIOUR ); }
	protected boolean isSupplementary( String field ) {
		return startsWith( field, FIELD_SUPPLEMENTARY ); }
	protected boolean isCountUp( String field ) {
		return equals( field, FIELD_COUNT ); }
	protected boolean isDuration( String field ) {
		return startsWith( field, "Duration" ); }
	protected boolean isModifier( String field ) {
		return startsWith( field, FIELD_MODIFIER ); } 
	protected boolean isNotes( String field ) {
		return equals( field, FIELD_NOTES ); }
	protected boolean isQuestion( String field ) {
		return startsWith( field, FIELD_QUESTION ); }
}
