/*
 * Reads and writes a combinations master file as Java properties. Loading rebuilds the combined
 * code maps and their replaced-code lists one key at a time, and loads the referenced focal master
 * when its file exists. Saving writes the focal master path and then two keys per combined code,
 * so the file it writes can be loaded back. The focal master is set before the combined codes are
 * saved, since saving reads its base name and path.
 */
package mq.psy.jwatch.core;

import java.util.ArrayList;
import java.util.Iterator;

import java.io.File;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

import mq.psy.jwatch.util.FileFormat;

/**
 * Reads and writes a combinations master file as Java properties: the path of its focal master,
 * then for each combined code its name and the codes it replaces, as "Combined.name.z" and
 * "Combined.replaced.z".
 */
public class CMFLoadSaver extends CodeDefinitionLoadSaver
{
    /**
     * Extension, id, name and version together identify this format to the broker.
     */
    private final static FileFormat myFormat = new FileFormat(".cmf", "CMF1.0",
                                                              "Combinations Master File", "1.0");
    static final String FIELD_FMF      = "FocalMasterFile";
    static final String FIELD_COMBINED = "Combined";
    static final String FIELD_REPLACED = "replaced";

    public static FileFormat getFileFormat()
    {
        return myFormat;
    }

    /**
     * The focal master is loaded when found; when it is missing only its path is kept, and the
     * combinations master can be viewed but not edited.
     */
    public void loadFromFile( LoadSaveOption o ) throws LoadSaveException
    {
        Properties props = loadPropertiesFromFile( o );
        CombinationsMasterFile cmf = (CombinationsMasterFile) o.getSubject();
        // Properties gives no key order, so a code's name key and replaced key may come in either
        // order, and the focal master key may come before or after them.
        Enumeration enumeration = props.propertyNames();

        while( enumeration.hasMoreElements() )
        {
            String key = (String) enumeration.nextElement();
            String value = props.getProperty( key );
            String field = getFieldType( key );

            // Any FocalMasterFile key installs a new focal master, even when its value is empty.
            if( key.equals( FIELD_FMF ) )
            {
                FocalMasterFile fmf = new FocalMasterFile();
                cmf.setFocalMasterFile( fmf );
                // An empty path leaves the focal master with no file handle. Saving writes an
                // empty path when the focal master has no base name.
                if( value.length() > 0 )
                {
                    // The stored path is converted with filePathToDefaultSeparator, and
                    // findFileByName is given the folder of the file being loaded.
                    File f = findFileByName( filePathToDefaultSeparator( value ),
                                             parentDirectory( o.getFilePath() ) );
                    fmf.setFileHandle( f );
                    // When the file is missing, the handle is kept but nothing is loaded.
                    if( fmf.exists() )
                    {
                        LoadSaveBroker.load(
                            new LoadSaveOption( fmf, FMFLoadSaver.getFileFormat(), f ) );
                    }
                }
            }
            else if( !field.equals( "" ) && startsWith( key, FIELD_COMBINED + "." ) )
            {
                // For "Combined.replaced.a", getFieldType gives "replaced" and getCode gives "a".
                Code c = new Code( getCode( key ) );
                CodeMap map = cmf.getCombinedCodesMapSet().mapFor( c );
                // The map is created by whichever key of this code comes first, so later keys find
                // and fill it.
                if( map == null )
                {
                    map = new CodeMap( c, new CodeDescription() );
                    cmf.getCombinedCodesMapSet().addMap( map );
                }
                // Every combined code gets a replaced list, empty until its replaced key is read,
                // so a code with only a name still has an entry.
                if( cmf.getReplacedCodes().get( c ) == null )
                {
                    cmf.getReplacedCodes().put( c, new ArrayList() );
                }

                if( isName( field ) )
                {
                    map.getValue().setName( value );
                }
                else if( equals( field, FIELD_REPLACED ) )
                {
                    // The parsed list replaces the placeholder, whichever order the two keys
                    // arrived in.
                    cmf.getReplacedCodes().put( c, cmf.getCodesList( value ) );
                }
            }
        }
    }

    public void saveToFile( LoadSaveOption o ) throws LoadSaveException
    {
        PrintWriter out = getPrintWriterFromFile( o.getFilePath() );
        CombinationsMasterFile cmf = (CombinationsMasterFile) o.getSubject();
        FocalMasterFile fmf = cmf.getFocalMasterFile();

        printHeader( out, o );
        printProperty( out, FIELD_FMF, fmf.getCurrentBaseName().length() > 0 ?
                       filePathToForwardSlash( fmf.getCurrentAbsolutePath() ) : "" );
        printEmptyLine( out );

        // Each combined code writes "Combined.name.<key>" and "Combined.replaced.<key>", the two
        // field types that loading recognises.
        for( Iterator i = cmf.getCombinedCodes().iterator(); i.hasNext(); )
        {
            CodeMap map = (CodeMap) i.next();
            String code = map.getCode().getKey();
            printProperty( out, FIELD_COMBINED + ".name." + code, map.getValue().getName() );
            printProperty( out, FIELD_COMBINED + "." + FIELD_REPLACED + "." + code,
                           cmf.getReplacedStringFor( map.getCode() ) );
        }
        out.close();
    }
}
