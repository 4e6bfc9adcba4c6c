// Stand-in for the puck vendor's device SDK, which can't be had here. It holds only the members
// the app calls (PuckDeviceWrapper, GattCallback) and finds no device: a scan reports nothing,
// the controller is never connected and commands are not sent. The "Mock" puck is served by the
// app's own FakePuckDeviceWrapper instead.
package ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import logging.AppLogger;

public class BleController {

	/** Events the SDK reports to the app. */
	public interface BleListener {
		void readCardFailed();

		void startReadCard();

		void readQuit();

		void deviceConnect(String mac);

		void readTimeout();

		void deviceDisconnect(String mac);

		void readCardSucceed();
	}

	/** Events GattCallback passes on from the GATT connection. */
	public interface GattListener {
		void onConnected(String address);

		void onDisconnected(String address);

		void onStatus90();

		void onStatus91();

		void onStatus92();

		void onStatus93();

		void onStatus94();
	}

	// State GattCallback writes while a GATT connection is open.
	public BluetoothGatt gatt;
	public BluetoothGattCharacteristic characteristic;
	public String address;
	public GattListener listener;
	public byte[] receiveBuffer;
	public int receiveLength;
	public int receiveState;
	public int connectionState;
	public int retries;
	public int level;
	public String deviceInfo;

	private final BleListener bleListener;
	private boolean scanning;
	private boolean connected;

	public BleController(Context context, BleListener bleListener) {
		this.bleListener = bleListener;
	}

	/** No device, so no battery reading. */
	public int getProgress() {
		return 0;
	}

	public boolean isScanning() {
		return scanning;
	}

	public void setScanning(boolean scanning) {
		this.scanning = scanning;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	/** No device can be found without the SDK, so the scan ends at once and reports nothing. */
	public boolean startScanDevice(String mac) {
		AppLogger.log("device SDK not available: no device found for %s", mac);
		scanning = false;
		return false;
	}

	public void stopScan() {
		scanning = false;
	}

	/** Nothing is connected, so no command is sent. */
	public boolean sendCommand(byte command, byte[] data) {
		return connected;
	}

	public void delay(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
