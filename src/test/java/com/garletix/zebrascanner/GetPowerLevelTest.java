/*
 * Checks that getPowerLevel answers the transmit power index set on antenna 1, read back through
 * the stub's antenna configuration.
 */
package com.garletix.zebrascanner;

import static org.junit.Assert.assertEquals;

import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.RFIDReader;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetPowerLevelTest {
    @Test
    public void answersAntennaOnesTransmitPowerIndex() throws Exception {
        CordovaHost host = new CordovaHost();
        RFIDReader reader = host.initializeWith(ENUM_TRANSPORT.SERVICE_SERIAL, "RFD4031").getRFIDReader();
        // The stub's getter answers a copy, so the change only takes effect through
        // setAntennaRfConfig below.
        Antennas.AntennaRfConfig config = reader.Config.Antennas.getAntennaRfConfig(1);
        config.setTransmitPowerIndex(270);
        reader.Config.Antennas.setAntennaRfConfig(1, config);

        // The index arrives as the JSON number 270.
        assertEquals(Arrays.asList("270"), host.await(host.exec("getPowerLevel", "[]"), 1));
    }
}
