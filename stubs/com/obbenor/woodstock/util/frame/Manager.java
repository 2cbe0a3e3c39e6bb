// Stand-in for the woodstock framework (com.obbenor.woodstock), which no registry serves:
// its configuration manager, reduced to loading <name>.properties from the classpath.
package com.obbenor.woodstock.util.frame;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Manager {
    /**
     * Loads <name>.properties, the first one on the classpath; empty when there is none.
     */
    public static Properties getProperties(String name) {
        Properties props = new Properties();

        try (InputStream in = Manager.class.getClassLoader().getResourceAsStream(name + ".properties")) {
            if (in != null) {
                props.load(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return props;
    }
}
