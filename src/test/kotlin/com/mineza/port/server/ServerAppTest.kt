/*
 * Exercises the HTTP routes that serverModule mounts, running over a database opened on a new file
 * in a JUnit temporary directory. Requests go through Ktor's test engine, and each test checks
 * both the responses and what the DAOs read back afterwards. Every test wraps its body in
 * withServer. Requests are built with call, which attaches the database-version header and, when
 * one is given, the client id header. Rows are set up straight through the DAOs, around the
 * requests.
 */
package com.mineza.port.server

import com.google.gson.Gson
import com.mineza.core.db.UmAppDatabase
import com.mineza.door.DoorConstants
import com.mineza.door.EntityAck
import com.mineza.door.ServerUpdateNotificationManager
import com.mineza.door.daos.SyncHelperEntitiesDao_JdbcKt
import com.mineza.door.entities.UpdateNotification
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.PersonPicture
import com.mineza.port.server.ServerApp.serverModule
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.testing.TestApplicationEngine
import io.ktor.server.testing.TestApplicationResponse
import io.ktor.server.testing.handleRequest
import io.ktor.server.testing.setBody
import io.ktor.server.testing.withTestApplication
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/**
 * The server's routes as [ServerApp] mounts them, over a primary database on a new SQLite file.
 */
class ServerAppTest {

    @TempDir
    lateinit var dir: Path

    /**
     * Lazy because dir is a lateinit that JUnit injects after construction, so an eager
     * initializer would read it before it is set.
     */
    private val db: UmAppDatabase by lazy { ServerApp.openDatabase(dir.resolve("server.db").toString()) }

    private val progressPath = "/UmAppDatabase/ContentEntryProgressDao"

    private fun withServer(test: TestApplicationEngine.() -> Unit) = withTestApplication({ serverModule(db) }, test)

    /**
     * By default the database's own version is sent and no client id; passing dbVersion = null
     * drops the version header entirely, which the refusal test relies on.
     */
    private fun TestApplicationEngine.call(
        method: HttpMethod, uri: String, clientId: Int? = null, dbVersion: Int? = db.dbVersion, body: String? = null
    ): TestApplicationResponse = handleRequest(method, uri) {
        dbVersion?.let { addHeader(DoorConstants.HEADER_DBVERSION, it.toString()) }
        // The x-nid value identifies the calling client, and the ack test shows that
        // acknowledgements are tracked per client id.
        clientId?.let { addHeader("x-nid", it.toString()) }
        body?.let { setBody(it) }
    }.response

    /**
     * masterCsn gives the row a known change number, so the ack test can acknowledge that exact
     * pair (uid, 5).
     */
    private fun insertProgress(masterCsn: Long = 0) = db.contentEntryProgressDao.insert(ContentEntryProgress().apply {
        contentEntryProgressActive = true
        contentEntryProgressContentEntryUid = 1
        contentEntryProgressPersonUid = 2
        contentEntryProgressProgress = 40
        contentEntryProgressMasterChangeSeqNum = masterCsn
    })

    private fun progressOf(response: TestApplicationResponse) =
        Gson().fromJson(response.content, ContentEntryProgress::class.java)

    @Test
    fun queryRouteAnswersTheRowsADaoInsertStored() = withServer {
        val uid = insertProgress()

        val response = call(HttpMethod.Get, "$progressPath/getProgressByContentAndPerson?contentEntryUid=1&personUid=2")

        assertEquals(HttpStatusCode.OK, response.status())
        assertEquals(uid, progressOf(response).contentEntryProgressUid)
        assertEquals(40, progressOf(response).contentEntryProgressProgress)
        // A query that matches no row answers 204 No Content rather than a body holding null.
        assertEquals(HttpStatusCode.NoContent,
            call(HttpMethod.Get, "$progressPath/getProgressByContentAndPerson?contentEntryUid=1&personUid=3").status())
    }

    @Test
    fun pictureRouteAnswersThroughItsHelper() = withServer {
        val uid = db.personPictureDao.insert(PersonPicture().apply {
            personPicturePersonUid = 3
            personPictureActive = true
            mimeType = "image/png"
        })

        val response = call(HttpMethod.Get, "/UmAppDatabase/PersonPictureDao/findByPersonUidAsync?personUid=3")

        assertEquals(uid, Gson().fromJson(response.content, PersonPicture::class.java).personPictureUid)
    }

    @Test
    fun insertRouteStoresWhatItIsPostedWithItsChangeNumbersReset() = withServer {
        val posted = Gson().toJson(ContentEntryProgress().apply {
            contentEntryProgressActive = true
            contentEntryProgressContentEntryUid = 5
            contentEntryProgressPersonUid = 6
            contentEntryProgressProgress = 75
            contentEntryProgressMasterChangeSeqNum = 9
        })

        val response = call(HttpMethod.Post, "$progressPath/insert", body = posted)

        val stored = db.contentEntryProgressDao.getProgressByContentAndPerson(5, 6)
        // The insert route answers the new uid as plain text, which is why the content is parsed
        // with toLong.
        assertEquals(response.content?.toLong(), stored?.contentEntryProgressUid)
        assertEquals(75, stored?.contentEntryProgressProgress)
        // The posted change number (9) is reset; the primary gives the row its own, the table's first.
        assertEquals(1L, stored?.contentEntryProgressMasterChangeSeqNum)
    }

    @Test
    fun ackRouteMarksRowsAsReceivedByThatClient() = withServer {
        val uid = insertProgress(masterCsn = 5)
        val query = "$progressPath/getProgressByContentAndPerson?contentEntryUid=1&personUid=2"
        assertEquals(uid, progressOf(call(HttpMethod.Get, query, clientId = 7)).contentEntryProgressUid)

        // The ack body is a JSON list of EntityAck, each pairing a row uid with the change number
        // the client received, here 5 as set by insertProgress.
        val ack = call(HttpMethod.Post, "$progressPath/_ackContentEntryProgressReceived", clientId = 7,
            body = Gson().toJson(listOf(EntityAck(uid, 5))))

        assertEquals(HttpStatusCode.NoContent, ack.status())
        // Once client 7 has acknowledged the row, the same query is empty for 7, while client 8,
        // which never acked, still receives the row.
        assertEquals(HttpStatusCode.NoContent, call(HttpMethod.Get, query, clientId = 7).status())
        assertEquals(uid, progressOf(call(HttpMethod.Get, query, clientId = 8)).contentEntryProgressUid)
    }

    @Test
    fun callsWithATooOldOrMissingDatabaseVersionAreRefused() = withServer {
        val body = Gson().toJson(ContentEntryProgress().apply { contentEntryProgressContentEntryUid = 5 })

        // A version of 27 is refused and 28 is accepted, so the accepted threshold lies between
        // them; a missing header is refused as well.
        assertEquals(HttpStatusCode.BadRequest, call(HttpMethod.Post, "$progressPath/insert", dbVersion = 27, body = body).status())
        assertEquals(HttpStatusCode.BadRequest, call(HttpMethod.Post, "$progressPath/insert", dbVersion = null, body = body).status())
        // Confirms neither refused post stored anything; the person uid is 0 because the posted
        // body left it unset.
        assertNull(runBlocking { db.contentEntryProgressDao.getProgressByContentAndPersonAsync(5, 0) })
        assertEquals(HttpStatusCode.OK, call(HttpMethod.Post, "$progressPath/insert", dbVersion = 28, body = body).status())
    }

    @Test
    fun anUnknownRouteAnswers404() = withServer {
        assertEquals(HttpStatusCode.NotFound, call(HttpMethod.Get, "/UmAppDatabase/NoSuchDao/findAll").status())
        // Both an unknown DAO and an unknown query on a known DAO answer 404.
        assertEquals(HttpStatusCode.NotFound, call(HttpMethod.Get, "$progressPath/noSuchQuery").status())
    }

    @Test
    fun pendingUpdateNotificationsAreServedToTheirDeviceUntilAcknowledged() = withServer {
        // The notification is recorded through the manager directly, for device 7, table 14 and
        // timestamp 1000, without any HTTP call.
        ServerUpdateNotificationManager(SyncHelperEntitiesDao_JdbcKt(db)).onNewUpdateNotifications(listOf(
            UpdateNotification(pnDeviceId = 7, pnTableId = 14, pnTimestamp = 1000)
        ))
        val pending = "/UmAppDatabase/UpdateNotifications/pending"

        assertEquals(listOf(14), Gson().fromJson(call(HttpMethod.Get, pending, clientId = 7).content,
            Array<UpdateNotification>::class.java).map { it.pnTableId })
        // A device with nothing pending gets an empty JSON array, not 204.
        assertEquals("[]", call(HttpMethod.Get, pending, clientId = 8).content)

        // The ack names the same table id and timestamp as the notification, which is what clears
        // it for device 7.
        call(HttpMethod.Get, "/UmAppDatabase/UpdateNotifications/ack?tableId=14&lastModTimestamp=1000", clientId = 7)

        assertEquals("[]", call(HttpMethod.Get, pending, clientId = 7).content)
    }
}
