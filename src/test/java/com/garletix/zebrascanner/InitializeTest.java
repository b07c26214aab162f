/*
 * Checks that initialize, given a serial reader already connected, a free serial reader and a
 * Bluetooth sled, connects the free serial one, leaves the sled alone and keeps its callback open.
 */
package com.garletix.zebrascanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.Readers;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitializeTest {
    @Test
    public void connectsTheFirstSerialReaderThatConnects() throws Exception {
        RFIDReader held = Readers.attachReader(ENUM_TRANSPORT.SERVICE_SERIAL, "serial-1", "RFD4031").getRFIDReader();
        // The stub throws InvalidUsageException when connect is called on a reader already
        // connected, so held cannot be taken.
        held.connect();
        RFIDReader serial = Readers.attachReader(ENUM_TRANSPORT.SERVICE_SERIAL, "serial-2", "RFD4031").getRFIDReader();
        RFIDReader bluetooth = Readers.attachReader(ENUM_TRANSPORT.BLUETOOTH, "sled", "RFD8500-5000").getRFIDReader();
        CordovaHost host = new CordovaHost();

        String connection = host.exec("initialize", "[]");

        assertEquals(Arrays.asList("true"), host.await(connection, 1));
        // Keeping the callback lets later connection reports reach it.
        assertTrue(host.results(connection).get(0).getKeepCallback());
        assertTrue(serial.isConnected());
        assertFalse(bluetooth.isConnected());
    }
}
