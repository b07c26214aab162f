/*
 * Checks that a dropped link is reported on the initialize callback as false, then a reconnection
 * as true after at least 4.5 seconds, leaving the reader connected.
 */
package com.garletix.zebrascanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.RFIDReader;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisconnectionTest {
    @Test
    public void reportsADisconnectionAndReconnectsFiveSecondsLater() throws Exception {
        CordovaHost host = new CordovaHost();
        RFIDReader reader = host.initializeWith(ENUM_TRANSPORT.SERVICE_SERIAL, "RFD4031").getRFIDReader();
        String connection = host.connection;

        long lost = System.currentTimeMillis();
        // The stub sends a disconnection event only when disconnect events are on, so the false
        // shows they were enabled.
        reader.loseLink();
        assertEquals(Arrays.asList("true", "false"), host.await(connection, 2));

        assertEquals(Arrays.asList("true", "false", "true"), host.await(connection, 3));
        assertTrue(System.currentTimeMillis() - lost >= 4500);
        assertTrue(reader.isConnected());
    }
}
