/*
 * Runs the class and class member DAO routes inside Ktor's test engine, against the same database
 * the tests also write to directly. A row stored through a DAO can therefore be read back over
 * HTTP, and a row posted over HTTP can be read back through a DAO. Each test gets a fresh SQLite
 * file in JUnit's temporary directory, so uids and change numbers start anew. The call helper
 * prefixes every path with /UmAppDatabase/ and sends the database version and a client id header
 * with each request.
 */
package com.mineza.port.server

import com.google.gson.Gson
import com.mineza.core.db.UmAppDatabase
import com.mineza.door.DoorConstants
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMemberWithClazz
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
 * The ClazzDao and ClazzMemberDao routes as [ServerApp] mounts them, over a primary database on a
 * new SQLite file.
 */
class ClazzRoutesTest {

    @TempDir
    lateinit var dir: Path

    /**
     * Lazy because JUnit injects dir only after the instance is built, and reading it in a plain
     * initializer would throw. The first use, in serverModule(db), opens the file.
     */
    private val db: UmAppDatabase by lazy { ServerApp.openDatabase(dir.resolve("server.db").toString()) }

    private fun withServer(test: TestApplicationEngine.() -> Unit) = withTestApplication({ serverModule(db) }, test)

    private fun TestApplicationEngine.call(method: HttpMethod, uri: String, body: String? = null): TestApplicationResponse =
        handleRequest(method, "/UmAppDatabase/$uri") {
            // The version comes from the same database the server was given, so it is the server's
            // own.
            addHeader(DoorConstants.HEADER_DBVERSION, db.dbVersion.toString())
            // Every request in this class speaks as client 7. No test here sends an
            // acknowledgement, so nothing is left out of its answers.
            addHeader("x-nid", "7")
            body?.let { setBody(it) }
        }.response

    @Test
    fun aPersonsClassListIsServedFromTheRowsStoredBefore() = withServer {
        val clazzUid = db.clazzDao.insert(Clazz().apply { clazzName = "Maths"; isClazzActive = true })
        db.clazzMemberDao.insert(ClazzMember().apply {
            clazzMemberPersonUid = 3
            clazzMemberClazzUid = clazzUid
            clazzMemberActive = true
        })

        // personUid=3 matches the member row stored just above.
        val list = call(HttpMethod.Get, "ClazzMemberDao/findAllClazzesByPersonWithClazzAsListAsync?personUid=3&date=0")
        val clazz = call(HttpMethod.Get, "ClazzDao/findByUidAsync?uid=$clazzUid")

        assertEquals(listOf("Maths"), Gson().fromJson(list.content, Array<ClazzMemberWithClazz>::class.java)
            .map { it.clazz?.clazzName })
        assertEquals("Maths", Gson().fromJson(clazz.content, Clazz::class.java).clazzName)
        // Only one class exists, so the uid one past it finds no row, and the route answers 204 No
        // Content instead of a body.
        assertEquals(HttpStatusCode.NoContent, call(HttpMethod.Get, "ClazzDao/findByUidAsync?uid=${clazzUid + 1}").status())
    }

    @Test
    fun aClassPostedToInsertIsStoredWithItsChangeNumbersReset() = withServer {
        val posted = Gson().toJson(Clazz().apply { clazzName = "Art"; clazzMasterChangeSeqNum = 9 })

        // The insert route answers with the new uid as plain text, which toLong parses.
        val uid = call(HttpMethod.Post, "ClazzDao/insert", body = posted).content?.toLong()

        val stored = db.clazzDao.findByUid(uid!!)
        assertEquals("Art", stored?.clazzName)
        // The posted change number (9) is reset; the primary gives the row its own, the table's first.
        assertEquals(1L, stored?.clazzMasterChangeSeqNum)
    }
}
