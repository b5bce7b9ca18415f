/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a short relative label in Chinese or English. Both
 * methods parse with one shared formatter in the default time zone and subtract the parsed time
 * from the current time in milliseconds. They pick a label by fixed thresholds of 1, 24, 48 and 72
 * hours and fall back to a "MM-dd" month and day. The labels count elapsed time, not calendar
 * days.
 */
package com.talvalia.until;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeDistanceUntil {

    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final SimpleDateFormat Formater = new SimpleDateFormat(TIME_PATTERN);
    private static final SimpleDateFormat MonthDayFormater = new SimpleDateFormat("MM-dd");

    /**
     * If parsing fails, the label set before the try is kept: "刚刚" or "Just now". For example,
     * 5,400,000 ms elapsed fails the one-hour test but is under a day, and 5,400,000/3,600,000
     * truncates to 1, giving "1小时前".
     */
    public static String getDistanceFromNow(String datetime, Language language) {
        String result = "unkonw";
        if (language.equals(Language.Chinese)) {
            result = "刚刚";
            Date date;
            try {
                date = Formater.parse(datetime); // 得到是时间
                // A future timestamp makes cha negative, which lands in the first branch with a
                // zero or negative minute count. The largest threshold, 259,200,000, is computed
                // in int and stays within int range.
                long cha = System.currentTimeMillis() - date.getTime(); // 得到毫秒,
                                                                        // 一天==1000*60*60*24
                if (cha < 1000 * 60 * 60) // 一小时内的，
                    result = (cha / (1000 * 60)) + "分钟前";
                else if (cha < 1000 * 60 * 60 * 24) // 一天内的，
                    result = (cha / (1000 * 60 * 60)) + "小时前";
                else if (cha < 1000 * 60 * 60 * 24 * 2) // 昨天
                    result = "昨天";
                else if (cha < 1000 * 60 * 60 * 24 * 3) // 前天
                    result = "前天";
                else
                    // 非常久的
                    result = MonthDayFormater.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (language.equals(Language.English)) {
            result = "Just now";
            Date date;
            try {
                date = Formater.parse(datetime); // 得到是时间
                long cha = System.currentTimeMillis() - date.getTime(); // 得到毫秒,
                                                                        // 一天==1000*60*60*24
                if (cha < 1000 * 60 * 60) // 一小时内的，
                    result = (cha / (1000 * 60)) + "minute ago";
                else if (cha < 1000 * 60 * 60 * 24) // 一天内的，
                    result = (cha / (1000 * 60 * 60)) + "hour ago";
                else if (cha < 1000 * 60 * 60 * 24 * 2) // 昨天
                    result = "Yesterday";
                else if (cha < 1000 * 60 * 60 * 24 * 3) // 前天
                    result = "The day before yesterday";
                else
                    // 非常久的
                    result = MonthDayFormater.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Like getDistanceFromNow, but without minute and hour labels: anything under 24 hours is
     * today. Because it counts elapsed time, 23:00 yesterday seen at 01:00 is 2 hours and gives
     * "今天" or "Today", while 48 to 72 hours gives "前天".
     */
    public static String getDistanceFromToday(String datetime, Language language) {
        String result = "unknow";
        if (language.equals(Language.Chinese)) {
            result = "刚刚";
            Date date;
            try {
                date = Formater.parse(datetime);
                long cha = System.currentTimeMillis() - date.getTime(); // 一天==1000*60*60*24
                if (cha < 1000 * 60 * 60 * 24) // 一天内的，
                    result = "今天";
                else if (cha < 1000 * 60 * 60 * 24 * 2) // 昨天
                    result = "昨天";
                else if (cha < 1000 * 60 * 60 * 24 * 3) // 前天
                    result = "前天";
                else
                    result = MonthDayFormater.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (language.equals(Language.English)) {
            result = "Just now";
            Date date;
            try {
                date = Formater.parse(datetime);
                long cha = System.currentTimeMillis() - date.getTime(); // 一天==1000*60*60*24
                if (cha < 1000 * 60 * 60 * 24) // 一天内的，
                    result = "Today";
                else if (cha < 1000 * 60 * 60 * 24 * 2) // 昨天
                    result = "Yeaterday";
                else if (cha < 1000 * 60 * 60 * 24 * 3) // 前天
                    result = "The day before yesterday";
                else
                    result = MonthDayFormater.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Both methods branch on exactly these two values.
     */
    public enum Language {
        Chinese, English,
    }
}
