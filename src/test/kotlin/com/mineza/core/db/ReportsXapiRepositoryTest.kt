/*
 * Starts the server program in-process with Netty on a free loopback port, backed by its own
 * SQLite file. A separate client SQLite database is wrapped as a repository pointed at that
 * server. withServer owns the server's lifetime: it runs the test body inside runBlocking and
 * stops the server in finally, even when the body throws. Tests write on one side and read through
 * the repository or the other database. Where the client stores fetched rows later, the reads go
 * through eventually, which polls until a non-null answer or gives up after ten seconds.
 */
package com.mineza.core.db

import com.mineza.door.entities.UpdateNotification
import com.mineza.lib.db.entities.DeviceSession
import com.mineza.lib.db.entities.Report
import com.mineza.lib.db.entities.StateEntity
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.port.server.ServerApp
import com.mineza.port.server.ServerApp.serverModule
import io.ktor.client.request.get
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.io.TempDir
import org.sqlite.SQLiteDataSource
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The repository DAOs of reports and xAPI against the server program on 127.0.0.1 (each side
 * with its own SQLite file), and the update notifications the server dispatches after a change.
 */
class ReportsXapiRepositoryTest {

    @TempDir
    lateinit var dir: Path

    /**
     * Lazy because JUnit sets the TempDir field only after construction, so the path can be
     * resolved only on first use; every test in the class then shares this one client file within
     * its temp dir.
     */
    private val client: UmAppDatabase by lazy {
        UmAppDatabase_JdbcKt(SQLiteDataSource().apply { url = "jdbc:sqlite:${dir.resolve("client.db")}" }, false)
    }

    /**
     * Binding port 0 lets the OS choose a free loopback port, which is read and then released when
     * use closes the socket; the offline tests rely on nothing listening there afterwards.
     */
    private fun freePort() = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }

    private fun withServer(test: suspend (server: UmAppDatabase, repo: UmAppDatabase_Repo) -> Unit) {
        val serverDb = ServerApp.openDatabase(dir.resolve("server.db").toString())
        val port = freePort()
        val server = embeddedServer(Netty, port = port, host = "127.0.0.1") { serverModule(serverDb) }.start(wait = false)
        try {
            // The repository is made inside the test run, after the server has started on the
            // chosen port.
            runBlocking { test(serverDb, client.asRepository("http://127.0.0.1:$port")) }
        } finally {
            // Zero grace period and zero timeout, so the server is torn down at once after each
            // test.
            server.stop(0, 0)
        }
    }

    /** What [read] answers once it answers something (the repository loads these in the background). */
    private suspend fun <T> eventually(read: suspend () -> T?): T = withTimeout(10_000) {
        // Reads once before any delay, so a value already present returns at once; withTimeout
        // cancels the loop and throws after 10_000 ms if read keeps answering null.
        var value = read()
        while (value == null) {
            delay(50)
            value = read()
        }
        value
    }

    /**
     * Counts tracker rows for this client id whose rx flag is set, and maps a count of zero to
     * null so that eventually keeps polling until at least one row exists.
     */
    private fun UmAppDatabase.receivedReportTrackers(clientId: Int) = openConnection().use { con ->
        con.prepareStatement("SELECT COUNT(*) FROM Report_trk WHERE clientId = ? AND rx").use { stmt ->
            stmt.setInt(1, clientId)
            stmt.executeQuery().use { it.next(); it.getInt(1) }
        }.takeIf { it > 0 }
    }

    @Test
    fun theReportsOfAUserAnswerWithTheServersRowsThenStandLocally() = withServer { server, repo ->
        val uid = server.reportDao.insert(Report().apply { reportOwnerUid = 7; reportTitle = "Attendance" })

        // The answer is ignored; the call only makes the repository fetch the owner's reports from
        // the server, and the two checks below look for the results in the client database and in
        // the server's tracker table.
        repo.reportDao.findAllActiveReportByUserAsc(7)

        assertEquals("Attendance", eventually { client.reportDao.findByUid(uid) }.reportTitle)
        assertEquals(1, eventually { server.receivedReportTrackers(repo.clientId) })
    }

    @Test
    fun withTheServerDownAReportAnswersFromTheLocalDatabase() = runBlocking {
        val uid = client.reportDao.insert(Report().apply { reportOwnerUid = 7; reportTitle = "Local" })
        // The port comes from freePort and nothing is started on it, so the remote request fails
        // and the row already in the client database is the answer.
        val repo = client.asRepository("http://127.0.0.1:${freePort()}/")

        assertEquals("Local", repo.reportDao.findByUid(uid)?.reportTitle)
    }

    @Test
    fun aStatementByItsIdAnswersWithTheServersRowAndStoresIt() = withServer { server, repo ->
        server.statementDao.insert(StatementEntity().apply { statementId = "stmt-1"; agentUid = 3 })

        // The first read goes through the repository and the second straight to the client
        // database, so together they show the fetched row was also stored locally.
        assertEquals(3, repo.statementDao.findByStatementId("stmt-1")?.agentUid)
        assertEquals(3, client.statementDao.findByStatementId("stmt-1")?.agentUid)
    }

    @Test
    fun aStateByItsIdAnswersWithTheServersRowAndStoresIt() = withServer { server, repo ->
        server.stateDao.insert(StateEntity().apply {
            stateId = "bookmark"; agentUid = 3; activityId = "act"; registration = "reg"; isIsactive = true
        })

        assertEquals("act", repo.stateDao.findByStateId("bookmark", 3, "act", "reg")?.activityId)
        assertEquals("act", client.stateDao.findByStateId("bookmark", 3, "act", "reg")?.activityId)
    }

    @Test
    fun aChangeOnTheServerDispatchesTheUpdateNotificationItsSenderFinds() = withServer { server, repo ->
        server.deviceSessionDao.insert(DeviceSession().apply { dsDeviceId = repo.clientId; dsPersonUid = 7 })
        server.reportDao.insert(Report().apply { reportOwnerUid = 7 })

        // Reads the server's pending notifications directly with the repository's HTTP client. The
        // device session above ties this client to the report's owner, and exactly one
        // notification, for table id 101, is expected.
        val pending = repo.httpClient.get<List<UpdateNotification>>("${repo.endpoint}UmAppDatabase/UpdateNotifications/pending")

        assertEquals(listOf(101), pending.map { it.pnTableId })
    }
}
