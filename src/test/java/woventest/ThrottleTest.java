/*
 * Checks the alert throttle. Only three events are fired per period, while every alert is still
 * logged. Once the period is reset, the next event says how many alerts were skipped.
 */
package woventest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbenor.aspect.AspectUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ThrottleTest extends AlertCapture {
    @Test
    public void pastTheThrottleAlertsAreLoggedButNotFiredAndTheNextPeriodTellsHowManyWereSkipped() throws Exception {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            list.add(i);
        }
        // With a limit of 3, sizes 3 to 7 each alert, so there are five logged alerts but only
        // three events; two are skipped.
        assertEquals(5, count(logged, "Collection in "));
        assertEquals(3, count(printed(), "Event: "));

        // the throttle's period (an hour) has passed
        Field periodStart = AspectUtil.class.getDeclaredField("periodStart");
        periodStart.setAccessible(true);
        // periodStart is static, so the target is null. Zero makes the current time fall far past
        // the period's start.
        periodStart.setLong(null, 0L);
        list.add(7);
        assertEquals(4, count(printed(), "Event: "));
        assertTrue(printed(), printed().contains("message=After 2 skipped alerts: Collection in woventest.ThrottleTest reached the size limit of 3 with size 8 at line "));
    }
}
