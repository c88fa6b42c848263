/*
 * Callbacks for device discovery, scan completion, connection status changes and failures, each
 * naming the device concerned.
 */
package max;

import java.util.ArrayList;

public interface KubiManagerListener {
void kubiDeviceFound(KubiDevice device, BluetoothDeviceInfo deviceInfo);
void kubiScanComplete(KubiDevice device, ArrayList<BluetoothDeviceInfo> deviceInfoList);
void kubiManagerStatusChanged(KubiDevice device, int statusConnection_user_locked, int connectionStatus);
void kubiManagerFailed(KubiDevice device, int status);
}
