/*
 * Extends LoadSaveOption with two flags for a save done in several steps: isFirstSave reports true
 * on its first call only, and more, true until setMore changes it, tells whether further steps
 * follow.
 */
package mq.psy.jwatch.core;

import java.io.File;

import mq.psy.jwatch.util.FileFormat;

public class LoadSaveIncrementalOption extends LoadSaveOption
{
    private boolean first = true;
    private boolean more  = true;

    /**
     * Reading clears the flag, so a second call already returns false.
     */
    public boolean isFirstSave()
    {
        if( first )
        {
            first = false;
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean isMore()
    {
        return more;
    }


    public LoadSaveIncrementalOption( JWatchFile aSubject, FileFormat fmt, File path,
                                      boolean incremental )
    {
        super( aSubject, fmt, path, incremental );
    }

    public void setMore( boolean flag )
    {
        more = flag;
    }
}
/* LoadSaveIncrementalOption.java */
