package org.jallaza.colophon.session

import android.content.Context

import com.jallaza.colophon.session.AsyncKeyProvider
import com.jallaza.colophon.session.DeviceSecretStore
import com.jallaza.colophon.session.FolderMedium
import com.jallaza.colophon.session.asAsync

import java.io.File

import org.jallaza.colophon.KeystoreKeys
import org.jallaza.colophon.KeystorePresence

/**
 * The Android glue: the storage folders of a library, the Keystore member keys and the device secrets,
 * all under the app's no-backup files folder.
 */
object AndroidSession {
    /** A library name becomes a folder path, so it is validated as one segment, not a path. */
    private fun validLibrary(name: String): String {
        require(name.isNotEmpty() && name.length <= 64) {
            "invalid library name"
        }

        require(name.all { it.isLetterOrDigit() || it == '-' || it == '_' }) {
            "invalid library name"
        }

        return name
    }

    /**
     * The private session folder of one library, created if missing.
     */
    fun privateDirectory(context: Context, library: String = "library"): File =
        File(context.noBackupFilesDir, "colophon/${validLibrary(library)}/session").also(File::mkdirs)

    /**
     * A [FolderMedium] over the app-private records folder of `library`.
     */
    fun medium(context: Context, library: String = "library"): FolderMedium =
        FolderMedium(File(context.noBackupFilesDir, "colophon/${validLibrary(library)}/records"))

    /** The member keys from the Keystore under [aliasPrefix], as an [AsyncKeyProvider]. */
    fun memberKeys(
        context: Context, aliasPrefix: String, presence: KeystorePresence? = null
    ): AsyncKeyProvider = KeystoreKeys.openOrCreate(context, aliasPrefix, presence).asAsync()

    /**
     * The device keys in app-private storage, sealed under a Keystore AES-GCM key. The Keystore entry has
     * no authentication requirement, so an open needs no biometric prompt. `alias` names the Keystore entry.
     */
    fun deviceSecrets(context: Context, alias: String = "org.jallaza.colophon.device-key"): DeviceSecretStore {
        val directory = File(context.noBackupFilesDir, "colophon/device-keys")

        val key = KeystoreDeviceSecrets.androidKeystoreKey(alias)

        return KeystoreDeviceSecrets(directory, key)
    }
}
