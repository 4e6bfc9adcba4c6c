package ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.List;

/**
 * Receives the GATT events for one BleController and writes the discovery, receive and connection
 * state straight into that owner.
 */
public class GattCallback extends BluetoothGattCallback {

	public final BleController owner;

	public GattCallback(BleController owner) {
		this.owner = owner;
	}

	/**
	 * Called when a device's services have been discovered.
	 *
	 * @param gatt   GATT client
	 * @param status GATT_SUCCESS or error
	 */
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			List<BluetoothGattService> services = gatt.getServices();
			// Cleared first so that a discovery without the matching characteristic leaves none
			// selected. If several services carry it, the last one found is kept.
			owner.characteristic = null;

			if (services != null) {
				for (int i = 0; i < services.size(); i++) {
					BluetoothGattService service = services.get(i);
					List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();

					for (int j = 0; j < characteristics.size(); j++) {
						String uuid = characteristics.get(j).getUuid().toString();

						// UUID.toString gives lowercase hex, so an exact match against this
						// lowercase literal is enough.
						if (uuid.compareTo("0000fff1-0000-1000-8000-00805f9b34fb") == 0) {
							owner.characteristic = characteristics.get(j);
							// This only enables notifications on the local side. The descriptor
							// writes below are what ask the remote device to send them.
							owner.gatt.setCharacteristicNotification(owner.characteristic, true);
							// The GATT client runs one operation at a time, so a pause separates
							// this call from the descriptor writes that follow.
							owner.delay(100);

							List<BluetoothGattDescriptor> descriptors = owner.characteristic.getDescriptors();

							if (descriptors != null && descriptors.size() > 0) {
								for (BluetoothGattDescriptor descriptor : descriptors) {
									if (descriptor != null) {
										// Every descriptor of the characteristic gets the
										// notification-enable value, not only the client
										// configuration descriptor.
										descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
										owner.gatt.writeDescriptor(descriptor);
										owner.delay(100);
									}
								}
							}
						}
					}
				}
			}
		}

	/**
	 * Called when a read from remote device's characteristic is completed.
	 *
	 * @param gatt           GATT client
	 * @param characteristic Characteristic that was read from the associated remote device
	 * @param status         GATT_SUCCESS if the read operation was completed
	 */
	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		super.onCharacteristicRead(gatt, characteristic, status);
	}

	/**
	 * Called when a remote device characteristic has been changed. The new value on the remote device i pushed to the device with a notification only if the characteristic has CCC and config for notification.
	 *
	 * @param gatt           GATT client
	 * @param characteristic Characteristic whose value has been updated
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		super.onCharacteristicChanged(gatt, characteristic);

		byte[] value = characteristic.getValue();

		// A packet header has its upper six bits set and carries the packet count and the index of this packet
		if (value != null && value.length >= 2 && (value[0] & 0xfc) == 252) {
			// Packet count is five bits: the low two bits of byte 0, then the top three bits of
			// byte 1. The mask after the shift drops any sign extension. Example: bytes 0xFD 0x43
			// give count 1<<3 | 2 = 10 and index 3.
			int packetCount = (value[0] & 3) << 3 | value[1] >> 5 & 7;
			int packetIndex = value[1] & 0x1f;
			int payloadLength = value.length - 2;

			// Index 0 starts a new message and drops any partial one. Payloads from all packets
			// share a 256-byte buffer.
			if (packetIndex == 0) {
				owner.receiveBuffer = new byte[256];
				owner.receiveLength = 0;
			}

			if (payloadLength > 0) {
				byte[] buffer = owner.receiveBuffer;
				// With no buffer (no index 0 seen yet, or an overflow), the payload is not stored,
				// but its length is still counted below.
				if (buffer != null) {
					// Written as a subtraction so that receiveLength + payloadLength cannot
					// overflow int. On overflow the message is dropped, and later packets stay
					// unbuffered until the next index 0.
					if (owner.receiveLength < 0 || payloadLength > buffer.length - owner.receiveLength) {
						owner.receiveBuffer = null;
						owner.receiveLength = 0;
						return;
					}
					System.arraycopy(value, 2, buffer, owner.receiveLength, payloadLength);
				}
			}

			// Counts payload bytes only; the two header bytes of each packet are excluded.
			int received = owner.receiveLength + payloadLength;
			owner.receiveLength = received;

			// The last packet completes the message, whose third byte is the command
			if (packetIndex == packetCount - 1) {
				byte[] message = owner.receiveBuffer;
				// Offsets into the message refer to the joined payloads. In a fresh 256-byte
				// buffer, bytes past the received count read as zero.
				if (message != null && received >= 4) {
					owner.receiveState = 0;
					int command = message[2] & 0xff;

					switch (command) {
						case 97: {
							// fields 3 to 10 are read but not used
							byte field3 = message[3];
							byte field4 = message[4];
							byte field5 = message[5];
							byte field6 = message[6];
							byte field7 = message[7];
							byte field8 = message[8];
							byte field9 = message[9];
							byte field10 = message[10];
							if (12 < message.length) {
								owner.level = message[11] & 0xff;
							}
							break;
						}
						case 129: {
							// Copies bytes 7 to received-1 into an array of exactly the copied
							// length, which is decoded using the platform default charset.
							// Example: received 20 gives 12 copied bytes in a 12-byte array.
							if (received >= 8 && received <= message.length) {
								byte[] text = new byte[received - 8];
								System.arraycopy(message, 7, text, 0, received - 8);
								owner.deviceInfo = new String(text);
							}
							break;
						}
						case 131: {
							// Read as unsigned, so the level ranges from 0 to 255.
							owner.level = message[3] & 0xff;
							byte field5 = message[5];
							break;
						}
						// Commands 144 to 148 are 0x90 to 0x94, matching the listener method
						// names.
						case 144:
							if (owner.listener != null) {
								owner.listener.onStatus90();
							}
							break;
						case 145:
							if (owner.listener != null) {
								owner.listener.onStatus91();
							}
							break;
						case 146:
							if (owner.listener != null) {
								owner.listener.onStatus92();
							}
							break;
						case 147:
							if (owner.listener != null) {
								owner.listener.onStatus93();
							}
							break;
						case 148:
							if (owner.listener != null) {
								owner.listener.onStatus94();
							}
							break;
						default:
							break;
					}
				}
			}
		}
	}

	/**
	 * Callback indicating the result of a characteristic write operation.
	 *
	 * @param gatt           GATT client
	 * @param characteristic Characteristic that was executed on the associated remote device
	 * @param status         GATT_SUCCESS if the write operation was completed
	 */
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		super.onCharacteristicWrite(gatt, characteristic, status);
	}

	/**
	 * Callback indicating when GATT client has connected/disconnected to/from a remote GATT server.
	 *
	 * @param gatt     GATT client
	 * @param status   Status of the connect or disconnect operation. GATT_SUCCESS if the operation succeeds.
	 * @param newState Returns the new connection state. Can be one of BluetoothProfile#STATE_DISCONNECTED or BluetoothProfile#STATE_CONNECTED
	 */
	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		super.onConnectionStateChange(gatt, status, newState);

		// The status argument is not checked, so both branches act on newState alone.
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			owner.connectionState = 2;
			owner.retries = 0;
			owner.receiveState = 0;
			// Discovery is asynchronous, so onConnected fires before onServicesDiscovered has
			// chosen a characteristic.
			gatt.discoverServices();

			if (owner.listener != null) {
				owner.listener.onConnected(owner.address);
			}
		}

		if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			// A closed client cannot reconnect; a new connection needs a new BluetoothGatt.
			gatt.close();
			owner.connectionState = 3;
			owner.receiveState = 0;
			owner.retries = 0;

			if (owner.listener != null) {
				owner.listener.onDisconnected(owner.address);
			}
		}
	}

	/**
	 * Callback reporting the result of a descriptor read operation.
	 *
	 * @param gatt       GATT client
	 * @param descriptor Descriptor that was read from the associated remote device.
	 * @param status     GATT_SUCCESS if the read operation was completed successfully.
	 */
	@Override
	public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		super.onDescriptorRead(gatt, descriptor, status);
	}

	/**
	 * Callback indicating the result of a descriptor write operation.
	 *
	 * @param gatt       GATT client
	 * @param descriptor Descriptor that was writte to the associated remote device.
	 * @param status     The result of the write operation
	 */
	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		super.onDescriptorWrite(gatt, descriptor, status);
	}

	/**
	 * Callback indicating the MTU for a given device connection has changed.
	 *
	 * @param gatt GATT client
	 * @param mtu  The new MTU size
	 */
	@Override
	public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
		super.onMtuChanged(gatt, mtu, status);
	}

	/**
	 * Callback indicating the active PHY for a given connection's transmitter and receiver.
	 *
	 * @param gatt  GATT client
	 * @param txPhy The transmitter PHY
	 * @param rxPhy The receiver PHY
	 */
	@Override
	public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
		super.onPhyRead(gatt, txPhy, rxPhy, status);
	}

	/**
	 * Callback indicating the LE physical connection parameters have changed.
	 *
	 * @param gatt  GATT client
	 * @param txPhy The transmitter PHY
	 * @param rxPhy The receiver PHY
	 */
	@Override
	public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
		super.onPhyUpdate(gatt, txPhy, rxPhy, status);
	}

	/**
	 * Callback reporting the RSSI for a remote device connection.
	 *
	 * @param gatt GATT client
	 * @param rssi The RSSI value for the remote device
	 */
	@Override
	public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		super.onReadRemoteRssi(gatt, rssi, status);
	}

	/**
	 * Callback reporting the value of a reliable write operation.
	 *
	 * @param gatt   GATT client
	 * @param status Status of the reliable write operation
	 */
	@Override
	public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
		super.onReliableWriteCompleted(gatt, status);
	}
}
