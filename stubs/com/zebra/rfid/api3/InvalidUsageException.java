// Stand-in for Zebra's RFID API3 SDK (see Readers): thrown for a call that the reader can't take in its state, such as one on a reader that is not connected.
package com.zebra.rfid.api3;

public class InvalidUsageException extends Exception {
    public InvalidUsageException(String message) {
        super(message);
    }
}
