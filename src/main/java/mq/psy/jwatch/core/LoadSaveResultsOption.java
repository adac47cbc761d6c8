/*
 * Full-save option that also carries two report choices: whether to show the focal analysis master
 * summary and whether to print all behaviours; it uses the three-argument constructor, so
 * isSaveIncremental is false.
 */
package mq.psy.jwatch.core;

import java.io.File;

import mq.psy.jwatch.util.FileFormat;

public class LoadSaveResultsOption extends LoadSaveOption
{
    private boolean showFAFSummary;
    private boolean printAllBehaviours;

    public LoadSaveResultsOption( JWatchFile aSubject, FileFormat fmt, File path,
                                  boolean showSummary, boolean printAll )
    {
        super( aSubject, fmt, path );
        showFAFSummary = showSummary;
        printAllBehaviours = printAll;
    }

    public boolean showFocalAnalysisMasterSummary()
    {
        return showFAFSummary;
    }

    public boolean printAllBehaviours()
    {
        return printAllBehaviours;
    }
}
