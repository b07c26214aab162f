/*
 * Checks startInventory's argument on tag 4100420043: 0 sends ASCII without the zero bytes, 4 the
 * first four hex digits, -4 the last four, and 12 or -12, past the ten digits, all of them.
 */
package com.garletix.zebrascanner;

import static org.junit.Assert.assertEquals;

import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.RFIDReader;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagDecodingTest {
    @Test
    public void decodesAsciiSkippingZerosOrKeepsHexDigitsFromEitherEnd() throws Exception {
        CordovaHost host = new CordovaHost();
        RFIDReader reader = host.initializeWith(ENUM_TRANSPORT.SERVICE_SERIAL, "RFD4031").getRFIDReader();
        String scans = host.exec("registerCallback", "[]");
        reader.putTagInField("4100420043");

        for (String tagLength : new String[] {"0", "4", "-4", "12", "-12"}) {
            host.exec("startInventory", "[" + tagLength + "]");
            reader.pressTrigger();
            // Releasing ends the pull, so the next press reads the tag again for the next
            // argument.
            reader.releaseTrigger();
        }

        assertEquals(Arrays.asList("\"ABC\"", "\"4100\"", "\"0043\"", "\"4100420043\"", "\"4100420043\""),
                host.await(scans, 5));
    }
}
