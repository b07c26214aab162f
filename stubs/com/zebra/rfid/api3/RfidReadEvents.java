// Stand-in for Zebra's RFID API3 SDK (see Readers): a read event; the tags it announces are drained
// with RFIDReader.Actions.getReadTagsEx.
package com.zebra.rfid.api3;

public class RfidReadEvents {
}
