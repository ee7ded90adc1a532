/*
 * Starts the server program on a free loopback port with its own SQLite file and points a
 * repository over a separate client database at it. Rows are inserted only on the server side.
 * Each test asks the repository, which fetches the rows over HTTP, and then asks the client
 * database directly to show that the fetched rows were stored locally. The last test points the
 * repository at a port where nothing listens, so the answer has to come from the client database
 * alone.
 */
package com.mineza.core.db

import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.Language
import com.mineza.port.server.ServerApp
import com.mineza.port.server.ServerApp.serverModule
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import org.sqlite.SQLiteDataSource
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The repositories of content, categories, containers, languages, comments and site terms against
 * the server program on 127.0.0.1: their queries ask the server through their load functions.
 */
class ContentRepositoryTest {

    @TempDir
    lateinit var dir: Path

    private val client: UmAppDatabase by lazy {
        // The client file sits in the per-test directory, apart from server.db.
        UmAppDatabase_JdbcKt(SQLiteDataSource().apply { url = "jdbc:sqlite:${dir.resolve("client.db")}" }, false)
    }

    /**
     * Binding port 0 lets the system choose a free port; the socket is then closed and the port
     * number returned.
     */
    private fun freePort() = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }

    private fun withServer(test: suspend (server: UmAppDatabase, repo: UmAppDatabase_Repo) -> Unit) {
        val serverDb = ServerApp.openDatabase(dir.resolve("server.db").toString())
        val port = freePort()
        val server = embeddedServer(Netty, port = port, host = "127.0.0.1") { serverModule(serverDb) }.start(wait = false)
        try {
            runBlocking { test(serverDb, client.asRepository("http://127.0.0.1:$port")) }
        } finally {
            // Stopping in finally, with no grace period or timeout, ends the server even when a
            // test fails.
            server.stop(0, 0)
        }
    }

    @Test
    fun theEntriesOfAParentComeFromTheServerAndThenStandLocally() = withServer { server, repo ->
        val parent = server.contentEntryDao.insert(ContentEntry().apply { title = "Course" })
        val lesson = server.contentEntryDao.insert(ContentEntry().apply { title = "Lesson" })
        server.contentEntryParentChildJoinDao.insert(ContentEntryParentChildJoin().apply {
            cepcjParentContentEntryUid = parent; cepcjChildContentEntryUid = lesson
        })

        assertEquals(listOf(lesson), repo.contentEntryParentChildJoinDao.findListOfChildsByParentUuid(parent)
            .map { it.cepcjChildContentEntryUid })
        assertEquals(listOf("Lesson"), repo.contentEntryDao.getChildrenByParentAsync(parent).map { it.title })
        // Asked directly, the client database now holds the entries that the repository fetched.
        assertEquals(listOf("Lesson"), client.contentEntryDao.getChildrenByParentAsync(parent).map { it.title })
    }

    @Test
    fun aLanguageByItsThreeLetterCodeComesFromTheServerAndThenStandsLocally() = withServer { server, repo ->
        server.languageDao.insert(Language().apply { name = "Swahili"; iso_639_3_standard = "swa" })

        assertEquals("Swahili", repo.languageDao.findByThreeCode("swa")?.name)
        assertEquals("Swahili", client.languageDao.findByThreeCode("swa")?.name)
    }

    @Test
    fun withTheServerDownALanguageIsAnsweredFromTheLocalDatabase() = runBlocking {
        client.languageDao.insert(Language().apply { name = "Amharic"; iso_639_1_standard = "am" })
        // Nothing listens on this freed port, so the remote call cannot succeed.
        val repo = client.asRepository("http://127.0.0.1:${freePort()}/")

        assertEquals("Amharic", repo.languageDao.findByTwoCodeAsync("am")?.name)
    }
}
