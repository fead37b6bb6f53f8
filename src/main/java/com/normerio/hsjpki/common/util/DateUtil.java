/*
 * Computes and formats calendar dates in Tokyo time. Most methods take or return yyyyMMdd or
 * yyyyMM strings. Loading the class replaces the JVM default time zone with Asia/Tokyo, and the
 * static formatters rely on that default being in place. Day gaps are measured by subtracting
 * Calendar milliseconds. addDays, addDaysToDate and subtractDays instead walk month-length tables
 * using the Gregorian leap rule. currentStamp creates an instance because currentDate and
 * currentTime are instance methods.
 */
package com.normerio.hsjpki.common.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 여러가지 시스템간의 타임존 차이가 나는 경우를 방지한다. 날짜와 시간을 계산한다. 시간간격을 계산한다.
 */
public class DateUtil
{

    /**
     * toTokyoDate adds this many minutes, so that conversion leaves the instant unchanged.
     */
    public static final int ZERO = 0;
    /**
     * The initializer below installs this Tokyo zone object as the JVM default, so the change
     * affects every later caller of TimeZone.getDefault().
     */
    public static TimeZone tokyoZone = TimeZone.getTimeZone("Asia/Tokyo");

    /**
     * Static initializers run in textual order, so this block runs after tokyoZone is assigned and
     * before defaultZone is read.
     */
    static
    {
        // setID changes only the name; the rules and offset are those of Asia/Tokyo.
        tokyoZone.setID("Asia/Tokyo");
        // Every SimpleDateFormat or Calendar created later without an explicit zone picks this up,
        // including the formatters in formatDate and formatUtc.
        TimeZone.setDefault(tokyoZone);
    }

    /**
     * Read after the setDefault call above, so it holds Asia/Tokyo; moving this declaration above
     * the static block would capture the previous JVM default instead.
     */
    public static final TimeZone defaultZone = TimeZone.getDefault();

    /**
     * 날수 차이 구하기
     * 
     * @return String 날수 차이
     * @param String
     *        : strDate1 시작일자(yyyyMMdd)
     * @param String
     *        : strDate2 종료일자(yyyyMMdd)
     */
    public static String dataDayGap(String strDate1, String strDate2)
    {

        // Stays null when the Calendar work below throws. Null or empty input returns an empty
        // string instead.
        String returnVal = null;

        if (strDate1 == null || strDate2 == null || strDate1.length() == 0 || strDate2.length() == 0)
        {
            return "";
        }

        // Parsing runs before the try, so short or non-numeric input throws
        // StringIndexOutOfBoundsException or NumberFormatException to the caller rather than
        // returning null.
        int year1 = Integer.parseInt(strDate1.substring(0, 4));
        int month1 = Integer.parseInt(strDate1.substring(4, 6));
        int day1 = Integer.parseInt(strDate1.substring(6, 8));

        int year2 = Integer.parseInt(strDate2.substring(0, 4));
        int month2 = Integer.parseInt(strDate2.substring(4, 6));
        int day2 = Integer.parseInt(strDate2.substring(6, 8));

        try
        {

            // The JDK maps the legacy ID JST to Asia/Tokyo. getInstance starts each calendar at
            // the current moment, and set changes only year, month and day, so both keep nearly
            // the same time of day, which cancels in the subtraction.
            Calendar calDate1 = Calendar.getInstance(TimeZone.getTimeZone("JST"));
            Calendar calDate2 = Calendar.getInstance(TimeZone.getTimeZone("JST"));

            // Calendar의 월은 0부터 시작한다.
            calDate1.set(year1, month1 - 1, day1);
            calDate2.set(year2, month2 - 1, day2);

            long lDate1 = calDate1.getTime().getTime();
            long lDate2 = calDate2.getTime().getTime();

            long difference = lDate2 - lDate1;

            // Tokyo has no daylight saving, so every day is 86,400,000 ms, and integer division
            // truncates toward zero. Example: 20240101 to 20240111 gives 864,000,000 ms, returned
            // as "10"; reversed order gives "-10".
            difference = (difference / 86400L / 1000L);

            returnVal = Long.toString(difference);

        } catch (Exception e)
        {
            System.out.println("ejb:" + "getDataGap(Error)" + e.toString());
            returnVal = null;
        }

        return returnVal;
    }

    /**
     * @param dt
     *        처리할날자
     * @param param
     *        출력 패턴
     * @return 패턴에 따라 포맷된 날자
     */
    public static String formatDate(java.util.Date dt, String param)
    {
        // applyPattern replaces the initial pattern. Locale.KOREA governs localized text such as
        // month and weekday names. The zone is the JVM default when the formatter is built, which
        // is Asia/Tokyo once this class has loaded.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss", Locale.KOREA);
        sdf.applyPattern(param);
        return sdf.format(toTokyoDate(dt));
    }

    public static Date toTokyoDate(Date date)
    {
        // Adding ZERO minutes yields a new Date with the same instant; the displayed zone comes
        // from the formatter, not from this Date.
        Calendar cal = Calendar.getInstance(defaultZone, Locale.KOREA);
        cal.setTime(date);
        cal.add(Calendar.MINUTE, ZERO);

        return cal.getTime();
    }

    /**
     * 시작일자와 종료일자(yyyyMMdd)를 입력하여 그 차이를 Millis로 riturn한다.
     * 
     * @param startDate
     * @param endDate
     */
    public static long gapMillis(final String startDate, final String endDate)
    {
        // Null or empty input and any failure inside the try all return 0, which is also the
        // result for two equal dates.
        long gap = 0;

        if (startDate == null || endDate == null || startDate.length() == 0 || endDate.length() == 0)
        {
            return 0;
        }

        final int year1 = Integer.parseInt(startDate.substring(0, 4));
        final int month1 = Integer.parseInt(startDate.substring(4, 6));
        final int day1 = Integer.parseInt(startDate.substring(6, 8));

        final int year2 = Integer.parseInt(endDate.substring(0, 4));
        final int month2 = Integer.parseInt(endDate.substring(4, 6));
        final int day2 = Integer.parseInt(endDate.substring(6, 8));

        final long lDate1;
        final long lDate2;
        try
        {

            // As in dataDayGap, both calendars keep the current time of day, so only the date
            // fields drive the difference.
            final Calendar calDate1 = Calendar.getInstance(TimeZone.getTimeZone("JST"));
            final Calendar calDate2 = Calendar.getInstance(TimeZone.getTimeZone("JST"));

            // Calendar의 월은 0부터 시작한다.
            calDate1.set(year1, month1 - 1, day1);
            calDate2.set(year2, month2 - 1, day2);

            lDate1 = calDate1.getTime().getTime();
            lDate2 = calDate2.getTime().getTime();

        } catch (Exception e)
        {
            System.out.println("gapSecond(Error)" + e.toString());
            return 0;
        }
        // Example: 20240101 to 20240102 yields about 86,400,000; the value is negative when
        // endDate precedes startDate.
        gap = lDate2 - lDate1;
        return gap;
    }

    public static String currentStamp()
    {
        // The result is 14 characters: yyyyMMdd from currentDate followed by HHmmss from
        // currentTime.
        DateUtil dbDateUtil = new DateUtil();
        return dbDateUtil.currentDate() + dbDateUtil.currentTime();
    }

    public static String formatUtc(java.util.Date dt, String param)
    {
        // The formatter runs in the Tokyo default zone, and the Date it receives has been pulled
        // back nine hours.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss", Locale.KOREA);
        sdf.applyPattern(param);
        return sdf.format(toUtcDate(dt));
    }

    public static Date toUtcDate(Date date)
    {
        // Tokyo is a fixed UTC+9 with no daylight saving. Shifting the instant back nine hours and
        // then formatting in Tokyo time prints the UTC wall clock. Example: 12:00 Tokyo, which is
        // 03:00 UTC, is printed as 03:00.
        Calendar cal = Calendar.getInstance(defaultZone, Locale.KOREA);
        cal.setTime(date);
        // 9시간을 뺀다.
        cal.add(Calendar.HOUR, -9);

        return cal.getTime();
    }

    // ----- <LastDayNumber>
    // ----------------------------------------------------------------
    public String lastDayNumber(String DateString)
    {
        // DateString format : yyyyMM (Ex : 200412)
        // return : 해당 월의 마지막 날

        int gap = 86400;
        // DateString must hold at least six digits as yyyyMM; null or shorter input throws.
        int year = Integer.parseInt(DateString.substring(0, 4));
        ;
        int month = Integer.parseInt(DateString.substring(4, 6));
        ;
        int day = 1;

        Calendar tmpTime2 = Calendar.getInstance(TimeZone.getTimeZone("JST"));
        // The month is one-based, but Calendar months are zero-based, so this targets the first
        // day of the following month. Lenient rollover turns month 12 into January of the next
        // year. Example: "202402" sets March 1, 2024.
        tmpTime2.set(year, month, day);

        // -- 1일 뺀다.
        Date tmpDate2 = tmpTime2.getTime();
        // Stepping back 86,400 seconds lands on the previous date, since the Tokyo zone has no
        // daylight saving. For "202402" that is February 29, returned as "29".
        tmpDate2 = new Date(tmpDate2.getTime() - ((long)gap * 1000));
        tmpTime2.setTime(tmpDate2);

        String returnString = String.valueOf(tmpTime2.get(Calendar.DAY_OF_MONTH));
        return returnString;
    }

    // ----- <Current Time>
    // ----------------------------------------------------------------
    public String currentTime()
    {
        String returnField = "";

        DecimalFormat decimalFormat = new DecimalFormat("00");

        // Each field reads the clock through its own Calendar. Hours are 24-hour and every field
        // is zero-padded; 9:05:03 becomes "090503".
        int hh = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("JST")).get(java.util.Calendar.HOUR_OF_DAY);
        int mm = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("JST")).get(java.util.Calendar.MINUTE);
        int ss = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("JST")).get(java.util.Calendar.SECOND);
        returnField = decimalFormat.format(hh) + decimalFormat.format(mm) + decimalFormat.format(ss);

        return returnField;

    }

    /**
     * 오늘 기준 prev일 전 날짜 구하기
     * 
     * @param prev
     * @return yyyyMMdd
     */
    public String dateDaysAgo(int prev)
    {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        Calendar tBeforeDate = Calendar.getInstance(TimeZone.getTimeZone("JST"));
        // The 24L forces long arithmetic, so the millisecond product does not overflow int for
        // large prev. A negative prev gives a future date.
        tBeforeDate.setTime(new Date(System.currentTimeMillis() - prev * 24L * 60 * 60 * 1000));
        int beYear = tBeforeDate.get(Calendar.YEAR);
        int beMonth = tBeforeDate.get(Calendar.MONTH) + 1;
        int beDay = tBeforeDate.get(Calendar.DAY_OF_MONTH);
        // The year is not padded; month and day are two digits each.
        return beYear + decimalFormat.format(beMonth) + decimalFormat.format(beDay);
    }

    // ----- <Last Day Of Month>
    // ----------------------------------------------------------------
    public String lastDayOfMonth(String DateString)
    {
        // DateString format : yyyyMM (Ex : 200412)
        // return : 해당 월의 마지막 날짜 (yyyyMMdd)

        int gap = 86400;
        int year = Integer.parseInt(DateString.substring(0, 4));
        ;
        int month = Integer.parseInt(DateString.substring(4, 6));
        ;
        int day = 1;

        Calendar tmpTime2 = Calendar.getInstance(TimeZone.getTimeZone("JST"));
        // The same one-based month passed to the zero-based field as in lastDayNumber, so this is
        // the first day of the next month.
        tmpTime2.set(year, month, day);

        // -- 1일 뺀다.
        Date tmpDate2 = tmpTime2.getTime();
        tmpDate2 = new Date(tmpDate2.getTime() - ((long)gap * 1000));
        tmpTime2.setTime(tmpDate2);

        String monthString = "";
        // Only the month needs padding, because the day appended below is a last day of month and
        // so is at least 28. Example: "200412" gives "20041231".
        if (month < 10)
        {
            monthString = "0" + String.valueOf(month);
        } else
        {
            monthString = String.valueOf(month);
        }

        String returnString = String.valueOf(year) + monthString + String.valueOf(tmpTime2.get(Calendar.DAY_OF_MONTH));

        return returnString;
    }

    // ----- <Add Date>
    // -------------------------------------------------------------------
    public String addDays(String dateString, long days)
    {

        // intValue keeps only the low 32 bits of days. A count of zero skips both loops and
        // returns the input date re-padded.
        int dayCount = (new Long(days)).intValue();
        int yearNo = Integer.valueOf(dateString.substring(0, 4)).intValue();
        int monthNo = Integer.valueOf(dateString.substring(4, 6)).intValue();
        int dayNo = Integer.valueOf(dateString.substring(6, 8)).intValue();
        String year;
        String month;
        String day;

        // q holds the length of the month being examined, remain the days counted in that month,
        // and r keeps the walk going.
        int q = 0;
        boolean r = true;
        int remain;
        if (dayCount > 0)
        {
            int sub;
            while (r)
            {
                // Month lengths here use the Gregorian leap rule for yearNo.
                switch (monthNo)
                {
                case 1:
                    q = 31;
                    break;
                case 2:
                    if (yearNo % 4 == 0 && yearNo % 100 != 0 || yearNo % 400 == 0)
                    {
                        q = 29;
                    } else
                    {
                        q = 28;
                    }
                    break;
                case 3:
                    q = 31;
                    break;
                case 4:
                    q = 30;
                    break;
                case 5:
                    q = 31;
                    break;
                case 6:
                    q = 30;
                    break;
                case 7:
                    q = 31;
                    break;
                case 8:
                    q = 31;
                    break;
                case 9:
                    q = 30;
                    break;
                case 10:
                    q = 31;
                    break;
                case 11:
                    q = 30;
                    break;
                case 12:
                    q = 31;
                    break;
                }
                // remain is the number of days left to the month end. If it equals dayCount, the
                // walk stops on the last day. If it is smaller, remain+1 days are used to reach
                // the 1st of the next month. Otherwise the count is added in place. Example:
                // 20240130 + 5 moves to February 1 with 3 left, then gives "20240204".
                remain = q - dayNo;
                if (remain == dayCount)
                {
                    dayNo = q;
                    r = false;
                } else if (remain < dayCount)
                {
                    sub = dayCount - (remain + 1);
                    monthNo += 1;
                    dayNo = 1;
                    if (monthNo > 12)
                    {
                        yearNo += 1;
                        monthNo = 1;
                    }
                    dayCount = sub;
                } else
                {
                    dayNo += dayCount;
                    r = false;
                }
            }
        } else if (dayCount < 0)
        {
            int sum;
            int m;
            int y;
            while (r)
            {
                // Backward steps need the length of the previous month, wrapping to December of
                // the prior year, because that is where the walk lands.
                m = monthNo - 1;
                y = yearNo;
                if (m < 1)
                {
                    m = 12;
                    y = yearNo - 1;
                }
                switch (m)
                {
                case 1:
                    q = 31;
                    break;
                case 2:
                    if (y % 4 == 0 && y % 100 != 0 || y % 400 == 0)
                    {
                        q = 29;
                    } else
                    {
                        q = 28;
                    }
                    break;
                case 3:
                    q = 31;
                    break;
                case 4:
                    q = 30;
                    break;
                case 5:
                    q = 31;
                    break;
                case 6:
                    q = 30;
                    break;
                case 7:
                    q = 31;
                    break;
                case 8:
                    q = 31;
                    break;
                case 9:
                    q = 30;
                    break;
                case 10:
                    q = 31;
                    break;
                case 11:
                    q = 30;
                    break;
                case 12:
                    q = 31;
                    break;
                }
                // remain is the zero-based day index after the move. If it is negative, dayNo days
                // are used to reach the last day of the previous month, leaving remain+1 still to
                // subtract. Example: 20240303 − 5 gives February 29 with −2 left, then "20240227".
                remain = dayNo - 1 + dayCount;
                if (remain == 0)
                {
                    dayNo = 1;
                    r = false;
                } else if (remain < 0)
                {
                    sum = remain + 1;
                    dayNo = q;
                    monthNo = m;
                    yearNo = y;
                    dayCount = sum;
                } else
                {
                    dayNo = dayNo + dayCount;
                    r = false;
                }
            }
        }

        year = Integer.toString(yearNo);
        month = Integer.toString(monthNo);
        day = Integer.toString(dayNo);
        // Pads month and day so the result is always yyyyMMdd for four-digit years.
        if (monthNo < 10)
        {
            month = "0" + month;
        }
        if (dayNo < 10)
        {
            day = "0" + day;
        }

        return year + month + day;

    }

    // ----- <Remove Occurrences>
    // ----------------------------------------------------------------
    public String removeOccurrences(String source, String rc, int occurrenceNo)
    {
        // A null source or rc throws NullPointerException here. An empty source, an empty rc or a
        // negative occurrenceNo returns source unchanged.
        if (source.length() < 1)
        {
            return source;
        }
        if (rc.length() < 1)
        {
            return source;
        }
        if (occurrenceNo < 0)
        {
            return source;
        }

        // While occurrenceNo is above 1, each pass drops everything through the first rc and
        // decrements the count. At 1 or below, the text is cut before the next rc, so the result
        // is the segment after the (n−1)th occurrence. Example: "a,b,c" with "," gives "b" for 2,
        // "a" for 0 or 1, and "c" for 5, because the loop ends when no rc remains.
        while (source.length() > 0 && source.indexOf(rc) >= 0)
        {
            if (occurrenceNo <= 1)
            {
                source = source.substring(0, source.indexOf(rc));
                break;
            } else
            {
                source = source.substring(source.indexOf(rc) + rc.length(), source.length());
                occurrenceNo--;
            }
        }

        return source;
    }

    // ----- <Day Of Week>
    // ------------------------------------------------------------------
    public int dayOfWeek()
    {
        // Uses the Calendar constants, from 1 for Sunday to 7 for Saturday, in Tokyo time;
        // dayOfWeekKorean maps these values.
        return java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("JST")).get(java.util.Calendar.DAY_OF_WEEK);
    }

    // ----- <Add Date>
    // -------------------------------------------------------------------
    public String addDaysToDate(String targetDateString, String addDay)
    {
        // A fresh table on each call, so the February adjustments below do not carry over between
        // calls.
        int[] daysPerMonth = {
            31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
        };
        int newYear = new Integer(targetDateString.substring(0, 4)).intValue();
        int newMonth = new Integer(targetDateString.substring(4, 6)).intValue();
        int newDay = new Integer(targetDateString.substring(6, 8)).intValue();

        // February gets 29 days for the starting year when the Gregorian rule holds.
        if ((newYear % 4 == 0) && (newYear % 100 != 0) || (newYear % 400 == 0))
        {
            daysPerMonth[1] = 29;
        } else
        {
            daysPerMonth[1] = 28;
        }

        // addDay is parsed as an int, so non-numeric text throws NumberFormatException.
        int newTargetDay = newDay + new Integer(addDay).intValue();
        newDay = newTargetDay;

        // This loop carries only overflow past a month end. Example: 20231230 plus "40" gives 70,
        // then 39 in January 2024, then 8 in February, so the result is "20240208".
        while (newDay > daysPerMonth[newMonth - 1])
        {
            newDay = newDay - daysPerMonth[newMonth - 1];
            newMonth++;
            if (newMonth > 12)
            {
                newYear++;
                // February is recomputed when the carry enters a new year.
                if ((newYear % 4 == 0) && (newYear % 100 != 0) || (newYear % 400 == 0))
                {
                    daysPerMonth[1] = 29;
                } else
                {
                    daysPerMonth[1] = 28;
                }
                newMonth = 1;
            }
        }

        String YEAR = new Integer(newYear).toString();
        String MONTH = new Integer(newMonth).toString();
        String DAY = new Integer(newDay).toString();

        if (MONTH.length() == 1)
        {
            MONTH = "0" + MONTH;
        }
        if (DAY.length() == 1)
        {
            DAY = "0" + DAY;
        }

        return YEAR + MONTH + DAY;
    }

    // ----- <Current Date>
    // ----------------------------------------------------------------
    public String currentDate()
    {
        String returnField = "";

        DecimalFormat decimalFormat = new DecimalFormat("00");

        // Year, month and day are each read from a separate Calendar instance; month is shifted
        // from zero-based to one-based.
        int year = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("JST")).get(java.util.Calendar.YEAR);
        int month = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("JST")).get(java.util.Calendar.MONTH) + 1;
        int day = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("JST")).get(java.util.Calendar.DAY_OF_MONTH);
        returnField = String.valueOf(year) + decimalFormat.format(month) + decimalFormat.format(day);

        return returnField;
    }

    // ----- <Subtract Days>
    // ----------------------------------------------------------------
    public String subtractDays(String targetDateString, String sub)
    {
        int[] daysPerMonth = {
            31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
        };
        int newYear = new Integer(targetDateString.substring(0, 4)).intValue();
        int newMonth = new Integer(targetDateString.substring(4, 6)).intValue();
        int newDay = new Integer(targetDateString.substring(6, 8)).intValue();

        // February starts with the leap length for the starting year and is recomputed when the
        // loop crosses into an earlier year.
        if ((newYear % 4 == 0) && (newYear % 100 != 0) || (newYear % 400 == 0))
        {
            daysPerMonth[1] = 29;
        } else
        {
            daysPerMonth[1] = 28;
        }

        int addDay = new Integer(sub).intValue();

        // While the remaining count reaches the current day number, those days are used to step
        // back to the last day of the previous month. Using >= keeps the final day at 1 or more,
        // so 20240303 minus "3" gives February 29, not March 0.
        while (addDay >= newDay)
        {
            addDay = addDay - newDay;
            newMonth--;

            if (newMonth < 1)
            {
                newYear--;
                if ((newYear % 4 == 0) && (newYear % 100 != 0) || (newYear % 400 == 0))
                {
                    daysPerMonth[1] = 29;
                } else
                {
                    daysPerMonth[1] = 28;
                }
                newMonth = 12;
            }

            // newDay becomes the full length of the month just entered, so the next test compares
            // against its last day. Example: 20240105 minus "10" leaves 5 to subtract from
            // December's 31, giving "20231226".
            newDay = daysPerMonth[newMonth - 1];
        }

        String YEAR = new Integer(newYear).toString();
        String MONTH = new Integer(newMonth).toString();
        // The remaining count is subtracted from the current day number, which gives a value from
        // 1 up to newDay.
        String DAY = new Integer(newDay - addDay).toString();

        if (MONTH.length() == 1)
        {
            MONTH = "0" + MONTH;
        }
        if (DAY.length() == 1)
        {
            DAY = "0" + DAY;
        }

        return YEAR + MONTH + DAY;
    }

    // -------- <Day Of Week Korean>
    // ------------------------------------------------------------------
    public String dayOfWeekKorean()
    {
        String returnString;
        // Converts Calendar weekday values 1 to 7, Sunday through Saturday, into Korean weekday
        // names; any other value yields an empty string.
        switch (dayOfWeek())
        {
        case 2:
            returnString = "월요일";
            break;
        case 3:
            returnString = "화요일";
            break;
        case 4:
            returnString = "수요일";
            break;
        case 5:
            returnString = "목요일";
            break;
        case 6:
            returnString = "금요일";
            break;
        case 7:
            returnString = "토요일";
            break;
        case 1:
            returnString = "일요일";
            break;
        default:
            returnString = "";
            break;
        }
        return returnString;
    }

}
