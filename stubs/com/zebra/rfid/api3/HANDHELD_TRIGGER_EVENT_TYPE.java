// Stand-in for Zebra's RFID API3 SDK (see Readers): the HANDHELD_TRIGGER_EVENT_TYPE values that the plugin uses.
package com.zebra.rfid.api3;

public enum HANDHELD_TRIGGER_EVENT_TYPE {
    HANDHELD_TRIGGER_PRESSED, HANDHELD_TRIGGER_RELEASED
}
