// Stand-in for the woodstock framework (com.obbenor.woodstock), which no registry serves:
// an event with its fields and attributes, as EventProcessor delivers it.
package com.obbenor.woodstock.event;

import java.util.Map;

public class Event {
    private final boolean flag;
    private final String scope;
    private final String subsystem;
    private final String eventName;
    private final int numTag;
    private final ExceptionLevel level;
    private final Map attributes;

    private Event(boolean flag, String scope, String subsystem, String eventName, int numTag, ExceptionLevel level, Map attributes) {
        this.flag = flag;
        this.scope = scope;
        this.subsystem = subsystem;
        this.eventName = eventName;
        this.numTag = numTag;
        this.level = level;
        this.attributes = attributes;
    }

    public static Event createEvent(boolean flag, String scope, String subsystem, String eventName, int numTag, ExceptionLevel level, Map attributes) {
        return new Event(flag, scope, subsystem, eventName, numTag, level, attributes);
    }

    public String toString() {
        return "Event: flag=" + flag + " scope=" + scope + " subsystem=" + subsystem + " eventName=" + eventName
                + " numTag=" + numTag + " level=" + level + " attributes=" + attributes;
    }
}
