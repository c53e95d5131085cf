/*
 * Date and time helpers. countDown builds relative-time labels from either a parsed date string or
 * a millisecond string, and other methods do day and month arithmetic with Calendar. getDateData
 * computes the exam countdown together with indices that rotate the motivational text and
 * background image. Each formatter and Calendar is created per call and uses the default locale
 * and time zone.
 */
package com.syrorex.gaozhongapp.util;

import com.syrorex.gaozhongapp.ui.entify.DateDataEntify;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间工具
 */
public class DateUtil {

    /**
     * Milliseconds in one day, used for the relative labels and the day counts.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    // CountDownActivity 的励志文字条数和背景图张数
    private static final int TEXT_COUNT = 31;
    private static final int BG_IMG_COUNT = 7;

    /**
     * 相对时间文字：刚刚、n分钟前、n小时前、n天前，30 天以上显示日期
     *
     * @param date   时间文字
     * @param format date 的格式，例如 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getCountDownDate(String date, String format) {
        try {
            // A string that does not match format is returned unchanged instead of a relative
            // label.
            return countDown(new SimpleDateFormat(format).parse(date).getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 同 getCountDownDate，时间为毫秒数文字
     */
    public static String getCountDownDateLong(String millis) {
        // Long.parseLong throws NumberFormatException for non-numeric input; this method does not
        // catch it.
        return countDown(Long.parseLong(millis));
    }

    private static String countDown(long time) {
        // A time in the future gives a negative diff and therefore falls into "刚刚".
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            // Integer division truncates, so 59 minutes 59 seconds shows "59分钟前".
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < DAY) {
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * 两个时间相差的天数，已开始的一天算一天（会员到 finishTime 为止），endDate 不晚于 startDate 时不大于 0；endDate 为 null 时为 0
     */
    public static int getDaysBetweenTwoDate(Date startDate, Date endDate) {
        if (endDate == null) {
            return 0;
        }
        // Ceil counts a started day as a whole one: 1.2 days gives 2, and a difference of -1.5
        // days gives -1.
        return (int) Math.ceil((endDate.getTime() - startDate.getTime()) / (double) DAY);
    }

    /**
     * 秒数转 "mm:ss"，例如 185 得 "03:05"
     */
    public static String getTime(int seconds) {
        // Minutes are not capped at 59, so 3600 seconds gives "60:00".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 毫秒数文字转 "yyyy-MM-dd HH:mm"
     */
    public static String getTimestampDate(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(millis)));
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份，1 到 12
     */
    public static int getMonth() {
        // Calendar.MONTH is zero-based, hence the +1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getNowDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 今天的日期 "yyyy-MM-dd"
     */
    public static String getNowDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 某年某月（1 到 12）的天数
     */
    public static int getDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, month and day set next count.
        calendar.clear();
        // month is 1-based and is converted to Calendar's zero-based month; getDays(2024, 2) gives
        // 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 日期 "yyyy-M-d" 是星期几：1 星期日，2 星期一 …… 7 星期六；无法解析时为 0
     */
    public static int getWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            // The pattern is yyyy-MM-dd, but SimpleDateFormat ignores the count of pattern letters
            // when parsing numbers, so "2024-6-7" parses as well.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            return calendar.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 高考倒计时：距下一次高考（6 月 7 日）的年份和天数，考试期间（6 月 7 日到 9 日）天数为 0；
     * 文字和背景图按年内第几天轮换
     */
    public static DateDataEntify getDateData() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        Calendar examEnd = Calendar.getInstance();
        examEnd.clear();
        // Midnight on June 10 ends the exam period: from then on the countdown targets the next
        // year.
        examEnd.set(year, Calendar.JUNE, 10);
        if (!today.before(examEnd)) {
            year++;
        }
        Calendar exam = Calendar.getInstance();
        exam.clear();
        exam.set(year, Calendar.JUNE, 7);
        Calendar day = Calendar.getInstance();
        day.clear();
        // Today at midnight, so the difference to the exam date is a whole number of days apart
        // from daylight-saving shifts, which the rounding absorbs.
        day.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        DateDataEntify dateDataEntify = new DateDataEntify();
        dateDataEntify.setCountDownYear(year);
        // On June 1 the count is 6; from June 7 to June 9 today is on or after the exam date, so
        // max gives 0.
        dateDataEntify.setCountDownDays(Math.max(0, (int) Math.round((exam.getTimeInMillis() - day.getTimeInMillis()) / (double) DAY)));
        int dayOfYear = today.get(Calendar.DAY_OF_YEAR);
        // Day of year 1 to 366, taken mod 31 and mod 7, cycles the indices through 0..30 and 0..6.
        dateDataEntify.setTextIndex(dayOfYear % TEXT_COUNT);
        dateDataEntify.setBgImgIndex(dayOfYear % BG_IMG_COUNT);
        return dateDataEntify;
    }
}
