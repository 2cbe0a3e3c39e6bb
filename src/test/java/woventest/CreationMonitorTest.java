/*
 * Checks that a woven constructor call prints a "Sig:" line naming the created type and then the
 * calling class.
 */
package woventest;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class CreationMonitorTest extends AlertCapture {
    @Test
    public void wovenConstructorCallPrintsCreatedAndCallingType() {
        new ArrayList();

        assertTrue(printed(), printed().contains("Sig: java.util.ArrayList woventest.CreationMonitorTest\n"));
    }
}
