// Stand-in for Zebra's Scanner Control SDK (see SDKHandler): the barcode scanner of a sled.
package com.zebra.scannercontrol;

public class DCSScannerInfo {
    private final int scannerID;
    private final String scannerName;
    private final String scannerModel;

    DCSScannerInfo(int scannerID, String scannerName, String scannerModel) {
        this.scannerID = scannerID;
        this.scannerName = scannerName;
        this.scannerModel = scannerModel;
    }

    public int getScannerID() {
        return scannerID;
    }

    public String getScannerName() {
        return scannerName;
    }

    public String getScannerModel() {
        return scannerModel;
    }
}
