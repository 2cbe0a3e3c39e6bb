package woventest;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.junit.Test;

public class CreationMonitorTest {
    @Test
    public void wovenConstructorCallPrintsCreatedAndCallingType() {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            new ArrayList();
        } finally {
            System.setOut(out);
        }

        assertTrue(captured.toString(), captured.toString().contains("Sig: java.util.ArrayList woventest.CreationMonitorTest"));
    }
}
