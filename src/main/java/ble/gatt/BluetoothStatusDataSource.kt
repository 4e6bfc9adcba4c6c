/*
 * Turns Bluetooth adapter state-change broadcasts into a cold Flow of booleans. Each collection
 * registers its own receiver with the context, and cancelling the collector unregisters it. The
 * receiver sends true for STATE_ON and false for every other reported state, so values arrive only
 * when a broadcast does.
 */
package ble.gatt

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import logging.AppLogger

class BluetoothStatusDataSource(val context: Context) {

    fun observeBluetoothIsEnabled(): Flow<Boolean> = callbackFlow {
        val receiver = BluetoothStateReceiver(this)
        val intentFilter: IntentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        context.registerReceiver(receiver, intentFilter)
        // Suspends until the collector cancels; unregistering here pairs each registration made
        // above with exactly one removal.
        awaitClose {
            AppLogger.log("observeBluetoothIsEnabled: unregistered receiver")
            context.unregisterReceiver(receiver)
        }
    }

    private class BluetoothStateReceiver(private val channel: ProducerScope<Boolean>) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // A broadcast without the extra yields ERROR, which falls into the false branch.
                val blueState = intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR
                )
                if (blueState == BluetoothAdapter.STATE_ON) {
                    // trySend does not suspend inside onReceive; if the channel is closed or its
                    // buffer is full, the value is dropped instead of blocking the broadcast
                    // thread.
                    channel.trySend(true)
                } else {
                    channel.trySend(false)
                }
            }
        }
    }
}
