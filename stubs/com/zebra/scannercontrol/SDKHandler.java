/*
 * Stand-in for Zebra's Scanner Control SDK (com.zebra.scannercontrol), which Zebra ships as an AAR
 * that no reachable registry serves. It simulates the barcode scanner that each Bluetooth sled of the
 * RFID API3 stand-in carries; a scanner's name is its sled's name, and its id is given in the order
 * that scanners are first seen. Events reach the delegate only when their bit is subscribed.
 *
 * The device's side: SDKHandler.putBarcodeInFront(sled, barcode). With a session open and the sled's
 * trigger mode set to barcode, a pull of its trigger sends that barcode to dcssdkEventBarcode; the
 * symbology is not simulated, so the barcode type is 0.
 */
package com.zebra.scannercontrol;

import android.content.Context;

import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.Readers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SDKHandler implements IDcsSdkApi {
    private static final Map<ReaderDevice, DCSScannerInfo> scanners = new LinkedHashMap<>();
    private static final Map<ReaderDevice, String> barcodes = new HashMap<>();
    private final Readers bluetooth;
    private final List<ReaderDevice> sessions = new ArrayList<>();
    private IDcsSdkApiDelegate delegate;
    private int eventMask;
    private boolean detection;
    private DCSSDKDefs.DCSSDK_MODE mode;

    public SDKHandler(Context context) {
        bluetooth = new Readers(context, ENUM_TRANSPORT.BLUETOOTH);
        Readers.attach(new SledEvents());
    }

    public static synchronized void putBarcodeInFront(ReaderDevice sled, String barcode) {
        barcodes.put(sled, barcode);
    }

    private static synchronized String barcodeInFront(ReaderDevice sled) {
        return barcodes.get(sled);
    }

    private static synchronized DCSScannerInfo scannerOf(ReaderDevice sled) {
        DCSScannerInfo info = scanners.get(sled);
        if (info == null) {
            info = new DCSScannerInfo(scanners.size() + 1, sled.getName(),
                    sled.getRFIDReader().ReaderCapabilities.getModelName());
            scanners.put(sled, info);
        }
        return info;
    }

    private boolean subscribed(DCSSDKDefs.DCSSDK_EVENT event) {
        return delegate != null && (eventMask & event.value) != 0;
    }

    @Override
    public void dcssdkSetDelegate(IDcsSdkApiDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void dcssdkSubsribeForEvents(int eventMask) {
        this.eventMask = eventMask;
    }

    @Override
    public void dcssdkEnableAvailableScannersDetection(boolean enable) {
        detection = enable;
    }

    @Override
    public void dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE mode) {
        this.mode = mode;
    }

    /** The scanners of the attached Bluetooth sleds, once the SDK works in Bluetooth mode. */
    @Override
    public List<DCSScannerInfo> dcssdkGetAvailableScannersList() {
        List<DCSScannerInfo> list = new ArrayList<>();
        if (mode == DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_NORMAL) {
            for (ReaderDevice sled : bluetooth.GetAvailableRFIDReaderList()) {
                list.add(scannerOf(sled));
            }
        }
        return list;
    }

    @Override
    public void dcssdkEstablishCommunicationSession(int scannerID) {
        for (ReaderDevice sled : bluetooth.GetAvailableRFIDReaderList()) {
            DCSScannerInfo info = scannerOf(sled);
            if (info.getScannerID() == scannerID) {
                sessions.add(sled);
                sled.getRFIDReader().setBarcodeEngine(() -> {
                    String barcode = barcodeInFront(sled);
                    if (barcode != null && subscribed(DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_BARCODE)) {
                        delegate.dcssdkEventBarcode(barcode.getBytes(StandardCharsets.UTF_8), 0, scannerID);
                    }
                });
                if (subscribed(DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_ESTABLISHMENT)) {
                    delegate.dcssdkEventCommunicationSessionEstablished(info);
                }
            }
        }
    }

    private class SledEvents implements Readers.RFIDReaderEventHandler {
        @Override
        public void RFIDReaderAppeared(ReaderDevice sled) {
            if (detection && mode == DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_NORMAL
                    && bluetooth.GetAvailableRFIDReaderList().contains(sled)
                    && subscribed(DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_APPEARANCE)) {
                delegate.dcssdkEventScannerAppeared(scannerOf(sled));
            }
        }

        @Override
        public void RFIDReaderDisappeared(ReaderDevice sled) {
            if (sessions.remove(sled)) {
                sled.getRFIDReader().setBarcodeEngine(null);
                if (subscribed(DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_TERMINATION)) {
                    delegate.dcssdkEventCommunicationSessionTerminated(scannerOf(sled).getScannerID());
                }
            }
        }
    }
}
