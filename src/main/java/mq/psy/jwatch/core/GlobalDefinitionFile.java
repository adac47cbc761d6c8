package mq.psy.jwatch.core;

public class GlobalDefinitionFile extends CodeDefinitionFile
{
    private String supplementaryInfo;
    /**
     * returns short descriptive string of type
     * @return String
     */
    public String getAbbreviatedTypeName()
    {
        return "Global Definition";
    }
    /**
     * returns string of supplementary information
     * @return String
     */
    public String getSupplementaryInfo()
    {
        // Null is replaced lazily with an empty string, even after setSupplementaryInfo(null).
        // Callers such as the saver therefore never receive null.
        if( supplementaryInfo == null )
        {
            supplementaryInfo = new String();
        }

        return supplementaryInfo;
    }
    /**
     * returns descriptive string of type
     * @return String
     */
    public String getTypeName()
    {
        return "Global Definition File";
    }
    /**
     * sets supplementary information into GlobalDefinitionFile
     * @param aString String
     */
    public void setSupplementaryInfo( String aString )
    {
        supplementaryInfo = aString;
    }
}
/* GlobalDefinitionFile.java */
