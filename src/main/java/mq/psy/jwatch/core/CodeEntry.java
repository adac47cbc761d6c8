package mq.psy.jwatch.core;

import java.util.Date;

import mq.psy.jwatch.util.MillisecondFormatter;

/**
 * One logged key press. The observation time is the milliseconds elapsed since the log's start
 * time.
 */
public class CodeEntry
{
    private CodeEntryLog log;
    private Code code;
    private long observationTime;

    public CodeEntry( CodeEntryLog aLog, Code aCode, Date time )
    {
        log = aLog;
        code = aCode;
        observationTime = time.getTime() -
            (log.getStartTime() == null ? 0 : log.getStartTime().getTime());
    }

    public Code getCode()
    {
        return code;
    }

    public void setCode( Code aCode )
    {
        code = aCode;
    }

    public long getObservationTime()
    {
        return observationTime;
    }

    public void setObservationTime( long elapsed )
    {
        observationTime = elapsed;
    }

    public String getObservationTimeString()
    {
        return MillisecondFormatter.getTimeString( getObservationTime() );
    }

    public String getCodeLabel()
    {
        return code.getKey();
    }

    /**
     * @return the name label of the code in the log's code maps, or "" when it has none
     */
    public String getCodeNameLabel()
    {
        CodeMapSet maps = log.getCodeMaps();
        CodeMap map = (maps == null ? null : maps.mapFor( code ));
        return (map == null || map.getValue() == null) ? "" : map.getValue().getNameLabel();
    }
}
