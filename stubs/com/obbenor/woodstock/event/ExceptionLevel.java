// Stand-in for the woodstock framework (com.obbenor.woodstock), which no registry serves:
// an event's exception level, known by its name.
package com.obbenor.woodstock.event;

public class ExceptionLevel {
    private final String name;

    private ExceptionLevel(String name) {
        this.name = name;
    }

    public static ExceptionLevel whichExceptionLevel(String name) {
        return new ExceptionLevel(name);
    }

    public String toString() {
        return name;
    }
}
