// Stand-in for Zebra's RFID API3 SDK (see Readers): the SESSION values that the plugin uses.
package com.zebra.rfid.api3;

public enum SESSION {
    SESSION_S0
}
