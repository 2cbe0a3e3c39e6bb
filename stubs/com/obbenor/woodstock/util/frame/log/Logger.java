// Stand-in for the woodstock framework (com.obbenor.woodstock), which no registry serves:
// its logger, handing each call on to java.util.logging under the logger's name.
package com.obbenor.woodstock.util.frame.log;

import java.util.logging.Level;

public class Logger {
    private final java.util.logging.Logger delegate;

    Logger(String name) {
        delegate = java.util.logging.Logger.getLogger(name);
    }

    public void logError(String msg) {
        delegate.log(Level.SEVERE, msg);
    }

    public void logException(String msg, Throwable t) {
        delegate.log(Level.SEVERE, msg, t);
    }

    public void logException(Throwable t) {
        delegate.log(Level.SEVERE, String.valueOf(t), t);
    }
}
