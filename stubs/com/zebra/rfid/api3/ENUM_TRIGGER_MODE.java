// Stand-in for Zebra's RFID API3 SDK (see Readers): the ENUM_TRIGGER_MODE values that the plugin uses.
package com.zebra.rfid.api3;

public enum ENUM_TRIGGER_MODE {
    RFID_MODE, BARCODE_MODE
}
