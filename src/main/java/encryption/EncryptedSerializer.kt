package encryption

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.crypto.tink.Aead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.KeyStoreException

/**
 * Wraps [delegate] and encrypts what it writes with AES-256-GCM. The key is a Tink keyset stored in
 * the SharedPreferences file [preferencesName] under [keyPrefName], itself encrypted with the
 * Android Keystore key [keyAlias]. Where there is no Android Keystore (for example under
 * Robolectric), the keyset is kept unencrypted instead.
 */
class EncryptedSerializer<T>(
    private val delegate: Serializer<T>,
    context: Context,
    keyAlias: String,
    preferencesName: String,
    keyPrefName: String,
) : Serializer<T> {

    /**
     * Built on first use, so the keyset is read or generated off the main thread by DataStore.
     */
    private val aead: Aead by lazy {
        AeadConfig.register()
        AndroidKeysetManager.Builder()
            .withSharedPref(context, keyPrefName, preferencesName)
            .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
            .apply { if (hasAndroidKeystore()) withMasterKeyUri("android-keystore://$keyAlias") }
            .build()
            .keysetHandle
            .getPrimitive(Aead::class.java)
    }

    private fun hasAndroidKeystore() =
        try {
            KeyStore.getInstance("AndroidKeyStore")
            true
        } catch (e: KeyStoreException) {
            false
        }

    override val defaultValue: T
        get() = delegate.defaultValue

    /**
     * Data that cannot be decrypted is reported as a CorruptionException, so the DataStore's
     * corruption handler replaces it.
     */
    override suspend fun readFrom(input: InputStream): T {
        val plaintext = try {
            aead.decrypt(input.readBytes(), null)
        } catch (e: GeneralSecurityException) {
            throw CorruptionException("Cannot decrypt data", e)
        }
        return delegate.readFrom(plaintext.inputStream())
    }

    override suspend fun writeTo(t: T, output: OutputStream) {
        val plaintext = ByteArrayOutputStream()
        delegate.writeTo(t, plaintext)
        output.write(aead.encrypt(plaintext.toByteArray(), null))
    }
}
