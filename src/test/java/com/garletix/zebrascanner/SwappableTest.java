/*
 * Checks that swappable answers the number 1 once initialize has connected an RFD8500-5000
 * Bluetooth sled, unlike the 0 for an RFD8500-1000 in BarcodeModelTest.
 */
package com.garletix.zebrascanner;

import static org.junit.Assert.assertEquals;

import com.zebra.rfid.api3.ENUM_TRANSPORT;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwappableTest {
    @Test
    public void answersOneWithABarcodeSessionOnABluetoothSled() throws Exception {
        CordovaHost host = new CordovaHost();
        host.initializeWith(ENUM_TRANSPORT.BLUETOOTH, "RFD8500-5000");

        assertEquals(Arrays.asList("1"), host.await(host.exec("swappable", "[]"), 1));
    }
}
