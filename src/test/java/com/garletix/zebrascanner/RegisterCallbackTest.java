/*
 * Checks that each pull's tags go to the callback registered at that time, the first one kept
 * open, with none of the second pull's reaching it.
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
public class RegisterCallbackTest {
    @Test
    public void keepsTheLastRegisteredCallbackForEveryTag() throws Exception {
        CordovaHost host = new CordovaHost();
        RFIDReader reader = host.initializeWith(ENUM_TRANSPORT.SERVICE_SERIAL, "RFD4031").getRFIDReader();
        host.exec("startInventory", "[]");
        String first = host.exec("registerCallback", "[]");
        reader.pressTrigger();
        reader.putTagInField("41");
        // The stub's round reads every tag in the field, so 41 is buffered again here; one A per
        // pull shows repeats are dropped.
        reader.putTagInField("42");
        reader.releaseTrigger();

        String second = host.exec("registerCallback", "[]");
        reader.pressTrigger();

        assertEquals(Arrays.asList("\"A\"", "\"B\""), host.await(first, 2));
        assertTrue(host.results(first).get(0).getKeepCallback());
        assertEquals(Arrays.asList("\"A\"", "\"B\""), host.await(second, 2));
    }
}
