package com.syrorex.gaozhongapp.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

/**
 * Membership holds while getDaysBetweenTwoDate(now, finishTime) > 0: only whole days ahead count.
 */
public class DateUtilTest {

    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void membershipDaysCountWholeDaysToFinishTime() {
        Date now = new Date();
        assertEquals(30, DateUtil.getDaysBetweenTwoDate(now, new Date(now.getTime() + 30 * 24 * HOUR + HOUR)));
        assertEquals(1, DateUtil.getDaysBetweenTwoDate(now, new Date(now.getTime() + 36 * HOUR)));
        // Less than a day left, or already past: not a member any more.
        assertEquals(0, DateUtil.getDaysBetweenTwoDate(now, new Date(now.getTime() + 12 * HOUR)));
        assertEquals(-2, DateUtil.getDaysBetweenTwoDate(now, new Date(now.getTime() - 50 * HOUR)));
        // An unparsable finishTime reaches DateUtil as null.
        assertEquals(0, DateUtil.getDaysBetweenTwoDate(now, null));
    }
}
