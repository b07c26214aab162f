// Stand-in for Zebra's Scanner Control SDK (see SDKHandler): no firmware update is simulated.
package com.zebra.scannercontrol;

public class FirmwareUpdateEvent {
}
