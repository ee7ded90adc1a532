/*
 * Tests the repository DAOs over a client SQLite database against a Netty server on the loopback
 * address that has its own database. withServer starts the server on a free port and gives the
 * test the server database and a repository that points at it. freePort on its own gives a port
 * where nothing listens, so the repository finds no server there. count reads a row count by uid
 * on either side, showing what reached the client.
 */
package com.mineza.core.db

import com.mineza.lib.db.entities.GroupLearningSession
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.Role
import com.mineza.port.server.ServerApp
import com.mineza.port.server.ServerApp.serverModule
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import org.sqlite.SQLiteDataSource
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The repositories of persons, groups and roles against the server program on 127.0.0.1, each side
 * with its own SQLite database: their queries ask the server through the load functions of 003.
 */
class PersonRepositoryTest {

    @TempDir
    lateinit var dir: Path

    private val client: UmAppDatabase by lazy {
        UmAppDatabase_JdbcKt(SQLiteDataSource().apply { url = "jdbc:sqlite:${dir.resolve("client.db")}" }, false)
    }

    /**
     * The socket closes at once, so the port is free, and nothing listens on it unless Netty binds
     * it.
     */
    private fun freePort() = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }

    private fun withServer(test: suspend (server: UmAppDatabase, repo: UmAppDatabase_Repo) -> Unit) {
        val serverDb = ServerApp.openDatabase(dir.resolve("server.db").toString())
        val port = freePort()
        val server = embeddedServer(Netty, port = port, host = "127.0.0.1") { serverModule(serverDb) }.start(wait = false)
        try {
            runBlocking { test(serverDb, client.asRepository("http://127.0.0.1:$port")) }
        } finally {
            server.stop(0, 0)
        }
    }

    /**
     * Table and column names go into the SQL text and only the uid is bound. COUNT(*) yields one
     * row, so next() followed by getInt(1) reads it.
     */
    private fun UmAppDatabase.count(table: String, uidColumn: String, uid: Long) = openConnection().use { con ->
        con.prepareStatement("SELECT COUNT(*) FROM $table WHERE $uidColumn = ?").use { stmt ->
            stmt.setLong(1, uid)
            stmt.executeQuery().use { it.next(); it.getInt(1) }
        }
    }

    @Test
    fun aPersonByUidAnswersWithTheServersRowWhichThenStandsLocally() = withServer { server, repo ->
        val uid = server.personDao.insert(Person().apply { username = "ada"; firstNames = "Ada" })

        assertEquals("Ada", repo.personDao.findByUid(uid)?.firstNames)
        // Reading the client database directly shows that the repository call stored the server's
        // row locally.
        assertEquals("Ada", client.personDao.findByUid(uid)?.firstNames)
        assertEquals("Ada", repo.personDao.findByUid(uid)?.firstNames)
    }

    @Test
    fun withTheServerDownAPersonByUidAnswersFromTheLocalDatabase() = runBlocking {
        val uid = client.personDao.insert(Person().apply { username = "grace"; firstNames = "Grace" })
        // Nothing listens on this port, so the repository can only answer from the local row.
        val repo = client.asRepository("http://127.0.0.1:${freePort()}/")

        assertEquals("Grace", repo.personDao.findByUid(uid)?.firstNames)
    }

    @Test
    fun aPagedListOfGroupMembersLoadsTheServersMembersAndTheirPersonsInTheBackground() = withServer { server, repo ->
        val personUid = server.personDao.insert(Person().apply { username = "lin" })
        val memberUid = server.learnerGroupMemberDao.insert(LearnerGroupMember().apply {
            learnerGroupMemberLgUid = 7; learnerGroupMemberPersonUid = personUid
        })
        server.groupLearningSessionDao.insert(GroupLearningSession().apply {
            groupLearningSessionLearnerGroupUid = 7; groupLearningSessionContentUid = 11
        })

        // The result is unused; the test relies on the call itself to start the load from the
        // server.
        repo.learnerGroupMemberDao.findLearnerGroupMembersByGroupIdAndEntry(7, 11)
        // Polls the client up to 100 times at 50 ms intervals, about 5 seconds in all, until the
        // member row appears. The assertions below run either way.
        repeat(100) { if (client.count("LearnerGroupMember", "learnerGroupMemberUid", memberUid) == 0) delay(50) }

        assertEquals(1, client.count("LearnerGroupMember", "learnerGroupMemberUid", memberUid))
        // The member's Person row arrives along with it.
        assertEquals(1, client.count("Person", "personUid", personUid))
    }

    @Test
    fun aRoleByNameAnswersWithTheServersRoleThroughTheRoleRepository() = withServer { server, repo ->
        server.roleDao.insert(Role().apply { roleName = "Teacher"; rolePermissions = 6 })

        assertEquals(6, repo.roleDao.findByName("Teacher")?.rolePermissions)
        // The client database holds the role afterwards too.
        assertEquals(6, client.roleDao.findByName("Teacher")?.rolePermissions)
    }
}
