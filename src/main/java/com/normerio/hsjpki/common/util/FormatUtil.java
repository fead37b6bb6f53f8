package com.normerio.hsjpki.common.util;

import java.text.NumberFormat;

/**
 * 문자열, 숫자의 해석과 출력포멧등을 처리하기 위한 도우미 클래스
 */
public class FormatUtil implements java.io.Serializable {

	public FormatUtil(){
	}

	/**
	 * The Korean locale groups digits by three with commas, so 1234567 gives "1,234,567".
	 */
	public String formatLong(long longNo) {
		String returnString;
		NumberFormat formatter = NumberFormat.getInstance(java.util.Locale.KOREA);
		returnString = formatter.format(longNo);
		return returnString;
	}

	public String formatInt(int intNo) {
		String returnString;
		NumberFormat formatter = NumberFormat.getInstance(java.util.Locale.KOREA);
		returnString = formatter.format(intNo);
		return returnString;
	}

	public String formatDouble(double no)
	{
		String returnString;
		// The default NumberFormat keeps at most three fraction digits, so 1234.56789 gives
		// "1,234.568".
		java.text.NumberFormat formatter = java.text.NumberFormat.getInstance(java.util.Locale.KOREA);
		returnString = formatter.format(no);
		return returnString;
	}

	/**
	 * 스트링을 받아서 공백인경우에 "0"을 만들어준다
	 * <pre>
	 *     FormatUtil formatUtil = new FormatUtil();
	 *     formatUtil.nullToZero("")  -> "0" 반환
	 * </pre>
	  * @param str
	 *            문자열
	 * @return str 문자열
	 */
	public String nullToZero(String str) {
		// Input that is only whitespace also becomes "0". Any other input is returned untrimmed,
		// so " 5 " stays " 5 ".
		if (str == null || str.trim().equals("")) {
			str = "0";
		}
		return str;
	}

	/**
	 * 문자열에 특정문자를 제거한다.  
	 * <pre>
	 * FormatUtil formatUtil = new FormatUtil();
	 * String dt = "20081005" 
	 * dt = removeChar(dt, '0');  // "2815"
	 * </pre>
	 * @param from
	 *            여기에 원본문자열
	 * @param c
	 *            이문자를 제거하라
	 * @return String  특정문자가 제거된 문자열
	 */
	public String removeChar(String from, char c) {
		StringBuffer to = new StringBuffer();
		for (int i = 0; i < from.length(); ++i) {
			if (from.charAt(i) != c) {
				to.append(from.charAt(i));
			}
		}
		return new String(to);
	}

	/**
	 * 문자열에 특정문자를 replace 해준다.
	 * <pre>
	 * String yy = "2008" ;
	 * str = formatUtil.replaceChar(yy, '8', 'X');                  // "200X"
	 * </pre>
	 * @param from
	 *            원본문자열 
	 * @param c
	 *             이문자를
	 * @param r
	 *            이문자로 replace하다
	 * @return String replace 된 문자열
	 */
	public String replaceChar(String from, char c, char r) {
		StringBuffer to = new StringBuffer();
		for (int i = 0; i < from.length(); ++i) {
			if (from.charAt(i) != c) {
				to.append(from.charAt(i));
			} else {
				to.append(r);
			}
		}
		return new String(to);
	}

	/**
	 * 끝에서 두번째 문자부터 앞으로 공백이 아닌 문자를 찾아, 그 위치에서 두 문자 앞까지 자르고
	 * 뒤에 c 문자를 pad 개 붙인다. 해당하는 위치가 없으면 빈 문자열을 반환한다.
	 * @param from
	 *            원본문자열
	 * @param c
	 *            붙일 문자
	 * @param pad
	 *            붙일 개수
	 * @return the string
	 */
	public String padTrimmed(String from, char c, int pad) {
		// For "hello   x" the scan stops at 'o' (index 4), so the cut is at 2 and the result is
		// "he" followed by pad copies of c. A null from is caught and gives "".
		String to = "";
		try {
			int lastBlank = 0;
			// The scan starts at the second-to-last character and stops before index 0, so the
			// last and first characters are never examined.
			for (int i = from.length() - 2; i > 0; --i) {
				if (from.charAt(i) != ' ') {
					// The cut point is two characters before the first non-blank found. A result
					// of 0 or less gives the empty string.
					lastBlank = i - 2;
					break;
				}
			}
			if (lastBlank > 0) {
				to = from.substring(0, lastBlank);
				for (int i = 0; i < pad; ++i) {
					to += c;
				}
				return to;
			}
		} catch (Exception err) {
		}
		return to;
	}

	/**
	 * 문자열의 길이만큼 자르고 ".." 를 붙인다
	 * <pre>
	 *     formatUtil.truncateWithDots("2008051", 5); // "20080.." return
	 * </pre>
	 * @param from 원본문자열
	 * @param len 길이
	 * @return 잘린 문자열
	 */
	public String truncateWithDots(String from, int len) {
		String to;
		// from is returned unchanged when its length is at most len. Otherwise only the first len
		// characters are kept and ".." is appended.
		if (from.length() < len + 1)
			return from;
		to = from.substring(0, len) + "..";
		return to;
	}

    /**
     * padLeftChar 를 호출한다.
     * <pre>
     * FormatUtil formatUtil = new FormatUtil();
     * padLeft("10", 4, '-')  // "--10" return
     * </pre>
     * @param targetString
     *            원본 문자열
     * @param length
     *            max length
     * @param pad
     *            left pad 문자
     * @return String Left Pad 된 문자열
     */
    public String padLeft( String targetString, int length, char pad )
    {
        return padLeftChar(targetString, length, pad);
    }

    /**
     * javascript substr 와 같다.
     * <pre>
     * substringAt("123456", 2, 3)  이면 "345" 을 return 한다
     * </pre>
     * @param s
     *            the s
     * @param startIndex
     *            the start index
     * @param len
     *            the len
     * @return the string
     */
    public String substringAt( String s, int startIndex, int len )
    {
        if(s == null) return "";

        String toReturn = "";

        int slen = s.length();

        // A negative start, non-positive length or start past the end gives "". A length that runs
        // past the end is clipped to the string's end.
        if(slen < 1 || startIndex < 0 || len < 1) return toReturn;
        if((slen-1) < startIndex) return toReturn;
        // On "123" with start 1 and len 10, len is clipped to 2, which gives "23".
        if(slen < startIndex + len) len = slen - startIndex  ;

        toReturn = s.substring(startIndex, (startIndex + len));

        return toReturn;
    }

    /**
     * index 로부터 Search String 을 Change String 으로 Replace
     * 
     * @param value
     *            Original String
     * @param index
     *            From index
     * @param searchString
     *            Search String
     * @param changeString
     *            Change String
     * @return toReturn Replace 된 String
     */
    public String replaceFrom( String value, int index,
            String searchString, String changeString )
    {

        if ( value == null )
            return null;

        if ( searchString == null || changeString == null )
            return value;

        int lastIndex = 0;
        int offset = 0;
        int valueLength = value.length();
        int searchStringLength = searchString.length();
        // With "aXbX" and "X" replaced by "YY", diffOfLength is 1. The second match, at 3 in
        // value, is therefore replaced at 4 in buf, which gives "aYYbYY".
        int diffOfLength = changeString.length() - searchStringLength;

        StringBuffer buf = new StringBuffer(value);

        // A negative index searches from the start, because String.indexOf treats it as 0.
        while ( index < valueLength )
        {
            // Matches are searched in the original value, and offset converts each found position
            // into the buffer, whose length changes by diffOfLength after every replacement.
            lastIndex = value.indexOf(searchString, index);
            if ( lastIndex < 0 )
            {
                break;
            } else
            {
                // 앞선 치환으로 변한 길이만큼 위치를 보정한다
                buf.replace(lastIndex + offset, lastIndex + offset + searchStringLength, changeString);
            }
            // Searching resumes after the match, so matches never overlap. An empty searchString
            // never advances and the loop does not end.
            index = lastIndex + searchStringLength;
            offset += diffOfLength;
        }
        return buf.toString();

    }

    /**
     * 날자 와 hhmm 형태의 시간을 표시해준다. 빈문자는 처리해준다.
     * formateDateTime("200901", "1000" ) ; // 2009-01 10:00
     * @param ysFrom1 날자  
     * @param ysFrom2 시간 
     * @return String yyyy-mm hh:mi 형태의 문자열
     */
    public String formateDateTime(   String ysFrom1,
                                    String ysFrom2
    )
    {
        if ( ysFrom1 == null )
            ysFrom1 = "";
        // The length is tested on the trimmed text but substring works on the untrimmed text. Any
        // other length passes through unchanged.
        if (ysFrom1.trim().length()==6)
            ysFrom1 = ysFrom1.substring(0,4) + "-" + ysFrom1.substring(4,6);
        // After the 6-character branch the text is 7 long, so this branch cannot fire on the same
        // input.
        if (ysFrom1.trim().length()==8)
            ysFrom1 = ysFrom1.substring(0,4) + "-" + ysFrom1.substring(4,6)+ "-"+ ysFrom1.substring(6,8);

        // 시간 구분자의 표시

        if ( ysFrom2 == null )
            ysFrom2 = "";

        if (ysFrom2.trim().length()==4)
            ysFrom2 = ysFrom2.substring(0,2) + ":" + ysFrom2.substring(2,4);

        if (ysFrom2.trim().length()==6)
            ysFrom2 = ysFrom2.substring(0,2) + ":" + ysFrom2.substring(2,4)+":"+ysFrom2.substring(4,6);

        // A blank date or time leaves no stray space because the joined text is trimmed. For
        // example, ("20090623", null) gives "2009-06-23".
        return (ysFrom1.trim() + " " + ysFrom2.trim()).trim();
     }

    /**
     * <pre>
     * 한 문자열에서  지정된 부분 문자열을 다른 부분 문자열로  바꾼다.
     * String original = "한국출판사" ; 
     * original = formatUtil.replaceAll(original, "한국", "서울") ;  // "서울출판사"
     * </pre>
     * @param org
     *            The original
     * @param oldWord
     *            The oldword
     * @param newWord
     *            The newWord
     * @return 바뀐 문자열
     */
    public String replaceAll(String org, String oldWord, String newWord)
    {
        String tgt = "";
        if(org == null) return "";
        if(org.equals("")) return "";

        int point = 0;
        int found;

        // An empty oldWord matches at the same point forever, so the loop never ends.
        while((found = (org.indexOf(oldWord, point))) >-1 ){
            tgt += org.substring(point,found) + newWord;
            point = found + oldWord.length();

        }
        // The tail after the last match is appended only when there was at least one match.
        // Otherwise org is returned as it was.
        if( (org.indexOf(oldWord)) != -1 ) org = tgt + org.substring(org.lastIndexOf(oldWord)+oldWord.length(), org.length());
        return org;
    }

    /**
     * <pre>
     * 스트링을 받아서 int 로 변환한다. 공백이거나 변환할 수 없으면 0 을 반환한다.
     * int i = formatUtil.toIntOrZero ("123") 
     * </pre>
     * @param str Original String
     * @return int 값
     */
    public int toIntOrZero(String str)
    {
        int i = 0;

        try
        {
            // Blank input becomes "0", and text that is not a number becomes 0 through the catch
            // block.
            i = Integer.parseInt( nullToZero( str ) );
        }
        catch ( Exception err )
        {
            // Numbers outside the int range also end up here, so "2147483648" gives 0.
            i = 0;
        }
        return i;
    }

    /**
     * 다수개의  ZERO 로 된 스트링을 받아서 모두 ZERO 인경우에 "&nbsp" 로 반환한다
     * <pre>
     *  String s = zerosToNbsp ( "0000000" ) ; // return s = "&nbsp" ;
     * </pre>
     * @param s Original string
     * @return String "0" -> "&nbsp"
     */
    public String zerosToNbsp( String s )
    {
        if ( s == null )
        {
            s = "&nbsp";
            return s ;
        }

        StringBuffer buf = new StringBuffer();
        // The compare string is all '0' and as long as s, so only text made entirely of zeros
        // matches. "00a0" is returned unchanged.
        for (int i = 0; i < s.length(); i++)
        {
            buf.append('0');
        }

        String newS = new String(buf);
        // An empty string counts as all zeros, so "" also returns "&nbsp".
        if ( s.equals(newS ) )
        {
            s = "&nbsp";
            return s ;
        }

        return s;
    }

    /**
     * padRight 를 호출한다
     * <pre>
     * s = padLeftWrapper("10", 5, 'O')    // s = "10OOO"
     * </pre>
     * @param targetString Original String
     * @param length
     *            max length string
     * @param pad
     *            pad string
     * @return 생성된 string
     */
    public String padLeftWrapper( String targetString, int length, char pad )
    {
        // Pads on the right, since padRight is called, as the example "10" giving "10OOO" shows.
        return padRight( targetString, length, pad) ;
    }

    /**
     * return long type of paramete
     * <pre>
     * long l = 0 ;
     * l = formatUtil.parseLongOrZero ("432") // return 432
     * </pre>
     * @param str Original String
     * @return long type 값
     */
    public long parseLongOrZero(String str)
    {
        long i = 0;

        try
        {
            // nullToZero does not trim, so " 432" fails to parse and gives 0.
            i = Long.parseLong( nullToZero( str ) );
        }
        catch ( Exception err )
        {
            i = 0;
        }
        return i;
    }

    public String padLeftChar( String targetString,  int length, char pad )
    {
        char[] ca = {'0'} ;
        ca[0] = pad ;
        String sPad = new String(ca) ;

        String sLeft = "" ;
        String sTarget = "";
        int len = 0 ;

        if (targetString == null) targetString = "";
        len = targetString.length();

        // Strings already at or over length are returned as they are and never truncated.
        if ( len >= length) return targetString;


        // The pad count is length minus the current length. For "10" with length 4, two pad
        // characters are added, which gives "--10". A null target yields only pad characters.
        for (int subL=0; subL < ( length - len ); subL++)
        {
            sLeft = sLeft + sPad ;
        }
        sTarget = sLeft + targetString;

        return sTarget;
    } 

    /**
     * 날자를 한글 형식으로 표시한다. <br>
     * formatKoreanDate("20090623") -> "2009년 06월 23일"  <br>
     * 
     * @param ysFrom1 날자
     * @return String 한글 형식의 날자
     */
    public String formatKoreanDate(String ysFrom1)
    {

        if ( ysFrom1 == null )
            ysFrom1 = "";
        // Only input of 6 or 8 characters is reformatted, and 6 characters give "2009년 06월" with
        // no day. Other lengths, including blank input, are returned as given, and null becomes
        // "".
        if (ysFrom1.trim().length()==6)
            ysFrom1 = ysFrom1.substring(0,4) + "년 " + ysFrom1.substring(4,6) + "월" ;
        if (ysFrom1.trim().length()==8)
            ysFrom1 = ysFrom1.substring(0,4) + "년 " + ysFrom1.substring(4,6)+ "월 "+ ysFrom1.substring(6,8)+ "일";

        return ysFrom1;

     }

    /**
     * <pre>
     * 우측에 'pad' 지정된 문자를 삽입하여 String 을 생성한다.
     * s = padRight ( "front", 7, 'O') ;   // s = "frontOO"
     * @param targetString
     *            Original String
     * @param length
     *            max length
     * @param pad
     *            pad String
     * @return padRight String</pre>
     */
    public String padRight( String targetString, int length, char pad )
    {
        char[] ca = {'0'} ;
        ca[0] = pad ;
        String sPad = new String(ca) ;

        String sRight = "" ;
        String sTarget = "";
        int len = 0 ;

        if (targetString == null) targetString = "";
        len = targetString.length();

        // As in padLeftChar, a long string is never cut. For "front" with length 7, two pad
        // characters are added.
        if ( len >= length) return targetString;

        for (int subL=0; subL < ( length - len ); subL++)
        {
            sRight = sRight + sPad ;
        }
        sTarget = targetString + sRight ;

        return sTarget;
    }

    /**
     * 날자와 그구분자를 받아서 구분자로 끊어 표시한다.
     * @param ysFrom1 날자
     * @param ysDateSeparator1 날자 구분자
     * @return String 입력된 날짜를 구분자에 의해 자리수 별로 끊은 문자열
     */
    public String formatDateWithSeparator(  String ysFrom1,
                                            String ysDateSeparator1)
    {
        if ( ysFrom1 == null )
            ysFrom1 = "";
        // For example, "20090623" with "." gives "2009.06.23". Input of any other length is
        // returned unchanged.
        if (ysFrom1.trim().length()==6)
            ysFrom1 = ysFrom1.substring(0,4) + ysDateSeparator1 + ysFrom1.substring(4,6);
        if (ysFrom1.trim().length()==8)
            ysFrom1 = ysFrom1.substring(0,4) + ysDateSeparator1 + ysFrom1.substring(4,6)+ ysDateSeparator1 + ysFrom1.substring(6,8);

        return ysFrom1;
     }

    /**
     * 스트링을 받아서 null 이거나 모두 ZERO 인경우에 "" 을 만들어준다
     * @param s Original String
     * @return String 처리된 문자열
     */
    public String zerosToEmpty( String s )
    {
        // null and strings of only zeros both map to "", while "0100" is returned unchanged.
        if ( s == null )
        {
            s = "";
            return s ;
        }

        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            buf.append('0');
        }

        String newS = new String(buf);
        // As with zerosToNbsp, an empty string matches the all-zero pattern.
        if ( s.equals(newS ) )
        {
            s = "";
            return s ;
        }

        return s;
    }

    /**
     * <pre>
     * 스트링을 받아서 null 인경우에 "" 만들어준다 .
     * s = nullToEmpty (null) ;    // s 는 "" 공백이 된다.
     * s = nullToEmpty ("no")  // s 는 "no" 그자체가 된다.
     * @param str 원시 스트링
     * @return String null 시에 빈 스트링으로 치환한다.</pre>
     */
    public String nullToEmpty( String str )
    {
        if ( str == null )
            str = "";
        return str;
    }

    /**
     * 숫자 문자열을 파싱하여 콤마가 붙은 통화형으로 표현해준다.
     * <pre>
     * s = formatParsedNumber  ("1234")   // "1,234" 가 된다
     * </pre>
     * @param srcno number 형태의 string
     * @return the string
     */
    public String formatParsedNumber(String srcno)
    {
        if (srcno == null)  return "";
        if (srcno.length() == 0)  return "";
        // Grouping commas in the input are accepted, and fractions are dropped by longValue. So
        // "1,234.9" becomes 1234 and formats as "1,234".
        java.text.NumberFormat nformat1 = java.text.NumberFormat.getInstance(java.util.Locale.KOREA);
        long longNo = 0;
        // parse reads only the leading number, so "12ab" gives 12. Unparsable text leaves 0 and
        // formats as "0".
        try { longNo = nformat1.parse(srcno).longValue(); }
        catch(java.text.ParseException pe) {}
        return formatLong(longNo);
    }

} // --- end of class --------------------------------------------------------
