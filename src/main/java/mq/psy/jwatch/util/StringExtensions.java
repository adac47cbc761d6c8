/*
 * String helpers that replace every occurrence of a substring and count occurrences of one.
 */
package mq.psy.jwatch.util;

public class StringExtensions {
	public static String replaceAll( String srcStr,
					 String oldSubStr,
					 String newSubStr ){

		// Identical old and new strings return the source unchanged without any scan.
		if( oldSubStr.equals( newSubStr )){
			return srcStr;
	    }

		int currentPos = 0;
		int oldPos;
		StringBuffer buf = new StringBuffer();
		int srcLength = srcStr.length();
		int oldSubStrLength = oldSubStr.length();

		while( currentPos < srcLength && currentPos >= 0){
			oldPos = currentPos;
		    // Each match appends the text before it plus the replacement and moves past the match.
		    // "a.b.c" with "." → "-" gives "a-b-c".
		    if(( currentPos =
			 srcStr.indexOf( oldSubStr, currentPos )) >= 0) {
				buf.append( srcStr.substring( oldPos, currentPos ));
				buf.append( newSubStr );
				currentPos += oldSubStrLength;
		    	}
		    // Once no further match is found, currentPos is negative, so the tail is appended and
		    // the loop ends.
		    if(( currentPos < 0 ) &&  oldPos < srcLength) {
				buf.append( srcStr.substring( oldPos, srcLength ));
		   	}
		}
		return buf.toString();
	}
	
	public static int countOf(String src, String subStr) {
		int currentPos = 0;
		int count = 0;
			while (currentPos < src.length() && currentPos >= 0) {
				// Advancing only one past each match counts overlaps, so "aa" occurs twice in
				// "aaa".
				if (count > 0) {
					currentPos++;
					}
				currentPos = src.indexOf(subStr, currentPos);
				if (currentPos >= 0) count++;
		}
		return count;
	}

}
