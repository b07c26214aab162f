// Stand-in for Zebra's RFID API3 SDK (see Readers): the INVENTORY_STATE values that the plugin uses.
package com.zebra.rfid.api3;

public enum INVENTORY_STATE {
    INVENTORY_STATE_A
}
