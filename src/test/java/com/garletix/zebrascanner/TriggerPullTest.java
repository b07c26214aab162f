/*
 * Checks that one pull sends each tag in the field once, including a tag entering mid-pull, and
 * that a release and new pull send them all again.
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
public class TriggerPullTest {
    @Test
    public void sendsEachTagOncePerPullAndAgainAfterARelease() throws Exception {
        CordovaHost host = new CordovaHost();
        RFIDReader reader = host.initializeWith(ENUM_TRANSPORT.SERVICE_SERIAL, "RFD4031").getRFIDReader();
        String scans = host.exec("registerCallback", "[]");
        host.exec("startInventory", "[]");

        reader.putTagInField("41");
        reader.pressTrigger();
        // The stub reads 41 again on this round, so only two results shows the repeat within the
        // pull was not sent.
        reader.putTagInField("42");
        assertEquals(Arrays.asList("\"A\"", "\"B\""), host.await(scans, 2));

        reader.releaseTrigger();
        reader.pressTrigger();
        assertEquals(Arrays.asList("\"A\"", "\"B\"", "\"A\"", "\"B\""), host.await(scans, 4));
    }
}
