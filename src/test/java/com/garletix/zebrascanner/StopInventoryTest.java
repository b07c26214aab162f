/*
 * Checks that stopInventory answers one NO_RESULT and that a later pull then sends nothing to the
 * scan callback, although a tag is in the field.
 */
package com.garletix.zebrascanner;

import static org.junit.Assert.assertEquals;

import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.RFIDReader;

import java.util.Collections;
import java.util.List;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StopInventoryTest {
    @Test
    public void stopsReadingAndAnswersNoResult() throws Exception {
        CordovaHost host = new CordovaHost();
        RFIDReader reader = host.initializeWith(ENUM_TRANSPORT.SERVICE_SERIAL, "RFD4031").getRFIDReader();
        String scans = host.exec("registerCallback", "[]");
        reader.putTagInField("41");
        host.exec("startInventory", "[]");

        // results does not wait, so the single answer must be sent by the time exec returns and
        // the main looper idles.
        List<PluginResult> answer = host.results(host.exec("stopInventory", "[]"));
        reader.pressTrigger();

        assertEquals(1, answer.size());
        // getStatus answers an int, hence the ordinal.
        assertEquals(PluginResult.Status.NO_RESULT.ordinal(), answer.get(0).getStatus());
        assertEquals(Collections.emptyList(), host.results(scans));
    }
}
