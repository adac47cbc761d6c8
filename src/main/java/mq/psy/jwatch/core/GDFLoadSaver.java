/*
 * Reads and writes a GlobalDefinitionFile as a properties text file of behaviour and modifier
 * codes, each with a name and a description, plus one supplementary text. loadFromFile reads every
 * key through loadPropertiesFromFile and sorts it by prefix into a Behaviour or a Modifier branch.
 * It fills the subject's code maps in place, creating a map entry and its description object the
 * first time a code appears. saveToFile writes the header, then name and description keys for
 * behaviour codes, then for modifier codes, then the supplementary line, using the prefixes that
 * loadFromFile tests for.
 */
package mq.psy.jwatch.core;

import java.util.Iterator;
import java.util.List;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

import mq.psy.jwatch.util.FileFormat;
import mq.psy.jwatch.util.StringExtensions;

public class GDFLoadSaver extends CodeDefinitionLoadSaver
{
    /**
     * Shared by every instance and returned by getFileFormat; LoadSaveBroker uses it as the key
     * this class is registered under for load and save, and as the default format of
     * GlobalDefinitionFile.
     */
    private final static FileFormat myFormat = new FileFormat(".gdf", "GDF1.0",
                                                              "Global Definition File", "1.0");
    /**
     * Key prefixes compared by isBehaviour, isModifier and isSupplementary; saveToFile writes the
     * same words literally, so a change here must be matched there.
     */
    static final String FIELD_BEHAVIOUR     = "Behaviour";
    static final String FIELD_MODIFIER      = "Modifier";
    static final String FIELD_SUPPLEMENTARY = "Supplementary";

    /**
     * Static, so it hides rather than overrides the base-class method; callers name this class
     * directly.
     */
    public static FileFormat getFileFormat()
    {
        return myFormat;
    }

    public void loadFromFile( LoadSaveOption o ) throws LoadSaveException
    {
        try
        {
            // Throws LoadSaveException if the file is missing, unreadable or has no keys, so the
            // loop below always has at least one key.
            Properties gdfProperties = loadPropertiesFromFile( o );
            String key = new String();
            String code = new String();
            String value = new String();
            String descriptionField = new String();
            String field1 = new String();
            Code c = null;
            Behaviour b = null;
            Modifier m = null;
            // The subject is cast without a check, so the option must carry a GlobalDefinitionFile
            // or a ClassCastException results.
            GlobalDefinitionFile gdf =
                (GlobalDefinitionFile) o.getSubject();
            // Properties enumerates keys in no fixed order, so a code's name key may arrive before
            // or after its description key; each branch below therefore reuses whatever entry an
            // earlier key created.
            Enumeration enumeration = gdfProperties.propertyNames();

            while( enumeration.hasMoreElements() )
            {
                key = (String) enumeration.nextElement();
                value = gdfProperties.getProperty( key );
                descriptionField = getFieldType( key );

                // Keys for which getFieldType yields an empty string are not code fields; of
                // those, only a Supplementary key is used and any other is skipped.
                if( !descriptionField.equals( "" ) )
                {
                    code = getCode( key );
                    c = new Code( code );

                    // Creates the code's map entry once; later keys for the same code find it and
                    // add to it.
                    if( gdf.getCodes().mapFor( c ) == null )
                    {
                        gdf.getCodes().addMap( new CodeMap( c ) );
                    }

                    // Example: a key written as Behaviour.description.X starts with Behaviour and
                    // goes here, while Modifier.name.X goes to the next branch.
                    if( isBehaviour( key ) )
                    {
                        CodeDescription behaviourField =
                            gdf.getCodes().mapFor( c ).getValue();

                        // The first key seen for a code decides its kind; a later key of the other
                        // kind for the same code reaches the error branch.
                        if( behaviourField == null )
                        {
                            b = new Behaviour();
                            gdf.getCodes().mapFor( c ).setValue( b );
                        }
                        else if( behaviourField instanceof Behaviour )
                        {
                            b = (Behaviour) behaviourField;
                        }
                        else
                        {
                            // Ends the whole load, but the subject keeps every entry filled in
                            // before this key.
                            throw new LoadSaveException(
                                "Behaviour Key code: \"" +
                                behaviourField.getName() +
                                "\" already being defined in Modifier set!" );
                        }

                        // A field type that is neither a name nor a description sets nothing,
                        // though the object stays registered for the code.
                        if( isName( descriptionField ) == true )
                        {
                            b.setName( value );
                        }
                        else if( isDescription( descriptionField ) == true )
                        {
                            b.setDescription( value );
                        }
                    }
                    else if( isModifier( key ) )
                    {
                        // Mirrors the Behaviour branch with the two kinds swapped.
                        CodeDescription modifierField =
                            gdf.getCodes().mapFor( c ).getValue();

                        if( modifierField == null )
                        {
                            m = new Modifier();
                            gdf.getCodes().mapFor( c ).setValue( m );
                        }
                        else if( modifierField instanceof Modifier )
                        {
                            m = (Modifier) modifierField;
                        }
                        else
                        {
                            throw new LoadSaveException(
                                "Modifier Key code: \"" +
                                modifierField.getName() +
                                "\" already being defined in Behaviour set!" );
                        }

                        if( isName( descriptionField ) == true )
                        {
                            m.setName( value );
                        }
                        else if( isDescription( descriptionField ) == true )
                        {
                            m.setDescription( value );
                        }
                    }
                }
                else if( isSupplementary( key ) == true )
                {
                    // Undoes the <BR> encoding that saveToFile applies, so line breaks in the text
                    // come back; if several keys match the prefix, the last one enumerated wins.
                    gdf.setSupplementaryInfo( StringExtensions.replaceAll( value, "<BR>", "\n" ) );
                }
            }
        }
        catch( LoadSaveException e )
        {
            throw e;
        }
    }

    public void saveToFile( LoadSaveOption o ) throws LoadSaveException
    {
        try
        {
            // Opens the target before anything is written; an existing file is truncated here, and
            // one that cannot be created ends the save before the subject is read.
            PrintWriter out = getPrintWriterFromFile( o.getFilePath() );
            GlobalDefinitionFile gdf =
                (GlobalDefinitionFile) o.getSubject();
            // The list requested with true is written under Behaviour keys and the one with false
            // under Modifier keys; each entry needs a non-null value, since its name and
            // description are read directly.
            List behaviours = gdf.getCodes().getSortedMaps( true );
            List modifiers = gdf.getCodes().getSortedMaps( false );
            String code;
            String codeName;
            String codeDescription;
            String nameKey;
            String nameValue;
            String descKey;
            String descValue;
            // The header lines begin with #, which Properties.load skips as comments when the file
            // is read back.
            printHeader( out, o );

            Iterator i = behaviours.iterator();

            while( i.hasNext() )
            {
                CodeMap map = (CodeMap) i.next();
                code = map.getCode().getKey();
                codeName = map.getValue().getName();
                codeDescription = map.getValue().getDescription();
                // Example: code A1 named Walk gives the lines Behaviour.name.A1=Walk and
                // Behaviour.description.A1= followed by its description; printProperty escapes
                // backslashes and line breaks in each value.
                nameKey = "Behaviour.name." + code;
                nameValue = codeName;
                descKey = "Behaviour.description." + code;
                descValue = codeDescription;
                printProperty( out, nameKey, nameValue );
                printProperty( out, descKey, descValue );
            }

            i = modifiers.iterator();

            while( i.hasNext() )
            {
                CodeMap map = (CodeMap) i.next();
                code = map.getCode().getKey();
                codeName = map.getValue().getName();
                codeDescription = map.getValue().getDescription();
                nameKey = "Modifier.name." + code;
                nameValue = codeName;
                descKey = "Modifier.description." + code;
                descValue = codeDescription;
                printProperty( out, nameKey, nameValue );
                printProperty( out, descKey, descValue );
            }

            // This line is always written. Because getSupplementaryInfo never returns null, it
            // writes "Supplementary=" when nothing was set. Line breaks are written as <BR>.
            printProperty( out, "Supplementary",
                StringExtensions.replaceAll( gdf.getSupplementaryInfo(), "\n", "<BR>" ) );

            // Closes the stream; the writer was created with automatic flushing on each println.
            out.close();
        }
        catch( LoadSaveException e )
        {
            throw e;
        }
    }


    /**
     * Prefix tests on the raw property key through the base class's startsWith, whereas isName and
     * isDescription are applied to the field type.
     */
    protected boolean isBehaviour( String aString )
    {
        return startsWith( aString, FIELD_BEHAVIOUR );
    }

    protected boolean isModifier( String aString )
    {
        return startsWith( aString, FIELD_MODIFIER );
    }

    protected boolean isSupplementary( String aString )
    {
        return startsWith( aString, FIELD_SUPPLEMENTARY );
    }
}

/* GDFLoadSaver.java */
