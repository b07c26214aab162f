/*
 * Checks that initialize with no reader attached sends nothing at first, connects a sled once it
 * is attached and reports false when it is detached.
 */
package com.garletix.zebrascanner;

import static org.junit.Assert.assertEquals;

import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.Readers;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReaderEventsTest {
    @Test
    public void connectsAReaderThatAppearsAndReportsItsDisappearance() throws Exception {
        CordovaHost host = new CordovaHost();
        String connection = host.exec("initialize", "[]");
        // results idles the main looper once and does not wait, so the empty list shows no answer
        // was sent yet.
        assertEquals(Collections.emptyList(), host.results(connection));

        ReaderDevice sled = Readers.attachReader(ENUM_TRANSPORT.BLUETOOTH, "sled", "RFD8500-1000");
        assertEquals(Arrays.asList("true"), host.await(connection, 1));

        Readers.detachReader(sled);
        assertEquals(Arrays.asList("true", "false"), host.await(connection, 2));
    }
}
