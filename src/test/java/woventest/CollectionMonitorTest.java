/*
 * Runs woven code and checks the collection monitor. When a List or Map reaches its size limit,
 * the test expects one logged alert, followed by a blank line and an exception's stack trace. It
 * also expects one fired event that carries the same alert together with a subject and mail
 * addresses. AlertCapture supplies the logged and printed text, and line() predicts the line
 * number each alert reports.
 */
package woventest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class CollectionMonitorTest extends AlertCapture {
    /**
     * Fills through a raw Collection so the test can check that this class is held to a limit of 5
     * rather than the usual 3.
     */
    static class Special {
        static void fill(Collection c, int n) {
            for (int i = 0; i < n; i++) {
                c.add(i);
            }
        }
    }

    /**
     * Does the same fill as Special, but its ten adds must never produce an alert.
     */
    static class Excluded {
        static void fill(Collection c, int n) {
            for (int i = 0; i < n; i++) {
                c.add(i);
            }
        }
    }

    @Test
    public void listAddAndMapPutAtTheLimitEachLogAndFireOneEvent() {
        List<String> list = new ArrayList<>();
        list.add("a");
        list.add("b");
        Map<String, String> map = new HashMap<>();
        map.put("a", "1");
        map.put("b", "2");
        // Two entries each leave both collections below the limit of 3, so nothing is logged or
        // printed yet.
        assertEquals("below the limit", "", logged.toString());
        assertEquals(0, count(printed(), "Event: "));

        // line() sits on the same source line as add, so it returns the number the alert should
        // report.
        list.add("c"); int listLine = line();
        String listAlert = "Collection in woventest.CollectionMonitorTest reached the size limit of 3 with size 3 at line " + listLine;
        assertTrue(logged.toString(), logged.toString().startsWith(listAlert + "\n\njava.lang.Exception"));
        assertEquals(1, count(printed(), "Event: "));
        assertTrue(printed(), printed().contains("message=" + listAlert + "\n\njava.lang.Exception"));
        assertTrue(printed(), printed().contains("subject=Size limit"));
        assertTrue(printed(), printed().contains("mailTo=to@example.com"));
        assertTrue(printed(), printed().contains("mailFrom=from@example.com"));

        map.put("c", "3"); int mapLine = line();
        assertEquals(2, count(logged, "Collection in woventest.CollectionMonitorTest reached"));
        assertEquals(2, count(printed(), "Event: "));
        assertTrue(printed(), printed().contains("message=Collection in woventest.CollectionMonitorTest reached the size limit of 3 with size 3 at line " + mapLine + "\n"));
    }

    @Test
    public void specifiedSizeHoldsAClassToItsOwnLimitAndExclusionsAreNeverAlerted() {
        Special.fill(new ArrayList(), 5);
        assertEquals(logged.toString(), 1, count(logged, "Collection in "));
        assertTrue(logged.toString(), logged.toString().startsWith("Collection in woventest.CollectionMonitorTest$Special reached the size limit of 5 with size 5 at line "));

        Excluded.fill(new ArrayList(), 10);
        assertEquals(logged.toString(), 1, count(logged, "Collection in "));
    }
}
