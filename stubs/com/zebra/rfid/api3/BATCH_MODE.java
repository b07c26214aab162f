// Stand-in for Zebra's RFID API3 SDK (see Readers): the BATCH_MODE values that the plugin uses.
package com.zebra.rfid.api3;

public enum BATCH_MODE {
    DISABLE
}
