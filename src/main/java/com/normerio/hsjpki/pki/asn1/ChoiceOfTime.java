/*
 * Holds one instant in a GMT calendar together with the ASN.1 time type it is read from or written
 * as; UTCTime is the default, and any other type is handled as a four-digit-year time. A value
 * comes from a Date, from the current time, or from parsing the string inside an ASN.1 value.
 * parse fills the calendar field by field and then moves it by any explicit offset, so the
 * calendar ends up in UTC. formatAsn turns the calendar back into a digit string ending in "Z",
 * and toASN1 wraps that string in a value of the current type.
 */
package com.normerio.hsjpki.pki.asn1;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ChoiceOfTime {
    public ASN1Type type = ASN1Type.utcTimeType;
    public GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));

    /**
     * Puts a "0" in front and keeps the last two characters, so 7 gives "07" and 2024 gives "24".
     */
    public static String twoDigits(int number) {
        String s = new String("0").concat(String.valueOf(number));
        return s.substring(s.length() - 2);
    }

    public ChoiceOfTime() {
        calendar.setTime(new Date());
    }

    public ChoiceOfTime(Date date) {
        calendar.setTime(date);
    }

    /**
     * The ASN.1 value's content must be a String; a parse failure is turned into an ASN1Exception.
     */
    public ChoiceOfTime(ASN1 value) throws ASN1Exception {
        try {
            type = value.getType();
            parse((String) value.getValue());
        } catch (ParseException pe) {
            throw new ASN1Exception("ChoiceOfTime 타입이 없습니다.");
        }
    }

    public ChoiceOfTime(String value, ASN1Type t) throws ParseException {
        type = t;
        parse(value);
    }

    /**
     * Reads the string as a state machine: state 0 reads the year (2 or 4 digits, depending on
     * type), states 1 to 5 read month, day, hour, minute and second, and state 6 reads an optional
     * offset. The month is stored minus 1 because Calendar months start at 0.
     */
    private void parse(String value) throws ParseException {
        int pos = 0;
        int state = 0;
        try {
            int end = value.length();
            // The loop stops while one character is still unread, so a trailing "Z" never reaches
            // state 6. For "240101120000Z" (13 characters) the loop ends with pos at 12.
            while (pos < end - 1) {
                int num;
                /* 오류 위치가 필드 끝을 가리키도록 위치를 먼저 옮긴다. */
                switch (state) {
                    case 0:
                        if (type.equals(ASN1Type.utcTimeType)) {
                            pos += 2;
                            num = Integer.parseInt(value.substring(pos - 2, pos));
                            // Two-digit years up to 50 fall in the 2000s and the rest in the
                            // 1900s: "49" becomes 2049, "50" becomes 2050 and "51" becomes 1951.
                            num += num <= 50 ? 2000 : 1900;
                            calendar.set(Calendar.YEAR, num);
                        } else {
                            pos += 4;
                            calendar.set(Calendar.YEAR, new Integer(value.substring(pos - 4, pos)).intValue());
                        }
                        break;
                    case 1:
                        pos += 2;
                        calendar.set(Calendar.MONTH, new Integer(value.substring(pos - 2, pos)).intValue() - 1);
                        break;
                    case 2:
                        pos += 2;
                        calendar.set(Calendar.DATE, new Integer(value.substring(pos - 2, pos)).intValue());
                        break;
                    case 3:
                        pos += 2;
                        calendar.set(Calendar.HOUR_OF_DAY, new Integer(value.substring(pos - 2, pos)).intValue());
                        break;
                    case 4:
                        pos += 2;
                        calendar.set(Calendar.MINUTE, new Integer(value.substring(pos - 2, pos)).intValue());
                        break;
                    case 5:
                        pos += 2;
                        calendar.set(Calendar.SECOND, new Integer(value.substring(pos - 2, pos)).intValue());
                        break;
                    case 6:
                        /* 지역 시간 오프셋만큼 되돌려 UTC로 맞춘다. */
                        if (value.charAt(pos) == '+') {
                            pos += 3;
                            // For "+0900" the first pos += 3 skips the sign and reads "09", then 9
                            // hours and 0 minutes are taken off, so a local 12:00 becomes 03:00
                            // UTC.
                            calendar.add(Calendar.HOUR_OF_DAY, -new Integer(value.substring(pos - 2, pos)));
                            pos += 2;
                            calendar.add(Calendar.MINUTE, -new Integer(value.substring(pos - 2, pos)));
                        } else if (value.charAt(pos) == '-') {
                            pos += 3;
                            calendar.add(Calendar.HOUR_OF_DAY, new Integer(value.substring(pos - 2, pos)));
                            pos += 2;
                            calendar.add(Calendar.MINUTE, new Integer(value.substring(pos - 2, pos)));
                        }
                        pos = value.length();
                        break;
                    case 7:
                        pos = value.length();
                }
                ++state;
            }
            return;
        } catch (NumberFormatException e) {
            // Only a non-numeric field is reported here; the offset is the end of the field that
            // failed.
            throw new ParseException("일자(date) 파싱 오류.", pos);
        }
    }

    /**
     * Always ends with "Z" and has no fractional seconds. For 2024-03-05 07:08:09, UTCTime gives
     * "240305070809Z" and the other type gives "20240305070809Z".
     */
    private String formatAsn() {
        String s = (new String())
                .concat(type.equals(ASN1Type.utcTimeType) ? twoDigits(calendar.get(Calendar.YEAR))
                        : String.valueOf(calendar.get(Calendar.YEAR)))
                .concat(twoDigits(calendar.get(Calendar.MONTH) + 1))
                .concat(twoDigits(calendar.get(Calendar.DATE)))
                .concat(twoDigits(calendar.get(Calendar.HOUR_OF_DAY)))
                .concat(twoDigits(calendar.get(Calendar.MINUTE)))
                .concat(twoDigits(calendar.get(Calendar.SECOND)))
                .concat("Z");
        return s;
    }

    public ASN1Type getType() {
        return type;
    }

    public void setType(ASN1Type t) {
        type = t;
    }

    public Date getDate() {
        return calendar.getTime();
    }

    /**
     * Returns null if createWithValue throws InstantiationException.
     */
    public ASN1 toASN1() {
        ASN1 asn = null;
        try {
            asn = ASN1Type.createWithValue(type, formatAsn());
        } catch (InstantiationException e) {
        }
        return asn;
    }

    @Override
    public String toString() {
        return calendar.getTime().toString();
    }
}
