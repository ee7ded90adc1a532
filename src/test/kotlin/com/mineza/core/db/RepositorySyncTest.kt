/*
 * Covers three paths of a client database made a repository of the server program, which runs
 * in-process on a free loopback port for each withServer test. Reads fetch server rows and store
 * them in the client. A query falls back to local rows, or to a mirror, when the main endpoint has
 * no server. Sync runs push and pull rows by table id and record a result per run. The second
 * class checks client-runtime rules with no server at all, pointing the repository at a loopback
 * port where requests are expected to fail. Each test gets its own temp dir, so both databases
 * start empty.
 */
package com.mineza.core.db

import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.DeviceSession
import com.mineza.lib.db.entities.GroupLearningSession
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.XLangMapEntry
import com.mineza.door.ext.getOrNull
import com.mineza.port.server.ServerApp
import com.mineza.port.server.ServerApp.serverModule
import io.ktor.client.request.url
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
import kotlin.test.assertNotNull
import kotlin.test.assertTrue

/**
 * A client database's repository against the server program on 127.0.0.1, each with its own
 * SQLite database.
 */
class RepositorySyncTest {

    @TempDir
    lateinit var dir: Path

    /**
     * Lazy because the TempDir field is set only after construction; within a test the same client
     * file backs every repository made from it.
     */
    private val client: UmAppDatabase by lazy {
        UmAppDatabase_JdbcKt(SQLiteDataSource().apply { url = "jdbc:sqlite:${dir.resolve("client.db")}" }, false)
    }

    private fun freePort() = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }

    private fun withServer(test: suspend (server: UmAppDatabase, repo: UmAppDatabase_Repo) -> Unit) {
        val serverDb = ServerApp.openDatabase(dir.resolve("server.db").toString())
        val port = freePort()
        val server = embeddedServer(Netty, port = port, host = "127.0.0.1") { serverModule(serverDb) }.start(wait = false)
        try {
            // A new repository is made for each test body, aimed at the port the server was just
            // started on.
            runBlocking { test(serverDb, client.asRepository("http://127.0.0.1:$port")) }
        } finally {
            server.stop(0, 0)
        }
    }

    /**
     * Only the assignment uid is set, and the tests compare it after a round trip to tell which
     * row came back.
     */
    private fun submission(clazzWorkUid: Long) = ClazzWorkSubmission().apply { clazzWorkSubmissionClazzWorkUid = clazzWorkUid }

    /** A person the server lets the client's device see all persons through: an admin in a group, signed in on it. */
    private suspend fun signInAdminOnClientDevice(server: UmAppDatabase, repo: UmAppDatabase_Repo) {
        server.personDao.insertOrReplace(Person().apply { username = "admin"; admin = true })
        // The uid is read back by username before the group membership and device session below
        // refer to it.
        val adminUid = server.personNamed("admin")!!.personUid
        server.personGroupMemberDao.insert(PersonGroupMember().apply { groupMemberPersonUid = adminUid; groupMemberGroupUid = 1 })
        // The session is keyed by the repository's clientId, which ties the admin to the device
        // that later runs sync.
        server.deviceSessionDao.insert(DeviceSession().apply { dsDeviceId = repo.clientId; dsPersonUid = adminUid })
    }

    private fun UmAppDatabase.personNamed(username: String) = personDao.findByUsername(username)

    /**
     * Counts the SyncResult rows the client recorded for one table id;
     * oneSyncRunMovesARowEachWayAndRecordsItsResult expects exactly one after a single run.
     */
    private fun UmAppDatabase.syncResultCount(tableId: Int) = openConnection().use { con ->
        con.prepareStatement("SELECT COUNT(*) FROM SyncResult WHERE tableId = ?").use { stmt ->
            stmt.setInt(1, tableId)
            stmt.executeQuery().use { it.next(); it.getInt(1) }
        }
    }

    @Test
    fun aRepositoryQueryAnswersWithTheServersRowsAndStoresThemLocally() = withServer { server, repo ->
        val uid = server.clazzWorkSubmissionDao.insert(submission(clazzWorkUid = 3))

        // The first read goes through the repository and the second straight to the client
        // database, which shows the fetched row was stored locally.
        assertEquals(3, repo.clazzWorkSubmissionDao.findByUidAsync(uid)?.clazzWorkSubmissionClazzWorkUid)
        assertEquals(3, client.clazzWorkSubmissionDao.findByUidAsync(uid)?.clazzWorkSubmissionClazzWorkUid)
    }

    @Test
    fun languageMapEntriesAndProgressOnlyOnTheServerAreFetchedAndStored() = withServer { server, repo ->
        server.xLangMapEntryDao.insert(XLangMapEntry().apply { objectLangMapUid = 5; valueLangMap = "Hello" })
        server.contentEntryProgressDao.insert(ContentEntryProgress().apply {
            contentEntryProgressContentEntryUid = 6; contentEntryProgressPersonUid = 7; contentEntryProgressActive = true; contentEntryProgressProgress = 40
        })

        assertEquals(listOf("Hello"), repo.xLangMapEntryDao.getValuesWithListOfId(listOf(5)).map { it.valueLangMap })
        assertEquals(listOf("Hello"), client.xLangMapEntryDao.getValuesWithListOfId(listOf(5)).map { it.valueLangMap })
        // Progress is only checked through the repository, looked up by content entry 6 and person
        // 7.
        assertEquals(40, repo.contentEntryProgressDao.getProgressByContentAndPersonAsync(6, 7)?.contentEntryProgressProgress)
    }

    @Test
    fun withTheEndpointDownARepositoryQueryFetchesFromAMirror() = withServer { server, running ->
        server.learnerGroupMemberDao.insert(LearnerGroupMember().apply { learnerGroupMemberLgUid = 3; learnerGroupMemberPersonUid = 8; learnerGroupMemberActive = true })
        // The session row goes into both databases, but the member row exists only on the server,
        // so the member in the answer can only have come through the mirror.
        listOf(server, client).forEach { db ->
            db.groupLearningSessionDao.insert(GroupLearningSession().apply { groupLearningSessionLearnerGroupUid = 3; groupLearningSessionContentUid = 4 })
        }
        // A second repository over the same client database targets a port with nothing listening;
        // the running server's endpoint is added as a mirror, so only the mirror can answer.
        val repo = client.asRepository("http://127.0.0.1:${freePort()}/")
        repo.addMirror(running.endpoint, 1)

        assertEquals(listOf(8L), repo.learnerGroupMemberDao.findLearnerGroupMembersByGroupIdAndEntryList(3, 4).map { it.learnerGroupMemberPersonUid })
    }

    @Test
    fun withTheServerDownARepositoryQueryAnswersFromTheLocalDatabase() {
        val uid = client.clazzWorkSubmissionDao.insert(submission(clazzWorkUid = 4))
        val repo = client.asRepository("http://127.0.0.1:${freePort()}/")

        assertEquals(4, repo.clazzWorkSubmissionDao.findByUidAsync(uid)?.clazzWorkSubmissionClazzWorkUid)
    }

    @Test
    fun aPersonInsertedThroughTheRepositoryReachesTheServer() = withServer { server, repo ->
        val person = Person().apply { username = "ada"; firstNames = "Ada" }
        repo.personDao.insertOrReplace(person)

        // Ids made through the repository carry the client id in their upper 32 bits, so shifting
        // right by 32 recovers it; for example client id 5 gives uids from 5 shl 32 = 21474836480
        // upward. insertOrReplace also wrote the new uid back into the passed object.
        assertEquals(repo.clientId.toLong(), person.personUid shr 32)
        // Checked on the local copy before any sync, so the stamp comes from the repository write
        // itself.
        assertEquals(repo.clientId, client.personNamed("ada")?.personLastChangedBy)
        // The row is looked for on the server only after a sync run for table id 9.
        repo.sync(listOf(9))
        assertEquals("Ada", server.personDao.findByUid(person.personUid)?.firstNames)
    }

    @Test
    fun aPersonGroupAndAContainerMadeOnTheClientReachTheServer() = withServer { server, repo ->
        val groupUid = client.personGroupDao.insert(PersonGroup().apply { groupName = "Readers"; groupLastChangedBy = repo.clientId })
        val containerUid = client.containerDao.insert(Container().apply { mimeType = "application/epub+zip"; cntLastModBy = repo.clientId })

        repo.sync(listOf(43, 51))

        assertEquals("Readers", server.personGroupDao.findByUid(groupUid)?.groupName)
        assertEquals("application/epub+zip", server.containerDao.findByUid(containerUid)?.mimeType)
    }

    @Test
    fun oneSyncRunMovesARowEachWayAndRecordsItsResult() = withServer { server, repo ->
        signInAdminOnClientDevice(server, repo)
        repo.personDao.insertOrReplace(Person().apply { username = "ada" })

        // One table id asked for, one result expected; single fails on any other count.
        val result = repo.sync(listOf(9)).single()

        assertEquals(9, result.tableId)
        assertEquals(1, result.sent)
        // Only a lower bound is checked for received; the admin found on the client below shows at
        // least that row came down.
        assertTrue(result.received >= 1)
        assertNotNull(server.personNamed("ada"))
        assertNotNull(client.personNamed("admin"))
        assertEquals(1, client.syncResultCount(9))
    }

    @Test
    fun rowsAcknowledgedOnEitherSideAreNotSentAgain() = withServer { server, repo ->
        signInAdminOnClientDevice(server, repo)
        repo.personDao.insertOrReplace(Person().apply { username = "ada" })
        repo.sync(listOf(9))

        // A second run with no new changes sends and receives nothing, so rows from the first run
        // are not counted again. A new server row afterwards brings received to exactly one.
        val second = repo.sync(listOf(9)).single()

        assertEquals(0, second.sent)
        assertEquals(0, second.received)
        server.personDao.insertOrReplace(Person().apply { username = "grace" })
        assertEquals(1, repo.sync(listOf(9)).single().received)
    }

    @Test
    fun getOrNullAnswersNullForNoContentAndNotFound() = withServer { _, repo ->
        val route = "${repo.endpoint}UmAppDatabase/ClazzWorkSubmissionDao"

        // Both a uid with no row and a path that names no query are expected to come back as null
        // rather than throw.
        assertEquals(null, repo.httpClient.getOrNull<ClazzWorkSubmission> { url("$route/findByUidAsync?clazzWorkSubmissionUid=42") })
        assertEquals(null, repo.httpClient.getOrNull<ClazzWorkSubmission> { url("$route/noSuchQuery") })
    }
}

/** The rules of the client runtime that the repository jobs rest on. */
class RepositoryRuntimeTest {

    @TempDir
    lateinit var dir: Path

    private fun openClient() =
        UmAppDatabase_JdbcKt(SQLiteDataSource().apply { url = "jdbc:sqlite:${dir.resolve("client.db")}" }, false)

    @Test
    fun primaryKeysStayUniqueInThisNodesRangeAcrossReopening() {
        val first = openClient().asRepository("http://127.0.0.1:1/")
        // Three ids for table id 9, then a new repository over a reopened connection to the same
        // file. The fourth id must differ from all three, carry the client id in its upper 32 bits
        // and be larger than every earlier id, so the counter survives reopening.
        val keys = List(3) { first.nextId(9) }
        val reopened = openClient().asRepository("http://127.0.0.1:1/")
        val later = reopened.nextId(9)

        assertEquals(4, (keys + later).toSet().size)
        assertTrue((keys + later).all { it shr 32 == first.clientId.toLong() })
        assertTrue(later > keys.max())
    }

    @Test
    fun blockingRepositoryFindersAnswerTheLocalRowWhenTheServerIsDown() {
        val db = openClient()
        // Rows are written before the repository exists, and nothing is expected to answer on
        // loopback port 1, so the blocking finders can only answer from the local rows.
        val recordUid = db.clazzLogAttendanceRecordDao.insert(ClazzLogAttendanceRecord().apply { attendanceStatus = 2 })
        db.productDao.insert(Product().apply { productName = "Rug"; productActive = true })
        val repo = db.asRepository("http://127.0.0.1:1/")

        assertEquals(2, repo.clazzLogAttendanceRecordDao.findByUid(recordUid)?.attendanceStatus)
        assertEquals("Rug", repo.productDao.findByNameSync("Rug")?.productName)
    }

    @Test
    fun aLoadHelperTriesTheNextMirrorAfterAFailureAndNoneWhenOffline() = runBlocking {
        val repo = openClient().asRepository("http://127.0.0.1:1/")
        repo.addMirror("http://mirror.invalid/", 1)
        val tried = mutableListOf<String>()
        // The load function records the endpoint it is given and then throws, so every attempt
        // fails.
        val helper = com.mineza.door.RepositoryLoadHelper(repo) { endpoint -> tried += endpoint; error("down") }

        // runCatching swallows each failure, so the helper alone decides when the loop stops. The
        // expected record is the main endpoint first, then the one mirror, and nothing after.
        do {
            runCatching { helper.doRequest() }
        } while (helper.shouldTryAnotherMirror())
        // With the status set to disconnected, the second helper is expected not to call its
        // function at all, since tried stays at two entries, and to offer no further mirror.
        repo.connectivityStatus = com.mineza.door.DoorDatabaseRepository.STATUS_DISCONNECTED
        val offline = com.mineza.door.RepositoryLoadHelper(repo) { endpoint -> tried += endpoint }
        runCatching { offline.doRequest() }

        assertEquals(listOf("http://127.0.0.1:1/", "http://mirror.invalid/"), tried)
        assertTrue(!offline.shouldTryAnotherMirror())
    }
}
