/*
 * Stand-in for Zebra's RFID API3 SDK (com.zebra.rfid.api3), which Zebra ships as an AAR that no
 * reachable registry serves. It simulates handheld sleds with only the members that the plugin
 * calls; events are delivered on the caller's thread.
 *
 * The device's side is played with these public methods:
 * - Readers.attachReader(transport, name, model) and Readers.detachReader(device): a reader appears
 *   on or disappears from the serial service or Bluetooth; the attached handlers hear it, and a
 *   connected reader that is detached loses its link.
 * - RFIDReader.putTagInField(tagId): a tag comes into the reader's field.
 * - RFIDReader.pressTrigger() and releaseTrigger(): the sled's trigger.
 * - RFIDReader.loseLink(): the connection drops while the reader stays attached.
 * Connecting to a reader that is no longer attached, or that is already connected (as by another
 * app), throws; so does a call on a reader that is not connected.
 * RFIDReader.setBarcodeEngine(scan) is where the Scanner Control stand-in hooks in the sled's
 * barcode scanner.
 */
package com.zebra.rfid.api3;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class Readers {
    private static final List<ReaderDevice> attached = new ArrayList<>();
    private static final CopyOnWriteArraySet<RFIDReaderEventHandler> handlers = new CopyOnWriteArraySet<>();
    private final ENUM_TRANSPORT transport;
    private boolean disposed;

    public Readers(Context context, ENUM_TRANSPORT transport) {
        this.transport = transport;
    }

    /** The readers attached on this instance's transport; none once it is disposed. */
    public ArrayList<ReaderDevice> GetAvailableRFIDReaderList() {
        ArrayList<ReaderDevice> list = new ArrayList<>();
        synchronized (attached) {
            for (ReaderDevice device : attached) {
                if (!disposed && device.transport == transport) {
                    list.add(device);
                }
            }
        }
        return list;
    }

    public void Dispose() {
        disposed = true;
    }

    /** The handler hears every reader that appears or disappears; attaching it again adds nothing. */
    public static void attach(RFIDReaderEventHandler handler) {
        handlers.add(handler);
    }

    public static ReaderDevice attachReader(ENUM_TRANSPORT transport, String name, String model) {
        ReaderDevice device = new ReaderDevice(transport, name, model);
        synchronized (attached) {
            attached.add(device);
        }
        for (RFIDReaderEventHandler handler : handlers) {
            handler.RFIDReaderAppeared(device);
        }
        return device;
    }

    public static void detachReader(ReaderDevice device) {
        synchronized (attached) {
            attached.remove(device);
        }
        for (RFIDReaderEventHandler handler : handlers) {
            handler.RFIDReaderDisappeared(device);
        }
        device.getRFIDReader().loseLink();
    }

    static boolean isAttached(ReaderDevice device) {
        synchronized (attached) {
            return attached.contains(device);
        }
    }

    public interface RFIDReaderEventHandler {
        void RFIDReaderAppeared(ReaderDevice readerDevice);

        void RFIDReaderDisappeared(ReaderDevice readerDevice);
    }
}
