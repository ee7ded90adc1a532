/*
 * Runs the server program on a free loopback port with its own SQLite file, next to a client
 * database wrapped as a repository that points at it. Each test writes a row on one side, runs
 * sync or a repository query, and checks how many rows moved and where they now stand. withServer
 * starts the server without blocking, runs the test body in runBlocking, and stops the server in
 * finally, so it is shut down even when an assertion fails.
 */
package com.mineza.core.db

import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.Sale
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
import kotlin.test.assertNull

/**
 * The sale module's repository DAOs and sync between a client database and the server program on
 * 127.0.0.1, each with its own SQLite database.
 */
class SaleSyncTest {

    @TempDir
    lateinit var dir: Path

    /**
     * Lazy so the file path is resolved only after JUnit has injected dir.
     */
    private val client: UmAppDatabase by lazy {
        UmAppDatabase_JdbcKt(SQLiteDataSource().apply { url = "jdbc:sqlite:${dir.resolve("client.db")}" }, false)
    }

    private fun withServer(test: suspend (server: UmAppDatabase, repo: UmAppDatabase_Repo) -> Unit) {
        val serverDb = ServerApp.openDatabase(dir.resolve("server.db").toString())
        // Binding port 0 on loopback makes the system pick a free port; the socket is closed at
        // once so the server can bind that number.
        val port = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        val server = embeddedServer(Netty, port = port, host = "127.0.0.1") { serverModule(serverDb) }.start(wait = false)
        try {
            runBlocking { test(serverDb, client.asRepository("http://127.0.0.1:$port")) }
        } finally {
            // Stops with no grace period and no wait for shutdown.
            server.stop(0, 0)
        }
    }

    @Test
    fun aProductWrittenThroughTheRepositoryReachesTheServerBySync() = withServer { server, repo ->
        val uid = repo.productDao.insert(Product().apply { productName = "Rug"; productActive = true })

        // sync gives one result for each number in the list, and single() fails unless there is
        // exactly one.
        val first = repo.sync(listOf(213)).single()

        // One product was pending, so one row went out.
        assertEquals(1, first.sent)
        assertEquals("Rug", server.productDao.findByUidAsync(uid)?.productName)
        // The row has already been delivered, so a second sync sends nothing.
        assertEquals(0, repo.sync(listOf(213)).single().sent)
    }

    @Test
    fun aSaleWrittenOnTheServerReachesTheClientBySyncAndIsNotSentAgainOnceAcknowledged() = withServer { server, repo ->
        val saleUid = server.saleDao.insert(Sale().apply { saleTitle = "Order"; saleActive = true })

        val first = repo.sync(listOf(330)).single()

        // The sale written on the server arrives as one received row.
        assertEquals(1, first.received)
        assertEquals("Order", client.saleDao.findWithCustomerAndLocationByUidAsync(saleUid)?.saleTitle)
        // Once acknowledged, the sale does not come back, and the client has nothing of its own to
        // send.
        assertEquals(0, repo.sync(listOf(330)).single().received)
        assertEquals(0, repo.sync(listOf(330)).single().sent)
    }

    @Test
    fun aProductQueryAnswersWithARowOnlyTheServerHeld() = withServer { server, repo ->
        val uid = server.productDao.insert(Product().apply { productName = "Kilim"; productActive = true })
        // Written only on the server, so the client has no copy yet.
        assertNull(client.productDao.findByUidAsync(uid))

        // The repository query fetches the row from the server, and the next line shows it was
        // stored in the client.
        assertEquals("Kilim", repo.productDao.findByUidAsync(uid)?.productName)
        assertEquals("Kilim", client.productDao.findByUidAsync(uid)?.productName)
        // The row already came in through the query, so sync has nothing new to receive.
        assertEquals(0, repo.sync(listOf(213)).single().received)
    }
}
