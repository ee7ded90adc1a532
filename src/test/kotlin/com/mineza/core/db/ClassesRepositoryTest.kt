/*
 * Runs the class and schedule DAOs of a client repository against a server started in-process.
 * withServer opens the server's SQLite file and starts the server on a free loopback port. It
 * gives the test the server database and a repository over the client file, and stops the server
 * afterwards. Tests insert rows on the server side, read them through the repository, then read
 * the client database directly to show the rows were kept locally.
 */
package com.mineza.core.db

import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.Schedule
import com.mineza.port.server.ServerApp
import com.mineza.port.server.ServerApp.serverModule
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
 * The repository DAOs of classes and schedules against the server program on 127.0.0.1: their
 * queries ask the server through the load functions of 003's pieces, which store what it answers.
 */
class ClassesRepositoryTest {

    @TempDir
    lateinit var dir: Path

    /**
     * Lazy because JUnit fills dir only after the instance is built. The client file lives in the
     * same temp directory as the server file.
     */
    private val client: UmAppDatabase by lazy {
        UmAppDatabase_JdbcKt(SQLiteDataSource().apply { url = "jdbc:sqlite:${dir.resolve("client.db")}" }, false)
    }

    /**
     * Port 0 lets the system pick a free port; the socket is closed before returning so the server
     * can bind that port.
     */
    private fun freePort() = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }

    private fun withServer(test: suspend (server: UmAppDatabase, repo: UmAppDatabase_Repo) -> Unit) {
        val serverDb = ServerApp.openDatabase(dir.resolve("server.db").toString())
        val port = freePort()
        // wait = false makes start return at once, so the test runs on this thread while Netty
        // serves.
        val server = embeddedServer(Netty, port = port, host = "127.0.0.1") { serverModule(serverDb) }.start(wait = false)
        try {
            runBlocking { test(serverDb, client.asRepository("http://127.0.0.1:$port")) }
        } finally {
            // In finally so the server stops even when an assertion fails.
            server.stop(0, 0)
        }
    }

    /** A class named [name] with the person [personUid] as its member. */
    private fun UmAppDatabase.enrol(personUid: Long, name: String): Long {
        val clazzUid = clazzDao.insert(Clazz().apply { clazzName = name; isClazzActive = true })
        clazzMemberDao.insert(ClazzMember().apply {
            clazzMemberPersonUid = personUid
            clazzMemberClazzUid = clazzUid
            clazzMemberActive = true
        })
        return clazzUid
    }

    private suspend fun UmAppDatabase.classList(personUid: Long) =
        clazzMemberDao.findAllClazzesByPersonWithClazzAsListAsync(personUid, 0).map { it.clazz?.clazzName }

    @Test
    fun aPersonsClassListAnswersWithTheServersClassesAndKeepsThem() = withServer { server, repo ->
        val clazzUid = server.enrol(personUid = 7, name = "Maths")

        assertEquals(listOf("Maths"), repo.classList(7))
        // The plain client database now holds the class, which shows the repository stored the
        // server's answer.
        assertEquals(listOf("Maths"), client.classList(7))
        assertEquals("Maths", client.clazzDao.findByUid(clazzUid)?.clazzName)
    }

    @Test
    fun withTheServerDownTheClassListAnswersFromTheLocalDatabase() {
        client.enrol(personUid = 8, name = "History")
        // No server is started on this port, so the remote call fails and the repository is
        // expected to answer from the local History row.
        val repo = client.asRepository("http://127.0.0.1:${freePort()}/")

        assertEquals(listOf("History"), runBlocking { repo.classList(8) })
    }

    @Test
    fun theSchedulesOfAClassAnswerWithTheServersRowsAndKeepThem() = withServer { server, repo ->
        server.scheduleDao.insert(Schedule().apply { scheduleClazzUid = 5; scheduleEndTime = 9; scheduleActive = true })

        assertEquals(listOf(9L), repo.scheduleDao.findAllSchedulesByClazzUidAsync(5).map { it.scheduleEndTime })
        assertEquals(listOf(9L), client.scheduleDao.findAllSchedulesByClazzUidAsync(5).map { it.scheduleEndTime })
    }

    @Test
    fun aPagedScheduleListLoadsTheServersRowsInTheBackground() = withServer { server, repo ->
        server.scheduleDao.insert(Schedule().apply { scheduleClazzUid = 6; scheduleActive = true })

        // The paged result is never read; the test only expects the background load it triggers to
        // fill the client.
        repo.scheduleDao.findAllSchedulesByClazzUid(6)

        // Polls the client every 50 ms; after 10 s withTimeout throws and the test fails.
        withTimeout(10_000) {
            while (client.scheduleDao.findAllSchedulesByClazzUidAsync(6).isEmpty()) delay(50)
        }
    }
}
