/*
 * Creates a library whose keys and device secrets come from AndroidSession over the application
 * context, then shuts it down. It reopens the library with a second session built the same way.
 * The reopened session must reach Ready with the same libraryId. The Android keystore must then
 * hold the member signing key, under the prefix passed to memberKeys, and the device key.
 */
package org.jallaza.colophon.session

import com.jallaza.colophon.session.ColophonSession
import com.jallaza.colophon.session.SessionConfiguration
import com.jallaza.colophon.session.SessionPhase
import com.jallaza.colophon.session.SoftwareKeys
import java.security.KeyStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.keystore.AndroidKeyStoreProvider

/** A library on this device, its member keys and device secrets in the (stand-in) Android Keystore. */
@RunWith(RobolectricTestRunner::class)
class AndroidSessionRobolectricTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The owner controller uses software keys; only member keys and device secrets go through the
     * keystore.
     */
    private val owner = SoftwareKeys()

    /**
     * Runs before each test so that AndroidKeyStore resolves when AndroidSession reads or makes
     * its keys.
     */
    @Before
    fun keystore() = AndroidKeyStoreProvider.install()

    private fun session() = ColophonSession(
        SessionConfiguration(
            memberLabel = "Sepia on Android",
            namespaces = listOf("reading.books"),
            medium = AndroidSession.medium(context),
            privateDirectory = AndroidSession.privateDirectory(context),
            keys = AndroidSession.memberKeys(context, "sepia.library"),
            ownerController = owner,
            createWithoutHome = true,
            deviceSecrets = AndroidSession.deviceSecrets(context),
        ),
    )

    @Test
    fun aLibraryMadeWithKeystoreKeysReopens() = runBlocking<Unit> {
        val first = session()
        first.create()
        val id = first.libraryId!!
        first.shutdown()

        val again = session()
        again.restore()
        assertEquals(SessionPhase.Ready, again.state.value.phase)
        assertEquals(id, again.libraryId)
        val store = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        assertTrue(store.containsAlias("sepia.library.signing") && store.containsAlias("org.jallaza.colophon.device-key"))
        again.shutdown()
    }
}
