// Stand-in for Zebra's Scanner Control SDK (see SDKHandler): hears the scanners and their barcodes.
package com.zebra.scannercontrol;

/**
 * Receives scanner appearance, session and barcode events from SDKHandler once set as its
 * delegate.
 */
public interface IDcsSdkApiDelegate {
    void dcssdkEventScannerAppeared(DCSScannerInfo scannerInfo);

    void dcssdkEventScannerDisappeared(int scannerID);

    void dcssdkEventCommunicationSessionEstablished(DCSScannerInfo scannerInfo);

    void dcssdkEventCommunicationSessionTerminated(int scannerID);

    void dcssdkEventBinaryData(byte[] data, int scannerID);

    void dcssdkEventFirmwareUpdate(FirmwareUpdateEvent firmwareUpdateEvent);

    void dcssdkEventAuxScannerAppeared(DCSScannerInfo scannerInfo, DCSScannerInfo auxScannerInfo);

    void dcssdkEventBarcode(byte[] barcodeData, int barcodeType, int scannerID);

    void dcssdkEventImage(byte[] imageData, int scannerID);

    void dcssdkEventVideo(byte[] videoFrame, int scannerID);
}
