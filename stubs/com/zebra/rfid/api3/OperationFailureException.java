// Stand-in for Zebra's RFID API3 SDK (see Readers): thrown for the device failing an operation, such as connecting to a reader that is no longer attached.
package com.zebra.rfid.api3;

public class OperationFailureException extends Exception {
    public OperationFailureException(String message) {
        super(message);
    }
}
