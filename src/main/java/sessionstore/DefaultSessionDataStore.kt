/*
 * Persists one nullable refresh token in a DataStore file at datastore/session.json under the app
 * files directory. SessionSettings is written as JSON by VersionedJsonSerializer, and
 * EncryptedSerializer wraps that serializer. Writes copy the current settings with a new token,
 * and reads return the token from the current snapshot.
 */
package sessionstore

import android.content.Context
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import com.squareup.moshi.Moshi
import encryption.EncryptedSerializer
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import logging.AppLogger
import datastore.VersionedJsonSerializer

class DefaultSessionDataStore(
    private val context: Context,
    moshi: Moshi
) : SessionDataStore {

    override suspend fun setRefreshToken(refreshToken: String) {
        AppLogger.debug("setRefreshToken")
        // updateData applies the copy as an atomic read-modify-write on the stored settings.
        dataStore.updateData {
            it.copy(refreshToken = refreshToken)
        }
    }

    override suspend fun awaitRefreshToken(): String? {
        // first() suspends until the current value is read, then takes that single snapshot.
        val token = dataStore.data.first().refreshToken
        AppLogger.debug("awaitRefreshToken")
        return token
    }

    override suspend fun clearRefreshToken() {
        dataStore.updateData {
            it.copy(refreshToken = null)
        }
    }

    /**
     * Declared after the methods but created during construction, before any method can be called.
     */
    private val dataStore = DataStoreFactory.create(
        produceFile = {
            File(context.filesDir, "datastore/session.json")
        },
        serializer = EncryptedSerializer(
            delegate = VersionedJsonSerializer(
                adapterProvider = { moshi.adapter(SessionSettings::class.java) },
                defaultValueProvider = { SessionSettings() }
            ),
            context = context,
            keyAlias = "swish-business-session-master-key",
            preferencesName = "key-sets",
            keyPrefName = "session-settings-keyset"
        ),
        migrations = emptyList(),
        corruptionHandler = ReplaceFileCorruptionHandler {
            // A file that cannot be read is replaced by empty settings, so the stored token is
            // lost.
            AppLogger.error("SessionSettings is corrupt")
            SessionSettings()
        },
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    )
}
