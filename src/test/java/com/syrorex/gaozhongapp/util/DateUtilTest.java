package com.syrorex.gaozhongapp.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

/**
 * Membership holds while getDaysBetweenTwoDate(now, finishTime) > 0: a day begun counts, so it holds until finishTime.
 */
public class DateUtilTest {

    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void membershipDaysCountDaysBegunToFinishTime() {
        Date now = new Date();
        assertEquals(31, DateUtil.getDaysBetweenTwoDate(now, new Date(now.getTime() + 30 * 24 * HOUR + HOUR)));
        assertEquals(2, DateUtil.getDaysBetweenTwoDate(now, new Date(now.getTime() + 36 * HOUR)));
        // The last day (less than a day left) still counts; past finishTime it does not.
        assertEquals(1, DateUtil.getDaysBetweenTwoDate(now, new Date(now.getTime() + 12 * HOUR)));
        assertEquals(0, DateUtil.getDaysBetweenTwoDate(now, new Date(now.getTime() - HOUR)));
        assertEquals(-2, DateUtil.getDaysBetweenTwoDate(now, new Date(now.getTime() - 50 * HOUR)));
        // An unparsable finishTime reaches DateUtil as null.
        assertEquals(0, DateUtil.getDaysBetweenTwoDate(now, null));
    }
}
