// Stand-in for Zebra's RFID API3 SDK (see Readers): the configuration of a sled's one antenna (the
// plugin calls it antenna 1), kept by the reader; getters answer copies of what was last set.
package com.zebra.rfid.api3;

/**
 * Ignores its antenna argument in every getter and setter, so any index reads or replaces the same
 * single configuration, unlike the SDK, where the argument picks the antenna; setters store a
 * copy, so later changes to the caller's object do not reach the reader.
 */
public class Antennas {
    private final RFIDReader reader;
    private AntennaRfConfig rfConfig = new AntennaRfConfig();
    private SingulationControl singulationControl = new SingulationControl();

    Antennas(RFIDReader reader) {
        this.reader = reader;
    }

    public synchronized AntennaRfConfig getAntennaRfConfig(int antenna) throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        return rfConfig.copy();
    }

    public synchronized void setAntennaRfConfig(int antenna, AntennaRfConfig config) throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        rfConfig = config.copy();
    }

    public synchronized SingulationControl getSingulationControl(int antenna) throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        return singulationControl.copy();
    }

    public synchronized void setSingulationControl(int antenna, SingulationControl control) throws InvalidUsageException, OperationFailureException {
        reader.checkConnected();
        singulationControl = control.copy();
    }

    public static class AntennaRfConfig {
        private int transmitPowerIndex;

        public int getTransmitPowerIndex() {
            return transmitPowerIndex;
        }

        public void setTransmitPowerIndex(int transmitPowerIndex) {
            this.transmitPowerIndex = transmitPowerIndex;
        }

        AntennaRfConfig copy() {
            AntennaRfConfig copy = new AntennaRfConfig();
            copy.transmitPowerIndex = transmitPowerIndex;
            return copy;
        }
    }

    public static class SingulationControl {
        private SESSION session;
        public final Action Action = new Action();

        public void setSession(SESSION session) {
            this.session = session;
        }

        SingulationControl copy() {
            SingulationControl copy = new SingulationControl();
            copy.session = session;
            copy.Action.inventoryState = Action.inventoryState;
            copy.Action.slFlag = Action.slFlag;
            return copy;
        }

        public static class Action {
            private INVENTORY_STATE inventoryState;
            private SL_FLAG slFlag;

            public void setInventoryState(INVENTORY_STATE inventoryState) {
                this.inventoryState = inventoryState;
            }

            public void setSLFlag(SL_FLAG slFlag) {
                this.slFlag = slFlag;
            }
        }
    }
}
