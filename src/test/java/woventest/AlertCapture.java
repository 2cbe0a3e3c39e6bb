package woventest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;

/**
 * Catches what a woven test logs as alerts and prints on standard output, where the events are written.
 * It holds no collection, so that its own work is never monitored.
 */
public abstract class AlertCapture {
    /**
     * Only records logged under this name, or a child of it, reach the handler.
     */
    private static final Logger LOG = Logger.getLogger("collection_monitorlogger");
    protected final StringBuilder logged = new StringBuilder();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Keeps each record's message only, one per line; any attached Throwable is dropped.
     */
    private final Handler handler = new Handler() {
        public void publish(LogRecord record) {
            logged.append(record.getMessage()).append('\n');
        }

        public void flush() {
        }

        public void close() {
        }
    };
    private PrintStream out;

    @Before
    public void capture() {
        LOG.addHandler(handler);
        out = System.out;
        // Autoflush makes each println land in printed at once.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void release() {
        System.setOut(out);
        LOG.removeHandler(handler);
    }

    protected String printed() {
        return printed.toString();
    }

    /**
     * Counts literal occurrences of part, since quote keeps regex characters plain. The -1 limit
     * keeps trailing empty pieces, so a match at the end still counts. For example, "a,b," with
     * "," gives 2, and empty text gives 0.
     */
    protected static int count(CharSequence text, String part) {
        return text.toString().split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    protected static int line() {
        // Frame 1 is the caller, so this returns the line of the call. Tests call it on the same
        // line as the watched statement.
        return new Throwable().getStackTrace()[1].getLineNumber();
    }
}
