// Stand-in for Zebra's Scanner Control SDK (see SDKHandler): the events and the mode that the plugin
// uses. Each event is one bit of the mask given to dcssdkSubsribeForEvents.
package com.zebra.scannercontrol;

public class DCSSDKDefs {
    public enum DCSSDK_EVENT {
        DCSSDK_EVENT_SCANNER_APPEARANCE(1),
        DCSSDK_EVENT_SCANNER_DISAPPEARANCE(2),
        DCSSDK_EVENT_SESSION_ESTABLISHMENT(4),
        DCSSDK_EVENT_SESSION_TERMINATION(8),
        DCSSDK_EVENT_BARCODE(16);

        public final int value;

        DCSSDK_EVENT(int value) {
            this.value = value;
        }
    }

    public enum DCSSDK_MODE {
        DCSSDK_OPMODE_BT_NORMAL
    }
}
