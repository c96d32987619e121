/*
 * Checks DateUtil's conversion between dates and text and its whole-year age count, building each
 * date from day, month and year with getDate.
 */
package net.telnofen.doctorsappointments.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void storedTextReadsBackToTheSameDateAndSortsInDateOrder() {
        Date march = DateUtil.getDate(7, 3, 1990);
        Date december = DateUtil.getDate(25, 12, 1989);
        Date nextDay = DateUtil.getDate(8, 3, 1990);
        assertEquals(march, DateUtil.parseString2Date(DateUtil.format(march)));
        // The 1989 date must give the smaller text, which day-first text such as 25/12/1989
        // against 07/03/1990 would not.
        assertTrue(DateUtil.format(december).compareTo(DateUtil.format(march)) < 0);
        assertTrue(DateUtil.format(march).compareTo(DateUtil.format(nextDay)) < 0);
        assertEquals("07/03/1990", DateUtil.parseDate2String(march));
    }

    @Test
    public void ageCountsOnlyWholeYears() {
        Date born = DateUtil.getDate(15, 6, 1990);
        // getIdade takes the reference date first; for a birth on 15 June 1990, the age turns 36
        // only on 15 June 2026, not the day before.
        assertEquals(Integer.valueOf(35), DateUtil.getIdade(DateUtil.getDate(14, 6, 2026), born));
        assertEquals(Integer.valueOf(36), DateUtil.getIdade(DateUtil.getDate(15, 6, 2026), born));
        assertEquals(Integer.valueOf(35), DateUtil.getIdade(DateUtil.getDate(1, 3, 2026), born));
        assertEquals(Integer.valueOf(36), DateUtil.getIdade(DateUtil.getDate(1, 7, 2026), born));
    }
}
