// Stand-in for Zebra's RFID API3 SDK (see Readers): a sled's reader. With inventory performed and
// the trigger held in RFID mode, every tag in its field is read on each round: on the pull, on a tag
// coming into the field, and on perform. Reads are buffered and announced by a read event.
package com.zebra.rfid.api3;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RFIDReader {
    private final ReaderDevice device;
    private final String modelName;
    private boolean connected;
    private final List<RfidEventsListener> listeners = new ArrayList<>();
    private boolean tagReadEvents;
    private boolean handheldEvents;
    private boolean attachTagData;
    private boolean disconnectEvents;
    private boolean exceptionEvents;
    private ENUM_TRIGGER_MODE triggerMode;
    private BATCH_MODE batchMode;
    private TriggerInfo.StartTrigger startTrigger;
    private TriggerInfo.StopTrigger stopTrigger;
    private boolean inventoryPerformed;
    private boolean triggerHeld;
    private final List<String> field = new ArrayList<>();
    private final LinkedList<TagData> readBuffer = new LinkedList<>();
    private Runnable barcodeEngine;

    public final Capabilities ReaderCapabilities = new Capabilities();
    public final EventSettings Events = new EventSettings();
    public final Configuration Config = new Configuration();
    public final ReaderActions Actions = new ReaderActions();

    RFIDReader(ReaderDevice device, String modelName) {
        this.device = device;
        this.modelName = modelName;
    }

    /** A new connection starts with no listeners, no events on, no inventory and no reads. */
    public synchronized void connect() throws InvalidUsageException, OperationFailureException {
        if (!Readers.isAttached(device)) {
            throw new OperationFailureException(device.getName() + " is no longer attached");
        }
        if (connected) {
            throw new InvalidUsageException(device.getName() + " is already connected");
        }
        // Unlike the SDK, connecting opens no link to a device; it only sets flags and clears this
        // reader's state.
        connected = true;
        listeners.clear();
        tagReadEvents = handheldEvents = attachTagData = disconnectEvents = exceptionEvents = false;
        inventoryPerformed = false;
        readBuffer.clear();
    }

    public synchronized void disconnect() throws InvalidUsageException, OperationFailureException {
        checkConnected();
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public String getHostName() {
        return device.getName();
    }

    synchronized void checkConnected() throws InvalidUsageException {
        if (!connected) {
            throw new InvalidUsageException(device.getName() + " is not connected");
        }
    }

    private synchronized void whenConnected(Runnable change) throws InvalidUsageException {
        checkConnected();
        change.run();
    }

    /**
     * putTagInField, pressTrigger, releaseTrigger, loseLink and setBarcodeEngine exist only in
     * this stub, to let tests drive the simulated sled; the SDK's RFIDReader has none of them.
     */
    public void putTagInField(String tagId) {
        synchronized (this) {
            field.add(tagId);
        }
        inventoryRound();
    }

    /** In barcode mode the pull scans with the barcode engine instead of reading tags. */
    public void pressTrigger() {
        Runnable scan;
        synchronized (this) {
            triggerHeld = true;
            scan = (connected && triggerMode == ENUM_TRIGGER_MODE.BARCODE_MODE) ? barcodeEngine : null;
        }
        sendTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED);
        if (scan != null) {
            scan.run();
        } else {
            inventoryRound();
        }
    }

    public void releaseTrigger() {
        synchronized (this) {
            triggerHeld = false;
        }
        sendTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED);
    }

    /** The link drops: the reader is no longer connected, and a disconnection event is sent when on. */
    public void loseLink() {
        boolean notify;
        synchronized (this) {
            notify = connected && disconnectEvents;
            connected = false;
        }
        if (notify) {
            sendStatus(new RfidStatusEvents(STATUS_EVENT_TYPE.DISCONNECTION_EVENT, null));
        }
    }

    public synchronized void setBarcodeEngine(Runnable scan) {
        barcodeEngine = scan;
    }

    private void sendTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE event) {
        synchronized (this) {
            if (!connected || !handheldEvents) {
                return;
            }
        }
        sendStatus(new RfidStatusEvents(STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT, event));
    }

    private void sendStatus(RfidStatusEvents event) {
        for (RfidEventsListener listener : listenersNow()) {
            listener.eventStatusNotify(event);
        }
    }

    private synchronized List<RfidEventsListener> listenersNow() {
        return new ArrayList<>(listeners);
    }

    private void inventoryRound() {
        synchronized (this) {
            if (!connected || !inventoryPerformed || !triggerHeld || triggerMode != ENUM_TRIGGER_MODE.RFID_MODE
                    || field.isEmpty()) {
                return;
            }
            for (String tagId : field) {
                readBuffer.add(new TagData(tagId));
            }
            if (!tagReadEvents) {
                return;
            }
        }
        for (RfidEventsListener listener : listenersNow()) {
            listener.eventReadNotify(new RfidReadEvents());
        }
    }

    public class Capabilities {
        public String getModelName() {
            return modelName;
        }
    }

    public class EventSettings {
        public void addEventsListener(RfidEventsListener listener) throws InvalidUsageException, OperationFailureException {
            whenConnected(() -> listeners.add(listener));
        }

        public void removeEventsListener(RfidEventsListener listener) throws InvalidUsageException, OperationFailureException {
            whenConnected(() -> listeners.remove(listener));
        }

        public void setTagReadEvent(boolean on) throws InvalidUsageException, OperationFailureException {
            whenConnected(() -> tagReadEvents = on);
        }

        public void setHandheldEvent(boolean on) throws InvalidUsageException, OperationFailureException {
            whenConnected(() -> handheldEvents = on);
        }

        /** Read events here carry no tag data either way; the reads wait in the buffer. */
        public void setAttachTagDataWithReadEvent(boolean on) throws InvalidUsageException, OperationFailureException {
            whenConnected(() -> attachTagData = on);
        }

        public void setReaderDisconnectEvent(boolean on) throws InvalidUsageException, OperationFailureException {
            whenConnected(() -> disconnectEvents = on);
        }

        /** No reader exception is simulated, so this event is never sent. */
        public void setReaderExceptionEvent(boolean on) throws InvalidUsageException, OperationFailureException {
            whenConnected(() -> exceptionEvents = on);
        }
    }

    public class Configuration {
        public final Antennas Antennas = new Antennas(RFIDReader.this);

        /**
         * The persistent flag is ignored in this stub, which keeps the mode in memory only; the
         * SDK can store the setting on the device when it is true.
         */
        public void setTriggerMode(ENUM_TRIGGER_MODE mode, boolean persistent) throws InvalidUsageException, OperationFailureException {
            whenConnected(() -> triggerMode = mode);
        }

        public void setBatchMode(BATCH_MODE mode) throws InvalidUsageException, OperationFailureException {
            whenConnected(() -> batchMode = mode);
        }

        /**
         * Start and stop triggers are stored but never read here: reads depend only on the trigger
         * being held, whereas in the SDK these settings decide when an inventory starts and stops.
         */
        public void setStartTrigger(TriggerInfo.StartTrigger trigger) throws InvalidUsageException, OperationFailureException {
            whenConnected(() -> startTrigger = trigger);
        }

        public void setStopTrigger(TriggerInfo.StopTrigger trigger) throws InvalidUsageException, OperationFailureException {
            whenConnected(() -> stopTrigger = trigger);
        }
    }

    public class ReaderActions {
        public final Inventory Inventory = new Inventory();

        /** Drains at most max reads from the buffer, oldest first. */
        public TagDataArray getReadTagsEx(int max) {
            synchronized (RFIDReader.this) {
                List<TagData> tags = new ArrayList<>();
                while (tags.size() < max && !readBuffer.isEmpty()) {
                    tags.add(readBuffer.removeFirst());
                }
                return new TagDataArray(tags.toArray(new TagData[0]));
            }
        }
    }

    public class Inventory {
        public void perform() throws InvalidUsageException, OperationFailureException {
            whenConnected(() -> inventoryPerformed = true);
            inventoryRound();
        }

        public void stop() throws InvalidUsageException, OperationFailureException {
            whenConnected(() -> inventoryPerformed = false);
        }
    }
}
