/*
 * Checks the role, report filter, agent, state and site terms routes against a fresh SQLite
 * primary per test, storing rows through the DAOs and reading them back over HTTP by their query
 * parameters. A second test posts a role and checks that its change number was replaced. It then
 * acknowledges the role as client 7 and shows it hidden from that client but not from client 8.
 * call sends a request under /UmAppDatabase/ with the version header and an optional client id.
 * get wraps call for a GET and decodes the JSON into the given class.
 */
package com.mineza.port.server

import com.google.gson.Gson
import com.mineza.core.db.UmAppDatabase
import com.mineza.door.DoorConstants
import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.AgentEntity
import com.mineza.lib.db.entities.ReportFilterWithDisplayDetails
import com.mineza.lib.db.entities.Role
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.StateEntity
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

/**
 * The routes of the role, report filter, xAPI state and agent, and site terms DAOs as the server
 * mounts them, over a primary database on a new SQLite file.
 */
class RoleRoutesTest {

    @TempDir
    lateinit var dir: Path

    /**
     * Lazy because dir is injected after the instance is built. The first use, inside withServer,
     * opens the file.
     */
    private val db: UmAppDatabase by lazy { ServerApp.openDatabase(dir.resolve("server.db").toString()) }

    private fun withServer(test: TestApplicationEngine.() -> Unit) = withTestApplication({ serverModule(db) }, test)

    private fun TestApplicationEngine.call(method: HttpMethod, uri: String, clientId: Int? = null, body: String? = null): TestApplicationResponse =
        handleRequest(method, "/UmAppDatabase/$uri") {
            addHeader(DoorConstants.HEADER_DBVERSION, db.dbVersion.toString())
            clientId?.let { addHeader("x-nid", it.toString()) }
            body?.let { setBody(it) }
        }.response

    /**
     * Takes a Class token instead of a reified type, so list answers are asked for as Array
     * classes.
     */
    private fun <T> TestApplicationEngine.get(uri: String, type: Class<T>, clientId: Int? = null): T =
        Gson().fromJson(call(HttpMethod.Get, uri, clientId).content, type)

    @Test
    fun queriesAnswerTheRowsInsertedBefore() = withServer {
        val roleUid = db.roleDao.insert(Role().apply { roleName = "Teacher"; rolePermissions = 6; roleActive = true })
        // The filter's reportFilterReportUid, 3, is the value findByReportUid is asked for below.
        db.reportFilterDao.insert(com.mineza.lib.db.entities.ReportFilter().apply { reportFilterReportUid = 3; entityType = 80 })
        val agentUid = db.agentDao.insert(AgentEntity().apply { agentMbox = "mailto:yaw@example.org" })
        db.stateDao.insert(StateEntity().apply {
            stateId = "bookmark"; this.agentUid = agentUid; activityId = "act"; registration = "reg"; isIsactive = true
        })
        // insertAsync is a suspend function, so it runs inside runBlocking within the
        // non-suspending test block.
        runBlocking { db.siteTermsDao.insertAsync(SiteTerms().apply { sTermsLang = "en"; termsHtml = "Terms" }) }

        assertEquals(roleUid, get("RoleDao/findByName?roleName=Teacher", Role::class.java).roleUid)
        assertEquals(listOf(3L), get("ReportFilterDao/findByReportUid?reportUid=3",
            Array<ReportFilterWithDisplayDetails>::class.java).map { it.reportFilterReportUid })
        // Only mbox is given to getAgentByAnyId, and it matches the stored agent.
        assertEquals(agentUid, get("AgentDao/getAgentByAnyId?mbox=mailto:yaw@example.org", AgentEntity::class.java).agentUid)
        // All four identifiers in the query match the state stored above.
        assertEquals("bookmark", get("StateDao/findByStateId?id=bookmark&agentUid=$agentUid&activityId=act&registration=reg",
            StateEntity::class.java).stateId)
        // Asked for fr while the only stored terms are en, the route still answers that row.
        assertEquals("Terms", get("SiteTermsDao/findSiteTerms?langCode=fr", SiteTerms::class.java).termsHtml)
        // Without its parameter the query looks for uid 0, which no row has.
        assertEquals(HttpStatusCode.NoContent, call(HttpMethod.Get, "RoleDao/findByUidAsync").status())
    }

    @Test
    fun aWriteStoresTheRowWithItsChangeNumberResetAndAnAckHidesItFromThatClient() = withServer {
        val posted = Gson().toJson(Role().apply { roleName = "Principal"; roleActive = true; roleMasterCsn = 9 })

        // The insert route answers with the new uid as text.
        val uid = call(HttpMethod.Post, "RoleDao/insert", body = posted).content!!.toLong()

        val stored = runBlocking { db.roleDao.findByUidAsync(uid) }!!
        assertEquals("Principal", stored.roleName)
        // The posted change number (9) is reset; the primary gives the row its own, the table's first.
        assertEquals(1L, stored.roleMasterCsn)
        // The ack's change number, 1, is the one the stored role was just shown to have.
        val ack = call(HttpMethod.Post, "RoleDao/_ackRoleReceived", clientId = 7, body = Gson().toJson(listOf(EntityAck(uid, 1))))
        assertEquals(HttpStatusCode.NoContent, ack.status())
        // After the ack, client 7 gets 204 for the row, while client 8, which sent no ack, still
        // receives it.
        assertEquals(HttpStatusCode.NoContent, call(HttpMethod.Get, "RoleDao/findByUidAsync?uid=$uid", clientId = 7).status())
        assertEquals(uid, get("RoleDao/findByUidAsync?uid=$uid", Role::class.java, clientId = 8).roleUid)
    }
}
