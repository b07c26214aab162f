/*
 * Checks that swappable answers 0 on a Bluetooth sled of model RFD8500-1000, where SwappableTest's
 * RFD8500-5000 sled gets 1.
 */
package com.garletix.zebrascanner;

import static org.junit.Assert.assertEquals;

import com.zebra.rfid.api3.ENUM_TRANSPORT;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeModelTest {
    @Test
    public void opensNoBarcodeSessionForAModelOutsideRfdDigitsDashFive() throws Exception {
        CordovaHost host = new CordovaHost();
        host.initializeWith(ENUM_TRANSPORT.BLUETOOTH, "RFD8500-1000");

        // The JSON number arrives as the string "0", and a count of 1 waits for a single answer.
        assertEquals(Arrays.asList("0"), host.await(host.exec("swappable", "[]"), 1));
    }
}
