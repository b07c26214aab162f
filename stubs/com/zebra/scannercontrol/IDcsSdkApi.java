// Stand-in for Zebra's Scanner Control SDK (see SDKHandler): the calls that the plugin makes.
package com.zebra.scannercontrol;

import java.util.List;

public interface IDcsSdkApi {
    void dcssdkSetDelegate(IDcsSdkApiDelegate delegate);

    void dcssdkSubsribeForEvents(int eventMask);

    void dcssdkEnableAvailableScannersDetection(boolean enable);

    void dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE mode);

    List<DCSScannerInfo> dcssdkGetAvailableScannersList();

    void dcssdkEstablishCommunicationSession(int scannerID);
}
