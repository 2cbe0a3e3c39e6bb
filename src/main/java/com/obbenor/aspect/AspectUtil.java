/*
 * Sends alert events built from the collection_monitor properties and limits how many go out in
 * each time window. The static initializer reads the event fields, mail attributes, texts and
 * throttle once at class load. alert then logs the message, counts it in the current window and
 * fires an Event only while that count stays within the limit. The first event sent in a new
 * window reports how many were skipped in the one before.
 */
package com.obbenor.aspect;

import com.obbenor.woodstock.event.Event;
import com.obbenor.woodstock.event.EventProcessor;
import com.obbenor.woodstock.event.ExceptionLevel;
import com.obbenor.woodstock.util.frame.Manager;
import com.obbenor.woodstock.util.frame.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AspectUtil {
    private static String ATTR_MSG = null;
    private static String SCOPE = null;
    private static String SUBSYS = null;
    private static String EVENTNAME = null;
    private static String EXCLEVEL = null;
    /**
     * Falls back to 1 when numTag is missing or not an integer, because the parse below then
     * throws.
     */
    private static int NUMTAG = 1;
    private static final String MAILTO = "mailTo";
    private static String MAILTO_VALUE = null;
    private static final String MAILFROM = "mailFrom";
    private static String MAILFROM_VALUE = null;
    private static String SUBJECT = "subject";
    private static String SUBJECT_VALUE = null;
    private static long MAILINGS_LIMIT = 1L;
    private static long MAILINGS_PERIOD = 60000L;
    /**
     * Starting at -1 makes the first call open a new window, since the current time minus -1 is at
     * least the period.
     */
    private static long periodStart = -1L;
    private static long periodProcessedCount = 0L;
    private static long periodSkippedCount = 0L;
    private static String skippedText1 = "";
    private static String skippedText2 = "";

    static {
        Properties props = Manager.getProperties("collection_monitor");
        ATTR_MSG = props.getProperty("attributeMsg");
        SUBJECT_VALUE = props.getProperty("subject");
        MAILTO_VALUE = props.getProperty("mailTo");
        MAILFROM_VALUE = props.getProperty("mailFrom");
        try {
            NUMTAG = Integer.parseInt(props.getProperty("numTag"));
        } catch (Throwable e) {
            NUMTAG = 1;
        }

        SCOPE = props.getProperty("scope");
        SUBSYS = props.getProperty("subsystem");
        EVENTNAME = props.getProperty("eventName");
        EXCLEVEL = props.getProperty("exceptionLevel");
        // Read as limit/minutes: 5/10 gives 5 events per 600000 ms. A value without a slash makes
        // substring throw, and the catch keeps the defaults of one per minute.
        String emailThrottle = props.getProperty("emailThrottle");
        skippedText1 = props.getProperty("skippedText1", "");
        skippedText2 = props.getProperty("skippedText2", "");

        try {
            if (emailThrottle != null) {
                int separator = emailThrottle.indexOf("/");
                long limit = Long.parseLong(emailThrottle.substring(0, separator));
                long period = Integer.parseInt(emailThrottle.substring(separator + 1));
                MAILINGS_LIMIT = limit;
                MAILINGS_PERIOD = period * 60000L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized because each call reads and updates the shared window counters.
     */
    public static synchronized void alert(Logger log, String msg) {
        // Logged on every call, even when the event itself is throttled.
        log.logError(msg);
        Map attributes = new HashMap();
        long skipped = 0L;
        long time = 0L;

        if (msg == null) {
            msg = "null msg";
        }

        if (SUBJECT_VALUE != null) {
            attributes.put(SUBJECT,SUBJECT_VALUE);
        }

        if (MAILTO_VALUE != null) {
            attributes.put(MAILTO, MAILTO_VALUE);
        }

        if (MAILFROM_VALUE != null) {
            attributes.put(MAILFROM, MAILFROM_VALUE);
        }

        try {
            time = System.currentTimeMillis();
            // With limit 2 and period 60000, calls at 0, 10, 20 and 30 seconds give counts 1 to 4,
            // so the last two are skipped. A call at 70 seconds opens a new window, carries
            // skipped = 2 and resets the counters.
            if (time - periodStart >= MAILINGS_PERIOD) {
                periodStart = time;
                skipped = periodSkippedCount;
                periodProcessedCount = 1L; //Do include the current event in the period we are starting
                periodSkippedCount = 0L;
            } else {
                periodProcessedCount++;
                if (periodProcessedCount > MAILINGS_LIMIT) {
                    periodSkippedCount++;
                    skipped = 0L;
                }
            }

            //In the above logic, I've basically seta periodProcessedCount to 1, when period starts anew. So don't use equality test here.
            if (periodProcessedCount <= MAILINGS_LIMIT) {
                // Only a window's first event can carry skipped above zero, so earlier losses are
                // reported once, ahead of the message.
                if (skipped > 0L) {
                    StringBuffer message = new StringBuffer();
                    message.append(skippedText1);
                    message.append(skipped);
                    message.append(" ");
                    message.append(skippedText2);
                    message.append(msg);
                    attributes.put(ATTR_MSG, message.toString());
                    skipped = 0L;
                } else {
                    attributes.put(ATTR_MSG, msg);
                }

                ExceptionLevel el = ExceptionLevel.whichExceptionLevel(EXCLEVEL);
                Event e = Event.createEvent(false, SCOPE, SUBSYS, EVENTNAME, NUMTAG, el, attributes);
                EventProcessor.getProcessor().fireEvent(e);
            }
        } catch (Throwable te) {
            // Failures inside this block are logged instead of being thrown back to the caller.
            log.logException("Exception trying to alert", te);
        }
    }
}
