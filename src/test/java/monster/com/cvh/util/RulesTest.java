/*
 * Plain JUnit checks, without Robolectric, of pure helpers. They cover elapsed-time text,
 * date-to-stamp conversion, the phone and email patterns, and how one resume section or a list of
 * sections is graded as no data, unfinished or finished.
 */
package monster.com.cvh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;

import monster.com.cvh.bean.ResumeMessageBean;
import monster.com.cvh.constant.Constans;

/** The rules the lists, forms and the section list rest on. */
public class RulesTest {

    @Test
    public void elapsedTimeText() throws Exception {
        // Below 60 seconds the text is "just now". The other thresholds are checked at their
        // edges: 60 and 3599 seconds, whole hours, one day, a 30-day month and two 365-day years.
        assertEquals("刚刚", TimeUtil.calculateTime(59));
        assertEquals("1分钟前", TimeUtil.calculateTime(60));
        assertEquals("59分钟前", TimeUtil.calculateTime(3599));
        assertEquals("2小时前", TimeUtil.calculateTime(7200));
        assertEquals("1天前", TimeUtil.calculateTime(24 * 3600));
        assertEquals("1个月前", TimeUtil.calculateTime(30L * 24 * 3600));
        assertEquals("2年前", TimeUtil.calculateTime(2 * 365L * 24 * 3600));

        // The stamp must equal the milliseconds that the same pattern parses in the default zone,
        // and text in another layout throws ParseException.
        String stamp = TimeConvert.dateToStamp("2026-12-01 08:30:00");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-01 08:30:00").getTime(),
                Long.parseLong(stamp));
        try {
            TimeConvert.dateToStamp("2026/12/01");
            fail("a time in another format is refused");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void phoneAndEmailChecks() {
        // An 11-digit number with prefix 13 passes, while prefix 12 and a ten-digit number fail.
        assertTrue(RegexUtils.isMobileExact("13912345678"));
        assertFalse(RegexUtils.isMobileExact("12912345678"));
        assertFalse(RegexUtils.isMobileExact("1391234567"));
        // An email needs a domain after @ and no spaces.
        assertTrue(RegexUtils.isEmail("li.ming@mail.example.com"));
        assertFalse(RegexUtils.isEmail("li.ming@"));
        assertFalse(RegexUtils.isEmail("li ming@mail.com"));
    }

    @Test
    public void sectionCompletion() {
        // A section with both fields empty is no data, one with only school filled is unfinished,
        // and one with both filled is finished.
        ResumeMessageBean.SectionBean empty = section("", "");
        ResumeMessageBean.SectionBean half = section("北京大学", "");
        ResumeMessageBean.SectionBean full = section("北京大学", "计算机");
        assertEquals(Constans.NO_DATA, empty.checkouComplete());
        assertEquals(Constans.UNFINISH, half.checkouComplete());
        assertEquals(Constans.FINISH, full.checkouComplete());

        ResumeMessageBean.DataBean data = new ResumeMessageBean.DataBean();
        // A list is no data when it is null or empty, unfinished when a half section sits among
        // full ones, and finished when every section is full.
        assertEquals(Constans.NO_DATA, data.isCompleteFormList(null));
        assertEquals(Constans.NO_DATA, data.isCompleteFormList(Collections.<ResumeMessageBean.SectionBean>emptyList()));
        assertEquals(Constans.UNFINISH, data.isCompleteFormList(Arrays.asList(full, half)));
        assertEquals(Constans.FINISH, data.isCompleteFormList(Arrays.asList(full, full)));
    }

    private static ResumeMessageBean.SectionBean section(String school, String major) {
        // Builds a section that holds only the school and major keys, set through put.
        ResumeMessageBean.SectionBean bean = new ResumeMessageBean.SectionBean();
        bean.put("school", school);
        bean.put("major", major);
        return bean;
    }
}
