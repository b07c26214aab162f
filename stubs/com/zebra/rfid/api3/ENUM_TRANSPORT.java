// Stand-in for Zebra's RFID API3 SDK (see Readers): the ENUM_TRANSPORT values that the plugin uses.
package com.zebra.rfid.api3;

public enum ENUM_TRANSPORT {
    SERVICE_SERIAL, BLUETOOTH
}
