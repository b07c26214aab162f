/*
 * Checks that tags in the field when the trigger is pulled after startInventory are sent to the
 * registered callback, their hex IDs decoded as ASCII.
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
public class StartInventoryTest {
    @Test
    public void sendsTheTagsReadWhileTheTriggerIsHeldAsAscii() throws Exception {
        CordovaHost host = new CordovaHost();
        RFIDReader reader = host.initializeWith(ENUM_TRANSPORT.SERVICE_SERIAL, "RFD4031").getRFIDReader();
        String scans = host.exec("registerCallback", "[]");
        // These tags wait in the field: the stub reads nothing until inventory is performed and
        // the trigger held.
        reader.putTagInField("50414C4C4554");
        reader.putTagInField("424F58");

        host.exec("startInventory", "[]");
        reader.pressTrigger();

        assertEquals(Arrays.asList("\"PALLET\"", "\"BOX\""), host.await(scans, 2));
    }
}
