/*
 * Tests a sync run that moves rows both ways between a client SQLite database and a Netty server
 * on the loopback address, which has its own SQLite database. withServer starts the server on a
 * free port and gives the test the server database and a repository over the client that points at
 * it. It stops the server afterwards. Each test writes one row on each side, syncs table ids 512
 * and 410, and checks the sent and received counts and the rows that arrived.
 */
package com.mineza.core.db

import com.mineza.lib.db.entities.LeavingReason
import com.mineza.lib.db.entities.PersonParentJoin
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
 * Sync of the tables that 007's sync helper adds (here PersonParentJoin and LeavingReason) between
 * a client database and the server program on 127.0.0.1, each with its own SQLite database.
 */
class EnrolmentSyncTest {

    @TempDir
    lateinit var dir: Path

    /**
     * Lazy, so the file is opened only after JUnit has set dir.
     */
    private val client: UmAppDatabase by lazy {
        UmAppDatabase_JdbcKt(SQLiteDataSource().apply { url = "jdbc:sqlite:${dir.resolve("client.db")}" }, false)
    }

    private fun withServer(test: suspend (server: UmAppDatabase, repo: UmAppDatabase_Repo) -> Unit) {
        val serverDb = ServerApp.openDatabase(dir.resolve("server.db").toString())
        // Port 0 lets the system pick an unused port on the loopback address. The socket is closed
        // at once so that Netty can bind the same number.
        val port = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        val server = embeddedServer(Netty, port = port, host = "127.0.0.1") { serverModule(serverDb) }.start(wait = false)
        try {
            runBlocking { test(serverDb, client.asRepository("http://127.0.0.1:$port")) }
        } finally {
            // This runs even when an assertion throws, and it stops the server with no grace
            // period and no timeout.
            server.stop(0, 0)
        }
    }

    /** A parent join written on the server and a leaving reason written on the client. */
    private suspend fun writeOneRowOnEachSide(server: UmAppDatabase, repo: UmAppDatabase_Repo): Long {
        server.personParentJoinDao.insertAsync(PersonParentJoin().apply { ppjParentPersonUid = 1; ppjMinorPersonUid = 2 })
        return client.leavingReasonDao.insert(LeavingReason().apply {
            leavingReasonTitle = "Moved away"
            leavingReasonLCB = repo.clientId
        })
    }

    @Test
    fun oneSyncRunMovesAParentJoinToTheClientAndALeavingReasonToTheServer() = withServer { server, repo ->
        val reasonUid = writeOneRowOnEachSide(server, repo)

        // The results for 512 go to the first list and all the others, here 410, go to the second.
        // single() also checks that each table gave exactly one result.
        val (joins, reasons) = repo.sync(listOf(512, 410)).partition { it.tableId == 512 }

        assertEquals(1, joins.single().received)
        assertEquals(1, reasons.single().sent)
        assertEquals(1L, client.personParentJoinDao.findByMinorPersonUid(2).single().ppjParentPersonUid)
        assertEquals("Moved away", server.leavingReasonDao.findByUidAsync(reasonUid)?.leavingReasonTitle)
    }

    @Test
    fun acknowledgedRowsAreNotSentAgainEitherWay() = withServer { server, repo ->
        writeOneRowOnEachSide(server, repo)
        repo.sync(listOf(512, 410))

        val second = repo.sync(listOf(512, 410))

        // Each table gives a sent and a received count, so four zeros mean the second run moved
        // nothing either way, in whatever order the results come.
        assertEquals(listOf(0, 0, 0, 0), second.flatMap { listOf(it.sent, it.received) })
        // received being 1 shows that a new server row still comes across, while the join that was
        // already acknowledged is not sent again with it.
        server.personParentJoinDao.insertAsync(PersonParentJoin().apply { ppjMinorPersonUid = 2 })
        assertEquals(1, repo.sync(listOf(512)).single().received)
    }
}
