/*
 * Raises an alert when a List, Collection or Map reaches a configured size after an add or put
 * call woven by AspectJ. The static initializer reads the default limit, four message texts,
 * per-type overrides and the stack trace switch from the collection_monitor properties. Both
 * advice methods pass the target's new size to sizeCheck. sizeCheck picks the limit for the type
 * that contains the call. When the size reaches that limit, it builds a message and hands it to
 * AspectUtil.alert.
 */
package com.obbenor.aspect;

import com.obbenor.woodstock.util.frame.Manager;
import com.obbenor.woodstock.util.frame.log.LogService;
import com.obbenor.woodstock.util.frame.log.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

/**
 * This aspect monitors additions on holders, like Collection and Map.
 */
@Aspect
public class CollectionMonitorAspect {
    private static String text1 = "";
    private static String text2 = "";
    private static String text3 = "";
    private static String text4 = "";
    /**
     * Maps the name of the type containing a call to its own limit. A value of 0 turns checking
     * off for that type, because sizeCheck only alerts when the limit is above zero.
     */
    private static HashMap exclusions = new HashMap();
    /**
     * Stays -1 unless sizeLimitation parses. If that property is missing or not an integer, the
     * parse throws and the rest of the initializer is skipped, including the texts and the
     * exclusions.
     */
    private static int sizeLimitation = -1;
    private static boolean showStackTrace = true;
    /**
     * Created on first use by whichever method needs it.
     */
    private static Logger log = null;

    static {
        Properties props = Manager.getProperties("collection_monitor");

        try {
            sizeLimitation = Integer.parseInt(props.getProperty("sizeLimitation"));
            text1 = props.getProperty("text1", "");
            text2 = props.getProperty("text2", "");
            text3 = props.getProperty("text3", "");
            text4 = props.getProperty("text4", "");

            Enumeration e = props.propertyNames();
            String key = null;
            String[] keyArray = null;
            int pos = 0;

            if (props.size() > 0) {
                keyArray = new String[props.size()];
            }

            while (e.hasMoreElements()) {
                keyArray[pos++] = (String) e.nextElement();
            }

            // Sorting fixes the order, so exclusions keys are handled before specifiedSize keys. A
            // type named in both ends up with its specified size.
            if (keyArray != null) {
                Arrays.sort(keyArray);
            }

            for (int i = 0; i < keyArray.length; i++) {
                key = keyArray[i];
                if (key != null && key.startsWith("exclusions")) {
                    StringTokenizer toks = new StringTokenizer(props.getProperty(key), "|");
                    while (toks.hasMoreTokens()) {
                        exclusions.put(toks.nextToken(), 0);
                    }
                } else if (key != null && key.startsWith("specifiedSize")) {
                    StringTokenizer toks = new StringTokenizer(props.getProperty(key), "|");
                    String value = null;
                    pos = -1;
                    while (toks.hasMoreTokens()) {
                        value = toks.nextToken();
                        pos = value.indexOf(",");
                        // Each entry must read typeName,size, for example com.example.Foo,500.
                        // Entries with no comma, or nothing after it, are reported and skipped.
                        if (pos == -1 || pos == value.length() - 1) {
                            System.err.println("Skipping processing of specifiedSize value for CollectionMonitor because of improper formatting: " + value);
                        } else {
                            exclusions.put(value.substring(0, pos), Integer.parseInt(value.substring(pos + 1)));
                        }
                    }
                } else if (key != null && key.equals("showStackTrace")) {
                    showStackTrace = Boolean.parseBoolean(props.getProperty(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @After("call(* java.util.List.add*(..)) || call(* java.util.Collection.add*(..))")
    public void afterAdd(JoinPoint jp) {
        // The target is the collection the add was called on, so its size already includes the
        // addition.
        Object target = jp.getTarget();

        try {
            sizeCheck(jp, ((Collection) target).size());
        } catch (Exception e) {
            if (log == null) {
                log = LogService.getLogger("collection_monitorlogger");
            }

            log.logException(e);
        }
    }

    @After("call(* java.util.Map.put*(..))")
    public void afterPut(JoinPoint jp) {
        Object target = jp.getTarget();

        try {
            sizeCheck(jp, ((Map) target).size());
        } catch (Exception e) {
            if (log == null) {
                log = LogService.getLogger("collection_monitorlogger");
            }

            log.logException(e);
        }
    }

    private final void sizeCheck(JoinPoint jp, long size) {
        // The limit is chosen by the type where the call is written, not by the collection's own
        // class.
        String name = jp.getSourceLocation().getWithinType().getName();

        Integer limit = (Integer) exclusions.get(name);

        if (limit == null) {
            limit = sizeLimitation;
        }

        /*
         * Note, even though some kind of size limitation is a required field, if
         * it isn't defined, then no monitoring will occur.
         */
        if ((limit.intValue() > 0) && (size >= limit.intValue())) {
            // With a limit of 100, the add that brings the size to 100 alerts, and so does every
            // later add while the size stays at or above it.
            StringBuffer buf = new StringBuffer();
            buf.append(text1);
            buf.append(name);
            buf.append(" ");
            buf.append(text2);
            buf.append(limit);
            buf.append(text3);
            buf.append(size);
            buf.append(text4);
            buf.append(jp.getSourceLocation().getLine());

            if (log == null) {
                log = LogService.getLogger("collection_monitorlogger");
            }

            if (showStackTrace) {
                Writer stackTrace = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stackTrace);

                // This Exception is never thrown. It only captures the current call stack, which
                // shows the code path that made the holder grow.
                Exception e = new Exception();

                e.printStackTrace(printWriter);
                buf.append("\n\n").append(stackTrace.toString());
            }

            AspectUtil.alert(log, buf.toString());
        }
    }
}
