// Stand-in for Zebra's RFID API3 SDK (see Readers): the SL_FLAG values that the plugin uses.
package com.zebra.rfid.api3;

public enum SL_FLAG {
    SL_ALL
}
