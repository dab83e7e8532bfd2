package com.jallaza.colophon.session

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking

/** Libraries in a temporary folder, opened with software keys, as the tests' own devices. */
class TestLibrary {
    val folder: File = Files.createTempDirectory("library").toFile()
    private val keys = SoftwareKeys()
    private val owner = SoftwareKeys()
    private val secrets = MemoryDeviceSecrets()
    private val sessions = ArrayList<ColophonSession>()

    /** A session over the folder; the first one creates the library with [ColophonSession.create]. */
    fun session(): ColophonSession = ColophonSession(
        SessionConfiguration(
            memberLabel = "Test device",
            namespaces = listOf("reading.books"),
            medium = FolderMedium(File(folder, "records")),
            privateDirectory = File(folder, "session").also { it.mkdirs() },
            keys = keys,
            ownerController = owner,
            createWithoutHome = true,
            deviceSecrets = secrets,
        ),
    ).also { sessions += it }

    fun created(): ColophonSession = session().also { runBlocking { it.create() } }

    fun close() = runBlocking {
        sessions.forEach { it.shutdown() }
        folder.deleteRecursively()
        Unit
    }
}
