// Stand-in for Zebra's RFID API3 SDK (see Readers): the STATUS_EVENT_TYPE values that the plugin uses.
package com.zebra.rfid.api3;

public enum STATUS_EVENT_TYPE {
    HANDHELD_TRIGGER_EVENT, DISCONNECTION_EVENT
}
