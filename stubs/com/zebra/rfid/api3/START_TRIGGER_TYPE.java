// Stand-in for Zebra's RFID API3 SDK (see Readers): the START_TRIGGER_TYPE values that the plugin uses.
package com.zebra.rfid.api3;

public enum START_TRIGGER_TYPE {
    START_TRIGGER_TYPE_HANDHELD
}
