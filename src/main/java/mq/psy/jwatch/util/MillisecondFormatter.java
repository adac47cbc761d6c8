/*
 * Splits a millisecond count into hours, minutes, seconds and hundredths and joins them as
 * "HH:MM:SS:hh". For example, 3,723,450 ms gives 1 hour, 62 % 60 = 2 minutes, 3723 % 60 = 3
 * seconds and 450 / 10 = 45 hundredths, so the result is "01:02:03:45".
 */
package mq.psy.jwatch.util;

public class MillisecondFormatter {

	public MillisecondFormatter() {
		super();
	}

	private static String zeroPadded(long l) {
		return (( l < 10 )? "0":"") + l;
	}
	
	public static long getHours(long milliseconds) { 
		// Hours are not wrapped, so a long time can produce more than two digits.
		return milliseconds / (long) (60 * 60 * 1000);
	}

	public static long getMinutes(long milliseconds) { 
		return (milliseconds / (long) (60 * 1000) % 60);
	}

	public static long getSeconds(long milliseconds) { 
		return (milliseconds / 1000 % 60);
	}

	public static long getHundredths(long milliseconds) { 
		return (milliseconds %1000) / 10;
	}

	public static String getHoursString(long milliseconds){
		return zeroPadded(getHours(milliseconds));
	}
	
	public static String getMinutesString(long milliseconds){
		return zeroPadded(getMinutes(milliseconds));
	}
	
	public static String getSecondsString(long milliseconds){
		return zeroPadded(getSeconds(milliseconds));
	}
	
	public static String getHundredthsString(long milliseconds){
		return zeroPadded(getHundredths(milliseconds));
	}

	public static String getTimeString(long ms) {
		return getHoursString(ms) + ":" + getMinutesString(ms)
							+ ":" + getSecondsString(ms)
							+ ":" + getHundredthsString(ms);
	}
	
}
