/*
 * Checks two class work paths through the routes ServerApp mounts. First, a question and its
 * option, stored through the DAOs, come back over HTTP as one joined row. Second, a class work
 * posted over HTTP is stored with the primary's own change number. The database is opened lazily
 * on a per-test temporary SQLite file once JUnit has injected dir. Requests carry the database
 * version header and no client id.
 */
package com.mineza.port.server

import com.google.gson.Gson
import com.mineza.core.db.UmAppDatabase
import com.mineza.door.DoorConstants
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionRow
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import com.mineza.port.server.ServerApp.serverModule
import io.ktor.http.HttpMethod
import io.ktor.server.testing.TestApplicationEngine
import io.ktor.server.testing.handleRequest
import io.ktor.server.testing.setBody
import io.ktor.server.testing.withTestApplication
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The class work routes as [ServerApp] mounts them, over a primary database on a new SQLite file.
 */
class ClazzWorkRouteTest {

    @TempDir
    lateinit var dir: Path

    /**
     * Lazy so dir, which JUnit sets after construction, is read only when the server module first
     * uses the database.
     */
    private val db: UmAppDatabase by lazy { ServerApp.openDatabase(dir.resolve("server.db").toString()) }

    /**
     * Unlike a per-client helper, this one never adds the x-nid header.
     */
    private fun TestApplicationEngine.call(method: HttpMethod, uri: String, body: String? = null) =
        handleRequest(method, "/UmAppDatabase/$uri") {
            addHeader(DoorConstants.HEADER_DBVERSION, db.dbVersion.toString())
            body?.let { setBody(it) }
        }.response

    @Test
    fun questionsAreServedAndPostedClassWorkIsStored() = withTestApplication({ serverModule(db) }) {
        val questionUid = db.clazzWorkQuestionDao.insert(ClazzWorkQuestion().apply {
            clazzWorkQuestionClazzWorkUid = 4
            clazzWorkQuestionText = "Pick one"
            clazzWorkQuestionActive = true
        })
        db.clazzWorkQuestionOptionDao.insert(ClazzWorkQuestionOption().apply {
            clazzWorkQuestionOptionQuestionUid = questionUid
            clazzWorkQuestionOptionText = "yes"
            clazzWorkQuestionOptionActive = true
        })

        // clazzWorkUid=4 matches the question's clazzWorkQuestionClazzWorkUid. Each returned row
        // pairs a question with one option, and here there is a single pair.
        val rows = Gson().fromJson(call(HttpMethod.Get, "ClazzWorkQuestionDao/findAllActiveQuestionsWithOptionsInClazzWorkAsList?clazzWorkUid=4").content,
            Array<ClazzWorkQuestionAndOptionRow>::class.java)
        assertEquals(listOf("Pick one" to "yes"), rows.map { it.clazzWorkQuestion?.clazzWorkQuestionText to it.clazzWorkQuestionOption?.clazzWorkQuestionOptionText })

        val posted = Gson().toJson(ClazzWork().apply {
            clazzWorkTitle = "Essay"
            clazzWorkActive = true
            clazzWorkMasterChangeSeqNum = 9
        })
        // The JSON is passed positionally as the body. The answer is the new uid as text.
        val workUid = call(HttpMethod.Post, "ClazzWorkDao/insert", posted).content!!.toLong()

        // The title is read back over the route, while the change number below is read straight
        // from the DAO.
        val stored = Gson().fromJson(call(HttpMethod.Get, "ClazzWorkDao/findByUidAsync?clazzWorkUid=$workUid").content, ClazzWork::class.java)
        assertEquals("Essay", stored.clazzWorkTitle)
        // The posted change number (9) is reset; the primary gives the row its own, the table's first.
        assertEquals(1L, runBlocking { db.clazzWorkDao.findByUidAsync(workUid) }?.clazzWorkMasterChangeSeqNum)
    }
}
