package mq.psy.jwatch.core;

import java.util.List;

/**
 * A file that defines key codes: a set of code maps.
 */
public abstract class CodeDefinitionFile extends JWatchFile
{
    protected CodeMapSet codes;

    /**
     * Created on first use; the same set is kept afterwards.
     */
    public CodeMapSet getCodes()
    {
        if( codes == null )
        {
            codes = new CodeMapSet();
        }
        return codes;
    }

    /**
     * @return the behaviour maps (true) or the modifier maps (false), sorted by key
     */
    public List getCodeMaps( boolean behaviours )
    {
        return getCodes().getSortedMaps( behaviours );
    }
}
