// Stand-in for Zebra's RFID API3 SDK (see Readers): a reader attached on a transport.
package com.zebra.rfid.api3;

public class ReaderDevice {
    final ENUM_TRANSPORT transport;
    private final String name;
    private final RFIDReader reader;

    ReaderDevice(ENUM_TRANSPORT transport, String name, String model) {
        this.transport = transport;
        this.name = name;
        this.reader = new RFIDReader(this, model);
    }

    public String getName() {
        return name;
    }

    public RFIDReader getRFIDReader() {
        return reader;
    }
}
