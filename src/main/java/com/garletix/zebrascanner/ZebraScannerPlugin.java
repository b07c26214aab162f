/*
 * Connects a Cordova WebView to a Zebra RFID reader and its attached barcode scanner, and streams
 * connection status and scanned IDs back to JavaScript. execute dispatches each JS action.
 * initialize stores a callback id; InitializeReaderList then builds the Readers handle, trying
 * serial first and Bluetooth second, and ConnectionTask connects the first device that accepts,
 * configures it and reports status. If no device connects, ReaderCheck retries five seconds later.
 * RFID reads pass through RfidEventsHandler to processTags, which drops IDs already seen since the
 * last trigger release and formats the rest by tagLength. Barcode scans arrive through
 * BarcodeApiDelegate and go to the same scan callback. The reader, device list, callback ids,
 * seen-tag set and tagLength are static, so every plugin instance shares them.
 */
package com.garletix.zebrascanner;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.BATCH_MODE;
import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.ENUM_TRIGGER_MODE;
import com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE;
import com.zebra.rfid.api3.INVENTORY_STATE;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.Readers;
import com.zebra.rfid.api3.RfidEventsListener;
import com.zebra.rfid.api3.RfidReadEvents;
import com.zebra.rfid.api3.RfidStatusEvents;
import com.zebra.rfid.api3.SESSION;
import com.zebra.rfid.api3.SL_FLAG;
import com.zebra.rfid.api3.START_TRIGGER_TYPE;
import com.zebra.rfid.api3.STATUS_EVENT_TYPE;
import com.zebra.rfid.api3.STOP_TRIGGER_TYPE;
import com.zebra.rfid.api3.TagData;
import com.zebra.rfid.api3.TagDataArray;
import com.zebra.rfid.api3.TriggerInfo;
import com.zebra.scannercontrol.DCSSDKDefs;
import com.zebra.scannercontrol.DCSScannerInfo;
import com.zebra.scannercontrol.FirmwareUpdateEvent;
import com.zebra.scannercontrol.IDcsSdkApi;
import com.zebra.scannercontrol.IDcsSdkApiDelegate;
import com.zebra.scannercontrol.SDKHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class ZebraScannerPlugin extends CordovaPlugin {

    // Constants
    private static final String TAG = "ZebraScannerPlugin";
    /**
     * Log tag for messages from the barcode scanner side.
     */
    private static final String BTAG = TAG + " BC";
    private static final String INITIALIZE = "initialize";
    private static final String REGISTER_CALLBACK = "registerCallback";
    private static final String UNREGISTER_CALLBACK = "unregisterCallback";
    private static final String START_INVENTORY = "startInventory";
    private static final String STOP_INVENTORY = "stopInventory";
    private static final String SET_POWER = "setPowerLevel";
    private static final String GET_POWER = "getPowerLevel";
    private static final String SWAPPABLE = "swappable";
    private static final String SWAP_MODE = "swapMode";

    // Properties
    private static Readers readers;
    /**
     * Filled by InitializeReaderList and refreshed by GetAvailableReaders. ConnectionTask walks it
     * in order and connects the first device whose setup succeeds.
     */
    private static ArrayList<ReaderDevice> readerDeviceList;
    private Context context;
    /**
     * Set by initialize. Each connect or disconnect status is sent to this id with keepCallback,
     * so the JS callback keeps receiving status updates.
     */
    private static String connectionEventCallbackId;
    /**
     * Set by registerCallback and cleared by unregisterCallback. RFID tag IDs and barcode text are
     * both delivered to this one id.
     */
    private static String scanEventCallbackId;
    /**
     * A null value means disconnected. sendConnectionStatus and isReaderConnected both treat null
     * as not connected, so disconnect paths set it to null before reporting.
     */
    private static RFIDReader activeReader;
    private static ReaderDevice activeReaderDevice;
    /**
     * Holds the tag IDs already reported during the current trigger pull. It is cleared on trigger
     * release, so the same tag is reported again on the next pull.
     */
    private static HashSet<String> readTags = new HashSet<>();
    private ReaderEventsHandler readerEventsHandler;
    private RfidEventsHandler rfidEventsHandler;
    /**
     * Single-thread scheduler, used only to run ReaderCheck retries five seconds after a failed or
     * lost connection.
     */
    private ScheduledThreadPoolExecutor connectExec = new ScheduledThreadPoolExecutor(1);
    /**
     * ConfigureReader sets this to RFID_MODE and swapTriggerMode flips it. swapTriggerMode uses it
     * to choose the next mode and the string it returns.
     */
    private ENUM_TRIGGER_MODE currentTriggerMode;
    private IDcsSdkApi barcodeSdkHandler;
    private IDcsSdkApiDelegate barcodeApiDelegate;
    /**
     * A copy-on-write list lets scanner-appeared callbacks add entries while
     * establishCommunicationSession iterates it, without a ConcurrentModificationException.
     */
    private List<DCSScannerInfo> barcodeReaders;
    /**
     * Set when a session is requested for a matching scanner and cleared when that session ends.
     * canSwap reports whether it is set.
     */
    private DCSScannerInfo activeScanner;
    /**
     * Set on each startInventory call. A value of 0 decodes the hex tag ID to ASCII. A positive n
     * keeps the leftmost n hex digits and a negative n keeps the rightmost |n|.
     */
    private static int tagLength;


    /**
     * ORs the bit value of each wanted event into one mask, so the barcode SDK reports scanner
     * appearance, disappearance, session start and end, and barcode data. InitializeReaderList
     * passes the result to dcssdkSubsribeForEvents.
     */
    private int getBarcodeEventMask()
    {
        int mask = 0;
        mask |= DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_APPEARANCE.value;
        mask |= DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_DISAPPEARANCE.value;
        mask |= DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_ESTABLISHMENT.value;
        mask |= DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_TERMINATION.value;
        mask |= DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_BARCODE.value;
        Log.d(BTAG, "Barcode event mask is: "+mask);
        return mask;
    }

    /**
     * Reads the first JS argument as the tag length. A missing or non-numeric argument gives 0,
     * which makes processTags decode IDs as ASCII.
     */
    private int getTagLengthArg(JSONArray arg) {
        // Swallow any JSONExceptions
        try {
            return arg.getInt(0);
        }
        catch (JSONException e) {
            return 0;
        }
    }


    /**
     * Sends a NO_RESULT plugin result that does not keep the callback
     * @param cb
     */
    private void sendNoResult(CallbackContext cb) {
        Log.d(TAG, "Sending no result plugin callback");
        PluginResult result = new PluginResult(PluginResult.Status.NO_RESULT);
        // With keepCallback false, the JS callback is released after this empty result.
        // stopInventory uses this so its promise or callback completes.
        result.setKeepCallback(false);
        cb.sendPluginResult(result);
    }

    /**
     * Saves the connection callback and runs a task to load the reader list or connect to the reader
     * @param cb
     */
    public void initialize(CallbackContext cb) {
        Log.d(TAG, "Saving connection callback context");
        // Only the id is stored, so status can later be sent through webView from background tasks
        // after this call has returned.
        connectionEventCallbackId = cb.getCallbackId();
        // The first call builds the reader list, which then starts a ConnectionTask itself. Later
        // calls reuse the existing list and only reconnect or re-announce.
        if (readers == null) {
            new InitializeReaderList().execute();
        } else {
            // Reader list already initialized
            new ConnectionTask().execute();
        }
    }

    /**
     * Saves the callback context for scans
     * @param cb
     */
    public void registerCallback(CallbackContext cb) {
        scanEventCallbackId = cb.getCallbackId();
        Log.d(TAG, "Registered scan event callback");
    }

    /**
     * Removes the callback for scans from JS
     */
    public void unregisterCallback() {
        // Remove the callback in JS
        PluginResult r = new PluginResult(PluginResult.Status.NO_RESULT);
        // A NO_RESULT result sent without keepCallback releases the JS side of the scan callback
        // before the id is forgotten.
        webView.sendPluginResult(r, scanEventCallbackId);
        scanEventCallbackId = null;
        Log.d(TAG, "Unregistered scan event callback");
    }

    /**
     * Tells the scanner to start scanning
     */
    public void startInventory(int tagL) {
        // With no connected reader the request is ignored; execute sends no result for this action
        // in either case.
        if (!isReaderConnected()) {
            Log.d(TAG, "Aborting inventory; scanner not connected");
            return;
        }
        try {
            Log.d(TAG, "Starting inventory with tag length: "+tagL);
            // The length is stored before inventory starts, so tags from this run are formatted
            // with it.
            tagLength = tagL;
            activeReader.Actions.Inventory.perform();
            Log.d(TAG, "Inventory started.");
        } catch (InvalidUsageException e) {
            // Reader errors are only logged; JS gets no signal that inventory failed to start.
            e.printStackTrace();
        } catch (OperationFailureException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the scanner to stop scanning
     */
    public void stopInventory() {
        if (!isReaderConnected()) {
            Log.d(TAG, "Cannot stop inventory; scanner not connected");
            return;
        }
        try {
            Log.d(TAG, "Stopping inventory");
            activeReader.Actions.Inventory.stop();
            Log.d(TAG, "Inventory stopped.");
        } catch (InvalidUsageException e) {
            e.printStackTrace();
        } catch (OperationFailureException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the transmit power from the RFID scanner
     * @return
     */
    public Integer getPowerLevel() {
        if (!isReaderConnected()) {
            Log.d(TAG, "Cannot get power level; scanner not connected");
            // Null signals failure; execute turns it into an error callback.
            return null;
        }
        try {
            Log.d(TAG, "Getting power level");
            // Only antenna 1 is queried, and the value returned is its transmit power index.
            return activeReader.Config.Antennas.getAntennaRfConfig(1).getTransmitPowerIndex();
        } catch (InvalidUsageException e) {
            e.printStackTrace();
        } catch (OperationFailureException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets the transmit power for the RFID scanner
     * @param power
     */
    public void setPowerLevel(Integer power) {
        if (!isReaderConnected()) {
            Log.d(TAG, "Cannot set power level; scanner not connected");
            return;
        }
        try {
            Log.d(TAG, "Setting power level to "+power);
            // Read-modify-write: the current antenna 1 config is fetched so its other RF settings
            // are kept, only the power index is changed, and the config is written back.
            Antennas.AntennaRfConfig config = activeReader.Config.Antennas.getAntennaRfConfig(1);
            config.setTransmitPowerIndex(power);
            activeReader.Config.Antennas.setAntennaRfConfig(1, config);
            Log.d(TAG, "Power level set.");
        } catch (InvalidUsageException e) {
            e.printStackTrace();
        } catch (OperationFailureException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether or not we have a barcode scanner attached that we can swap to
     * @return
     */
    public int canSwap() {
        // Returns an int instead of a boolean because execute passes it straight to
        // callbackContext.success, which accepts an int.
        return (activeScanner != null) ? 1 : 0;
    }

    /**
     * Switches between barcode and RFID scanning
     */
    public String swapTriggerMode() {
        if (!isReaderConnected()) {
            Log.d(TAG, "Cannot swap trigger mode; scanner not connected");
            return null;
        }
        try {
            // Inventory is stopped before the trigger mode changes and restarted afterwards. When
            // the reader rejects a step, null is returned and the caller answers an error.
            activeReader.Actions.Inventory.stop();
            // RFID_MODE switches to barcode. Every other value, including null when
            // ConfigureReader never set one, switches to RFID. Example: from RFID_MODE the reader
            // goes to BARCODE_MODE and the method returns "barcode".
            if (currentTriggerMode == ENUM_TRIGGER_MODE.RFID_MODE) {
                activeReader.Config.setTriggerMode(ENUM_TRIGGER_MODE.BARCODE_MODE, true);
                currentTriggerMode = ENUM_TRIGGER_MODE.BARCODE_MODE;
            } else {
                activeReader.Config.setTriggerMode(ENUM_TRIGGER_MODE.RFID_MODE, true);
                currentTriggerMode = ENUM_TRIGGER_MODE.RFID_MODE;
            }
            // Inventory restarts under the new trigger mode. If any reader call above throws,
            // currentTriggerMode may already have changed even though null is returned.
            activeReader.Actions.Inventory.perform();
        } catch (InvalidUsageException e) {
            return null;
        } catch (OperationFailureException e) {
            return null;
        }

        return (currentTriggerMode == ENUM_TRIGGER_MODE.RFID_MODE) ? "rfid" : "barcode";
    }

    /**
     * Checks if we have a RFID reader connected
     * @return
     */
    private boolean isReaderConnected() {
        // Requires both a stored reader and a live connection, so a reader object left after a
        // dropped link counts as disconnected.
        return (activeReader != null && activeReader.isConnected());
    }

    public ZebraScannerPlugin() {
        super();
        // The list is created here so establishCommunicationSession can iterate an empty list on
        // the serial path, where the barcode SDK is never set up.
        barcodeReaders = new CopyOnWriteArrayList<>();
    }

    /**
     * Initializes this plugin
     */
    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        // The application context is kept instead of the activity, and is later handed to the
        // Readers and SDKHandler constructors.
        context = this.cordova.getActivity().getApplicationContext();
        // The handlers are built once per plugin instance and reused for every connection and
        // retry.
        readerEventsHandler = new ReaderEventsHandler();
        rfidEventsHandler = new RfidEventsHandler();
        barcodeApiDelegate = new BarcodeApiDelegate();
    }

    /**
     * Executes commands from JavaScript
     * @param action
     * @param args
     * @param callbackContext
     * @return
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        // Shared by the GET_POWER and SET_POWER cases.
        Integer power;
        Log.d(TAG, "Executing command");
        // Actions not listed fall out of the switch, and execute still returns true.
        switch(action) {
            case INITIALIZE:
                Log.d(TAG, "Executing initialize");
                // No immediate result is sent; the saved callback later receives status values.
                initialize(callbackContext);
                break;
            case REGISTER_CALLBACK:
                Log.d(TAG, "Executing registerCallback");
                registerCallback(callbackContext);
                break;
            case UNREGISTER_CALLBACK:
                Log.d(TAG, "Executing unregisterCallback");
                unregisterCallback();
                break;
            case START_INVENTORY:
                Log.d(TAG, "Executing startInventory");
                // No result is sent here; tags arrive through the registered scan callback.
                startInventory(getTagLengthArg(args));
                break;
            case STOP_INVENTORY:
                Log.d(TAG, "Executing stopInventory");
                stopInventory();
                sendNoResult(callbackContext);
                break;
            case GET_POWER:
                Log.d(TAG, "Executing getPowerLevel");
                power = getPowerLevel();
                Log.d(TAG, "Sending power level to callback with value: " + power);
                // A null power level means there is no connection or the reader call failed.
                if (power == null) {
                    callbackContext.error("Could not get power level");
                } else {
                    callbackContext.success(power);
                }
                break;
            case SET_POWER:
                try {
                    // A missing or non-integer argument makes execute return false, which Cordova
                    // reports to JS as an invalid action. On success no result is sent.
                    power = args.getInt(0);
                    Log.d(TAG, "Executing setPowerLevel with value "+power);
                    setPowerLevel(power);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case SWAP_MODE:
                Log.d(TAG, "Executing swapTriggerMode");
                // The swap runs on Cordova's thread pool because it makes several blocking reader
                // calls. The result is sent from that thread when they finish.
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        String result = swapTriggerMode();
                        if (result == null) {
                            callbackContext.error("Could not swap trigger mode");
                        } else {
                            callbackContext.success(result);
                        }
                    }
                });
                break;
            case SWAPPABLE:
                Log.d(TAG, "Sending trigger mode swap capability");
                callbackContext.success(canSwap());
                break;
        }
        Log.d(TAG, "Finished execute");
        return true;
    }

    /**
     * Converts a hex string to ASCII text, skipping "00" bytes.
     * @param s
     * @return
     */
    private String hex2Ascii(String s)  {
        // The input must have an even number of characters, because each step takes a two-digit
        // pair.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < s.length(); i += 2) {
            String str = s.substring(i, i+2);
            // Zero bytes are dropped, not kept. Example: "410042" gives pairs 41, 00 and 42, and
            // yields "AB".
            if (!str.equals("00")) {
                builder.append((char)Integer.parseInt(str, 16));
            }
        }
        return builder.toString();
    }


    /**
     * Returns a substring of the tag id given from either the LSB or MSB depending on the sign of tagLength
     * @param full the full tag id
     * @return a hex string containing at most |tagLength| digits.
     */
    private String hexSubstring(String full) {
        // Worked example with full = "E280117000000A3F" (16 digits). tagLength -4 gives fromRight,
        // n = 4, fromIndex = 12 and the result "0A3F". tagLength 6 gives fromIndex 0 and the
        // result "E28011". tagLength 20 clamps the end to 16 and returns the whole ID.
        boolean fromRight = Integer.signum(tagLength) == -1;
        // Remove the sign if we can
        int n = Math.abs(tagLength);
        // If we are taking the right-most digits, we need to subtract the sub-string length from the total length
        int fromIndex = fromRight ? Math.max(0, full.length() - n) : 0;
        // Return the substring or the full string, whichever is shorter
        return full.substring(fromIndex, Math.min(full.length(), fromIndex + n));
    }


    /**
     * We have found a new tag, so we send out a pluginresult to JS
     * @param tag
     */
    private void sendReadEvent(String tag) {
        Log.d(TAG, "Sending tag read to callback with value: " + tag);
        PluginResult result = new PluginResult(PluginResult.Status.OK, tag);
        result.setKeepCallback(true);
        // keepCallback lets the same JS callback receive many tag reads.
        webView.sendPluginResult(result, scanEventCallbackId);
    }

    /***
     * Our handler for new tags (RFID)
     * @param tagArray
     */
    private void processTags(TagDataArray tagArray)
    {
        TagData[] tagData = tagArray.getTags();
        // Each ID is reported at most once until readTags is cleared on trigger release. A null ID
        // is never reported.
        for(TagData data : tagData){
            String tagId = data.getTagID();
            if (!readTags.contains(tagId) && tagId != null) {
                Log.d(TAG, "Got tag read: " + tagId);
                readTags.add(tagId);
                // A tagLength of 0 selects ASCII decoding; any other value takes the hex digit
                // slice from hexSubstring.
                String tag = (tagLength == 0) ? hex2Ascii(tagId) : hexSubstring(tagId);
                sendReadEvent(tag);
            }
        }
    }


    /**
     * We have either connected or disconnected to a reader, so we let JS know.
     * This performs a null check to determine if we're connected or not.
     * Make sure to assign activeReader = null if you
     * are trying to signify that we're disconnected.
     */
    private void sendConnectionStatus() {
        // Status is computed live from activeReader, so a caller signals disconnection by clearing
        // that field before calling this.
        boolean connectionStatus = (activeReader != null && activeReader.isConnected());
        Log.d(TAG, "Sending connection status: "+ ((connectionStatus) ? "connected" : "disconnected"));
        PluginResult result = new PluginResult(PluginResult.Status.OK, connectionStatus);
        result.setKeepCallback(true);
        // Sent with keepCallback, so the connection callback from initialize stays open for later
        // changes.
        webView.sendPluginResult(result, connectionEventCallbackId);
    }


    /**
     * Connects to the first usable reader in the background, then reports success on the main
     * thread. On failure it schedules a retry through connectExec.
     */
    private class ConnectionTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            Log.d(TAG, "Conneting to reader");
            // Refreshes readerDeviceList and attaches the reader appear and disappear handler
            // before any connection attempt.
            GetAvailableReaders();
            if (readerDeviceList.size() == 0) {
                Log.d(TAG, "No reader available");
                return null;
            }
            // An existing live connection ends the task, so repeated appearance events or retries
            // do not open a second one.
            if(activeReader != null && activeReader.isConnected()) {
                Log.d(TAG, "Reader is already connected");
                return null;
            }
            for (ReaderDevice d : readerDeviceList) {
                RFIDReader r = d.getRFIDReader();
                try {
                    r.connect();
                    String name = r.ReaderCapabilities.getModelName();
                    // Models named RFD, then digits, then "-5", get a barcode session opened for
                    // the barcode scanner that has the same device name.
                    if (name != null && name.matches("RFD\\d+-5.*")) {
                        establishCommunicationSession(d.getName());
                    }
                    r.Events.addEventsListener(rfidEventsHandler);

                    // Setting up tag and trigger events
                    r.Events.setTagReadEvent(true);
                    r.Events.setHandheldEvent(true);
                    // Read events carry no tag data, so eventReadNotify pulls tags explicitly with
                    // getReadTagsEx.
                    r.Events.setAttachTagDataWithReadEvent(false);
                    r.Events.setReaderDisconnectEvent(true);
                    r.Events.setReaderExceptionEvent(true);
                    // activeReader is assigned only after the reader is configured, so
                    // isReaderConnected stays false while setup is still running.
                    ConfigureReader(r);
                    activeReader = r;
                    activeReaderDevice = d;
                    break;
                } catch (InvalidUsageException e) {
                    e.printStackTrace();
                } catch (OperationFailureException e) {

                }
            }
            if (activeReader == null) {
                Log.d(TAG, "Could not connect to reader, checking again in 5 seconds...");
                // purge drops cancelled tasks from the executor's queue before the five-second
                // retry is scheduled.
                connectExec.purge();
                connectExec.schedule(new ReaderCheck(), 5, TimeUnit.SECONDS);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread. Status is sent only on success; failures stay silent and
            // leave the retry to run.
            if (activeReader != null && activeReader.isConnected()) {
                Log.d(TAG, "Finished connecting to reader");
                sendConnectionStatus();
            } else {
                Log.d(TAG, "Could not connect to reader");
            }
        }
    }



    /**
     * Looks for a known barcode scanner whose name equals the RFID device name and requests a
     * session with it. If several match, the last one becomes activeScanner.
     */
    private void establishCommunicationSession(String scannerName) {
        for (DCSScannerInfo dcsScannerInfo : barcodeReaders) {
            if (dcsScannerInfo == null) continue;
            if (dcsScannerInfo.getScannerName().equals(scannerName)) {
                Log.d(BTAG, "Connecting to barcode scanner: "+dcsScannerInfo.getScannerName());
                Log.d(BTAG, ""+dcsScannerInfo.getScannerModel());
                // Attempt to connect to the scanner
                barcodeSdkHandler.dcssdkEstablishCommunicationSession(dcsScannerInfo.getScannerID());
                activeScanner = dcsScannerInfo;
            }
        }
    }

    /**
     * Our callback for barcode scans
     */
    public class BarcodeApiDelegate implements IDcsSdkApiDelegate
    {
        @Override
        public void dcssdkEventScannerAppeared(DCSScannerInfo dcsScannerInfo) {
            Log.d(BTAG, "Scanner appeared!");
            // Remember the scanner so a communication session can be established with it later
            if(!barcodeReaders.contains(dcsScannerInfo))
            {
                barcodeReaders.add(dcsScannerInfo);
            }
        }
        @Override
        public void dcssdkEventScannerDisappeared(int scannerID) {
            Log.d(BTAG, "Scanner disappeared!");
        }
        @Override
        public void dcssdkEventCommunicationSessionEstablished(DCSScannerInfo dcsScannerInfo) {
            // The log names the paired barcode scanner, falls back to the RFID device name, and
            // otherwise reports that there is no active scanner.
            Log.d(BTAG, "Communications established with " + ((activeScanner != null) ? activeScanner.getScannerName() : (activeReaderDevice != null) ? activeReaderDevice.getName() : "No active scanner!"));
        }
        @Override
        public void dcssdkEventCommunicationSessionTerminated(int scannerID) {
            Log.d(BTAG, "Communications terminated with " + ((activeScanner != null) ? activeScanner.getScannerName() : (activeReaderDevice != null) ? activeReaderDevice.getName() : "No active scanner!"));
            // Clearing the scanner makes canSwap report 0 until a new session is requested.
            activeScanner = null;
        }
        @Override
        public void dcssdkEventBinaryData(byte[] bytes, int scannerID) {

        }
        @Override
        public void dcssdkEventFirmwareUpdate(FirmwareUpdateEvent firmwareUpdateEvent) {

        }
        @Override
        public void dcssdkEventAuxScannerAppeared(DCSScannerInfo dcsScannerInfo, DCSScannerInfo auxScannerInfo) {

        }
        @Override
        public void dcssdkEventBarcode(byte[] barcodeData, int barcodeType, int scannerID) {
            // The bytes are decoded with the platform default charset. Barcodes bypass readTags,
            // so repeated scans of one code are all reported.
            String tag = new String(barcodeData);
            Log.d(BTAG, "Scanned barcode: "+tag);
            sendReadEvent(tag);
        }
        @Override
        public void dcssdkEventImage(byte[] bytes, int scannerID) {

        }
        @Override
        public void dcssdkEventVideo(byte[] bytes, int scannerID) {

        }
    }


    /**
     * Retry job run by connectExec, which starts a fresh ConnectionTask for each reconnect
     * attempt.
     */
    private class ReaderCheck implements Runnable {
        @Override
        public void run() {
            new ConnectionTask().execute();
        }
    }

    /**
     * Runnable that reports the current connection status to the connection callback.
     */
    private class TerminationNotify implements Runnable {
        @Override
        public void run() {
            sendConnectionStatus();
        }
    }

    /**
     * Loads the list of Zebra readers attached to the device,
     * trying the serial transport first and Bluetooth next
     */
    private class InitializeReaderList extends AsyncTask<Void, Void, Void> {
        /**
         * Builds the serial Readers handle first. If it lists no readers, it is disposed and
         * replaced by a Bluetooth handle, and only on that path is the barcode SDK created and
         * wired to barcodeApiDelegate. The Bluetooth reader list itself is fetched later by
         * GetAvailableReaders inside ConnectionTask.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            Log.d(TAG, "Initializing reader list");
            // Try connecting over serial to see if we can
            readers = new Readers(context, ENUM_TRANSPORT.SERVICE_SERIAL);
            Log.d(TAG, "Got reader context");
            readerDeviceList = readers.GetAvailableRFIDReaderList();
            Log.d(TAG, "Got list of available readers");
            if (readerDeviceList.size() == 0) {
                // Try bluetooth next
                Log.d(TAG, "No serial readers found, attempting bluetooth");
                // The serial handle is disposed before the field is overwritten with the Bluetooth
                // one.
                readers.Dispose();
                readers = new Readers(context, ENUM_TRANSPORT.BLUETOOTH);
                Log.d(TAG, "Got list of available bluetooth readers");
                // Set up the barcode scanner SDK
                barcodeSdkHandler = new SDKHandler(context);
                barcodeSdkHandler.dcssdkSetDelegate(barcodeApiDelegate);
                barcodeSdkHandler.dcssdkSubsribeForEvents(getBarcodeEventMask());
                barcodeSdkHandler.dcssdkEnableAvailableScannersDetection(true);
                barcodeSdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_NORMAL);
                // Replaces the constructor's empty list with the scanners known at this moment;
                // later appearances are added by the delegate.
                barcodeReaders = new CopyOnWriteArrayList<>(barcodeSdkHandler.dcssdkGetAvailableScannersList());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d(TAG, "Finished loading reader list, starting connection...");
            // onPostExecute runs on the main thread, so a connection attempt starts only after the
            // Readers handle exists.
            new ConnectionTask().execute();
        }
    }


    // Our event listener for reader events
    public class ReaderEventsHandler implements Readers.RFIDReaderEventHandler
    {

        @Override
        public void RFIDReaderAppeared(ReaderDevice readerDevice) {
            Log.d(TAG, "Reader appeared event");
            // Every appearance starts a connection attempt. ConnectionTask returns early if a
            // reader is already connected.
            new ConnectionTask().execute();
        }

        @Override
        public void RFIDReaderDisappeared(ReaderDevice readerDevice) {
            Log.d(TAG, "Reader disappeared event");
            // Only a disappearance whose device name matches the active reader's host name tears
            // down the connection.
            if (activeReader != null && readerDevice.getName().equals(activeReader.getHostName())) {
                Log.d(TAG, "Current reader disappeared");
                try {
                    Log.d(TAG, "Removing event listener and disconnecting");
                    activeReader.Events.removeEventsListener(rfidEventsHandler);
                    activeReader.disconnect();
                    // activeReader is cleared before reporting, so sendConnectionStatus sends
                    // false.
                    activeReader = null;
                    sendConnectionStatus();

                } catch (InvalidUsageException e) {
                    e.printStackTrace();
                } catch (OperationFailureException e) {
                    // Here activeReader is still set, so the status sent reflects whatever
                    // isConnected reports after the failed disconnect.
                    sendConnectionStatus();
                }
            }
        }

    }

    /**
     * Gets all available Zebra readers attached to this device.
     */
    private synchronized void GetAvailableReaders() {
        // Synchronized on the plugin instance, so overlapping ConnectionTasks do not refresh
        // readerDeviceList at the same time.
        Log.d(TAG, "Getting available reader");
        if(readers != null)
        {
            // Attach our reader events to our reader events handler
            Log.d(TAG, "Attaching reader events handler");
            // The handler is attached on every refresh, so reader appear and disappear events
            // reach ReaderEventsHandler.
            Readers.attach(readerEventsHandler);
            readerDeviceList = readers.GetAvailableRFIDReaderList();
            if(readerDeviceList != null) {
                if (readerDeviceList.size() == 0) {
                    Log.d(TAG, "No devices found");
                }
            } else {
                Log.d(TAG, "Could not read list of devices");
            }
        } else {
            Log.d(TAG, "No readers available");
        }

    }

    // Our events handler for events that happen while connected to a reader
    public class RfidEventsHandler implements RfidEventsListener
    {
        @Override
        public void eventReadNotify(RfidReadEvents rfidReadEvents) {
            // Fetches at most 100 tags from the active reader for each read notification and
            // passes them on for de-duplication.
            processTags(activeReader.Actions.getReadTagsEx(100));
        }

        @Override
        public void eventStatusNotify(RfidStatusEvents rfidStatusEvents) {
            STATUS_EVENT_TYPE statusEventType = rfidStatusEvents.StatusEventData.getStatusEventType();
            if (statusEventType == STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT) {
                Log.d(TAG, "Got trigger event");
                // A release marks the end of a pull. Clearing readTags lets the next pull report
                // tags that were already seen.
                boolean triggerReleased = rfidStatusEvents.StatusEventData.HandheldTriggerEventData.getHandheldEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED;
                if (triggerReleased) {
                    Log.d(TAG, "Trigger release");
                    readTags.clear();
                }
            }

            if (statusEventType == STATUS_EVENT_TYPE.DISCONNECTION_EVENT) {
                // activeReader is cleared first so the status sent is false, then a reconnect
                // attempt is scheduled five seconds out.
                activeReader = null;
                Log.d(TAG, "Got disconnection event");
                sendConnectionStatus();

                Log.d(BTAG, "Starting connection check...");
                connectExec.schedule(new ReaderCheck(), 5, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Configures handheld triggers and singulation on a connected reader
     * @param device
     */
    private void ConfigureReader(RFIDReader device) {

        // Configuration calls need a live connection, so a disconnected reader is left untouched.
        if (!device.isConnected()) {
            Log.d(TAG, "Cannot configure reader; not connected");
            return;
        }
        Log.d(TAG, "Configuring triggers");

        // Inventory starts when the handheld trigger is pressed, and stops on release or on
        // timeout.
        TriggerInfo triggerInfo = new TriggerInfo();
        triggerInfo.StartTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_HANDHELD);
        triggerInfo.StartTrigger.Handheld.setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED);
        triggerInfo.StopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT);
        triggerInfo.StopTrigger.Handheld.setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED);
        try {
            Log.d(TAG, "Setting trigger mode");
            // Every fresh connection starts in RFID mode, which also resets the value
            // swapTriggerMode toggles from.
            device.Config.setTriggerMode(ENUM_TRIGGER_MODE.RFID_MODE, true);
            currentTriggerMode = ENUM_TRIGGER_MODE.RFID_MODE;
            device.Config.setBatchMode(BATCH_MODE.DISABLE);
            device.Config.setStartTrigger(triggerInfo.StartTrigger);
            device.Config.setStopTrigger(triggerInfo.StopTrigger);
            Log.d(TAG, "Finished setting triggers");
            Log.d(TAG, "Setting up singulation");
            // Singulation on antenna 1 uses session S0, inventory state A and SL_ALL. These values
            // are written back only if every trigger call before them succeeded.
            Antennas.SingulationControl singulationControl = device.Config.Antennas.getSingulationControl(1);
            singulationControl.setSession(SESSION.SESSION_S0);
            singulationControl.Action.setInventoryState(INVENTORY_STATE.INVENTORY_STATE_A);
            singulationControl.Action.setSLFlag(SL_FLAG.SL_ALL);
            device.Config.Antennas.setSingulationControl(1, singulationControl);
            Log.d(TAG, "Finished setting up singulation");
        } catch (InvalidUsageException e) {
            e.printStackTrace();
        } catch (OperationFailureException e) {
            e.printStackTrace();
        }
    }
}
