/*
 * Exercises the content entry routes against a fresh SQLite primary. It covers a children query
 * that joins entries to their parent-child join rows, and the per-client acknowledgement routes
 * that then leave those rows out. It also covers an insert route that replaces a posted change
 * number with the primary's own. Rows are set up through the DAOs and read over HTTP, or posted
 * over HTTP and read through the DAOs. The call helper sends the client id header only when one is
 * given, which lets the same query be asked as client 7 and as client 8.
 */
package com.mineza.port.server

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mineza.core.db.UmAppDatabase
import com.mineza.door.DoorConstants
import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import com.mineza.port.server.ServerApp.serverModule
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.testing.TestApplicationEngine
import io.ktor.server.testing.TestApplicationResponse
import io.ktor.server.testing.handleRequest
import io.ktor.server.testing.setBody
import io.ktor.server.testing.withTestApplication
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The routes of the content DAO group (ContentEntryDao, ContentEntryRelatedEntryJoinDao,
 * CommentsDao) as the server mounts them, over a primary database on a new SQLite file.
 */
class ContentEntryRoutesTest {

    @TempDir
    lateinit var dir: Path

    /**
     * Lazy because dir is injected after construction. The first use, inside withServer, opens the
     * file.
     */
    private val db: UmAppDatabase by lazy { ServerApp.openDatabase(dir.resolve("server.db").toString()) }

    private fun withServer(test: TestApplicationEngine.() -> Unit) = withTestApplication({ serverModule(db) }, test)

    private fun TestApplicationEngine.call(method: HttpMethod, uri: String, clientId: Int? = null, body: String? = null):
        TestApplicationResponse = handleRequest(method, "/UmAppDatabase/$uri") {
            addHeader(DoorConstants.HEADER_DBVERSION, db.dbVersion.toString())
            clientId?.let { addHeader("x-nid", it.toString()) }
            body?.let { setBody(it) }
        }.response

    @Test
    fun childrenQueryAnswersTheRowsInsertedBeforeUntilTheClientAcknowledgesThem() = withServer {
        val folder = db.contentEntryDao.insert(ContentEntry().apply { title = "Maths" })
        val lesson = db.contentEntryDao.insert(ContentEntry().apply { title = "Fractions"; leaf = true })
        db.contentEntryParentChildJoinDao.insert(ContentEntryParentChildJoin().apply {
            cepcjParentContentEntryUid = folder
            cepcjChildContentEntryUid = lesson
        })
        // Every filter parameter is spelled out. With these values, the single child Fractions is
        // the only row the test expects.
        val query = "ContentEntryDao/getChildrenByParentUidWithCategoryFilterOrderByNameAsc?parentUid=$folder" +
            "&langParam=0&categoryParam0=0&personUid=0&showHidden=false&onlyFolder=false"
        // Asks as the given client and decodes the JSON list with a TypeToken, so Gson keeps the
        // element type instead of returning plain maps.
        fun children(clientId: Int): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
            Gson().fromJson(call(HttpMethod.Get, query, clientId).content,
                object : TypeToken<List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>>() {}.type)

        // single() fails unless exactly one child comes back.
        val answered = children(clientId = 7).single()
        assertEquals("Fractions", answered.title)
        assertEquals(folder, answered.contentEntryParentChildJoin?.cepcjParentContentEntryUid)

        // One ack per entity the query reads from. Each pairs the row's uid with the change number
        // it was served with, and the entity name selects that entity's _ack...Received route.
        val acks = listOf("ContentEntry" to EntityAck(lesson, answered.contentEntryMasterChangeSeqNum.toInt()),
            "ContentEntryParentChildJoin" to answered.contentEntryParentChildJoin!!.let {
                EntityAck(it.cepcjUid, it.cepcjMasterChangeSeqNum.toInt())
            })
        acks.forEach { (entity, ack) ->
            assertEquals(HttpStatusCode.NoContent,
                call(HttpMethod.Post, "ContentEntryDao/_ack${entity}Received", 7, Gson().toJson(listOf(ack))).status())
        }
        // After both acks client 7 gets an empty list. Client 8, which sent none, still gets the
        // lesson.
        assertEquals(0, children(clientId = 7).size)
        assertEquals(listOf(lesson), children(clientId = 8).map { it.contentEntryUid })
    }

    @Test
    fun insertRouteStoresTheEntryWithItsChangeNumbersReset() = withServer {
        val posted = Gson().toJson(ContentEntry().apply {
            title = "Posted"
            sourceUrl = "https://example.org/posted"
            contentEntryMasterChangeSeqNum = 9
        })

        // body is named because clientId comes before it in the parameter list.
        val response = call(HttpMethod.Post, "ContentEntryDao/insert", body = posted)

        val stored = db.contentEntryDao.findBySourceUrl("https://example.org/posted")
        // The route answers with the new uid as text. The stored row is looked up by its source
        // URL so the two can be compared.
        assertEquals(response.content?.toLong(), stored?.contentEntryUid)
        assertEquals("Posted", stored?.title)
        // The posted change number (9) is reset; the primary gives the row its own, the table's first.
        assertEquals(1L, stored?.contentEntryMasterChangeSeqNum)
    }
}
