// Stand-in for the woodstock framework (com.obbenor.woodstock), which no registry serves:
// its log service, handing out loggers that write through java.util.logging.
package com.obbenor.woodstock.util.frame.log;

public class LogService {
    public static Logger getLogger(String name) {
        return new Logger(name);
    }
}
