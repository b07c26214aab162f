// Stand-in for Zebra's RFID API3 SDK (see Readers): the start and stop triggers of an inventory, as
// given to RFIDReader.Config.
package com.zebra.rfid.api3;

public class TriggerInfo {
    public final StartTrigger StartTrigger = new StartTrigger();
    public final StopTrigger StopTrigger = new StopTrigger();

    public static class StartTrigger {
        private START_TRIGGER_TYPE type;
        public final HandheldTrigger Handheld = new HandheldTrigger();

        public void setTriggerType(START_TRIGGER_TYPE type) {
            this.type = type;
        }
    }

    public static class StopTrigger {
        private STOP_TRIGGER_TYPE type;
        public final HandheldTrigger Handheld = new HandheldTrigger();

        public void setTriggerType(STOP_TRIGGER_TYPE type) {
            this.type = type;
        }
    }

    public static class HandheldTrigger {
        private HANDHELD_TRIGGER_EVENT_TYPE event;

        public void setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE event) {
            this.event = event;
        }
    }
}
