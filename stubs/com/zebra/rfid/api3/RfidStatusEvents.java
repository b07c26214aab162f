// Stand-in for Zebra's RFID API3 SDK (see Readers): a status event of a connected reader.
package com.zebra.rfid.api3;

/**
 * Holds a connected reader's status event: its type, with the handheld trigger data built in even
 * when another type is given.
 */
public class RfidStatusEvents {
    public final StatusEventData StatusEventData;

    RfidStatusEvents(STATUS_EVENT_TYPE type, HANDHELD_TRIGGER_EVENT_TYPE handheldEvent) {
        StatusEventData = new StatusEventData(type, new HandheldTriggerEventData(handheldEvent));
    }

    public static class StatusEventData {
        private final STATUS_EVENT_TYPE type;
        /** What the trigger did, on a HANDHELD_TRIGGER_EVENT. */
        public final HandheldTriggerEventData HandheldTriggerEventData;

        StatusEventData(STATUS_EVENT_TYPE type, HandheldTriggerEventData handheldTriggerEventData) {
            this.type = type;
            this.HandheldTriggerEventData = handheldTriggerEventData;
        }

        public STATUS_EVENT_TYPE getStatusEventType() {
            return type;
        }
    }

    public static class HandheldTriggerEventData {
        private final HANDHELD_TRIGGER_EVENT_TYPE event;

        HandheldTriggerEventData(HANDHELD_TRIGGER_EVENT_TYPE event) {
            this.event = event;
        }

        public HANDHELD_TRIGGER_EVENT_TYPE getHandheldEvent() {
            return event;
        }
    }
}
