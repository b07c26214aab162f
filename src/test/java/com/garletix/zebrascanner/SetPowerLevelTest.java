/*
 * Checks that setPowerLevel writes its integer argument to antenna 1's transmit power index, for
 * 150 and again for 299.
 */
package com.garletix.zebrascanner;

import static org.junit.Assert.assertEquals;

import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.RFIDReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetPowerLevelTest {
    @Test
    public void setsAntennaOnesTransmitPowerIndex() throws Exception {
        CordovaHost host = new CordovaHost();
        RFIDReader reader = host.initializeWith(ENUM_TRANSPORT.SERVICE_SERIAL, "RFD4031").getRFIDReader();

        host.exec("setPowerLevel", "[150]");
        // The assertion right after exec expects the index set before exec returns, with no looper
        // run.
        assertEquals(150, reader.Config.Antennas.getAntennaRfConfig(1).getTransmitPowerIndex());
        host.exec("setPowerLevel", "[299]");
        assertEquals(299, reader.Config.Antennas.getAntennaRfConfig(1).getTransmitPowerIndex());
    }
}
