// Stand-in for the woodstock framework (com.obbenor.woodstock), which no registry serves:
// its event delivery, which mails the alert, reduced to writing each event as a line on standard output.
package com.obbenor.woodstock.event;

public class EventProcessor {
    private static final EventProcessor PROCESSOR = new EventProcessor();

    public static EventProcessor getProcessor() {
        return PROCESSOR;
    }

    public void fireEvent(Event event) {
        System.out.println(event);
    }
}
