/*
 * Checks that swapMode on an RFD8500-5000 sled answers barcode, after which a pull sends the
 * barcode in front instead of the tag, and that swapping again answers rfid and restores tag
 * reads.
 */
package com.garletix.zebrascanner;

import static org.junit.Assert.assertEquals;

import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.scannercontrol.SDKHandler;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwapModeTest {
    @Test
    public void swapsToBarcodeModeWhereAPullScansAndBackToRfid() throws Exception {
        CordovaHost host = new CordovaHost();
        ReaderDevice sled = host.initializeWith(ENUM_TRANSPORT.BLUETOOTH, "RFD8500-5000");
        RFIDReader reader = sled.getRFIDReader();
        String scans = host.exec("registerCallback", "[]");
        SDKHandler.putBarcodeInFront(sled, "0123456789012");
        reader.putTagInField("41");

        assertEquals(Arrays.asList("\"barcode\""), host.await(host.exec("swapMode", "[]"), 1));
        // The stub scans with its barcode engine on a pull only in barcode trigger mode with an
        // engine set, so the barcode result shows swapMode set that mode.
        reader.pressTrigger();
        reader.releaseTrigger();
        assertEquals(Arrays.asList("\"0123456789012\""), host.await(scans, 1));

        assertEquals(Arrays.asList("\"rfid\""), host.await(host.exec("swapMode", "[]"), 1));
        reader.pressTrigger();
        assertEquals(Arrays.asList("\"0123456789012\"", "\"A\""), host.await(scans, 2));
    }
}
