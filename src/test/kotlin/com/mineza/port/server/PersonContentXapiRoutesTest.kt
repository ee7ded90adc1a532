/*
 * Covers a broad set of DAO routes, each test on its own fresh SQLite primary. Rows are stored
 * through the DAOs and read back over HTTP by their query parameters, and some rows are posted
 * over HTTP and read back through the DAOs. The call helper picks GET when there is no body, and
 * POST with the body as Gson JSON otherwise. It adds the client id header only when one is given,
 * and body decodes a response into the asked type. The tests also check per-client
 * acknowledgement, the change numbers given to posted rows, and the defaults a route takes for
 * parameters left out.
 */
package com.mineza.port.server

import com.google.gson.Gson
import com.mineza.core.db.UmAppDatabase
import com.mineza.door.DoorConstants
import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContentCategory
import com.mineza.lib.db.entities.ContentCategorySchema
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.EntityRoleWithNameAndRole
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.LanguageVariant
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.Report
import com.mineza.lib.db.entities.StateContentEntity
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.VerbEntity
import com.mineza.lib.db.entities.XObjectEntity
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
 * The routes of the person, role, content category, language, container, report and xAPI DAOs as
 * [ServerApp] mounts them, over a primary database on a new SQLite file.
 */
class PersonContentXapiRoutesTest {

    @TempDir
    lateinit var dir: Path

    /**
     * Lazy because JUnit injects dir after construction. The database opens when serverModule(db)
     * first touches it.
     */
    private val db: UmAppDatabase by lazy { ServerApp.openDatabase(dir.resolve("server.db").toString()) }

    /**
     * One Gson instance serves both directions: serializing request bodies in call and decoding
     * responses in body.
     */
    private val gson = Gson()

    private fun withServer(test: TestApplicationEngine.() -> Unit) = withTestApplication({ serverModule(db) }, test)

    /**
     * A non-null body both switches the method to POST and is serialized with the shared Gson.
     * Callers therefore pass entity objects or lists, not JSON text.
     */
    private fun TestApplicationEngine.call(path: String, clientId: Int? = null, body: Any? = null): TestApplicationResponse =
        handleRequest(if (body == null) HttpMethod.Get else HttpMethod.Post, "/UmAppDatabase/$path") {
            addHeader(DoorConstants.HEADER_DBVERSION, db.dbVersion.toString())
            clientId?.let { addHeader("x-nid", it.toString()) }
            body?.let { setBody(gson.toJson(it)) }
        }.response

    /**
     * Reified so the target class is known at each call site. Array types such as Array<Report>
     * decode a JSON array.
     */
    private inline fun <reified T> TestApplicationResponse.body(): T = gson.fromJson(content, T::class.java)

    @Test
    fun personGroupAndRoleRoutesAnswerTheirRowsAndAcks() = withServer {
        // The names stored here feed the role scope name checked below.
        val personUid = db.personDao.insert(Person().apply { username = "ada"; firstNames = "Ada"; lastName = "Lovelace" })
        val groupUid = db.personGroupDao.insert(PersonGroup().apply { groupName = "Teachers" })
        db.personGroupMemberDao.insert(PersonGroupMember().apply {
            groupMemberPersonUid = personUid; groupMemberGroupUid = groupUid; groupMemberActive = true
        })
        val roleUid = db.entityRoleDao.insert(EntityRole().apply {
            // erEntityUid points the role at Ada's person uid, and erGroupUid at the Teachers
            // group queried below.
            erGroupUid = groupUid; erTableId = 9; erEntityUid = personUid; erRoleUid = 3; erActive = true
        })

        assertEquals(personUid, call("PersonDao/findByUsername?username=ada").body<Person>().personUid)
        assertEquals(listOf(personUid), call("PersonGroupMemberDao/checkPersonBelongsToGroup?groupUid=$groupUid&personUid=$personUid")
            .body<Array<PersonGroupMember>>().map { it.groupMemberPersonUid })
        // The expected scope name is Ada's first and last names joined by a space, taken from the
        // person the role points at.
        val roles = call("EntityRoleDao/filterByPersonWithExtra?personGroupUid=$groupUid").body<Array<EntityRoleWithNameAndRole>>()
        assertEquals(listOf("Ada Lovelace"), roles.map { it.entityRoleScopeName })

        // Acknowledged rows are no longer sent to that client; the primary's helper compares the master numbers.
        val roleCsn = call("EntityRoleDao/findByUidAsync?uid=$roleUid", clientId = 7).body<EntityRole>().erMasterCsn
        assertEquals(HttpStatusCode.NoContent,
            call("EntityRoleDao/_ackEntityRoleReceived", clientId = 7, body = listOf(EntityAck(roleUid, roleCsn.toInt()))).status())
        // Client 7 now gets 204 for the same row, while client 8 below still receives it.
        assertEquals(HttpStatusCode.NoContent, call("EntityRoleDao/findByUidAsync?uid=$roleUid", clientId = 7).status())
        assertEquals(roleUid, call("EntityRoleDao/findByUidAsync?uid=$roleUid", clientId = 8).body<EntityRole>().erUid)

        // The posted 9 is not kept. Teachers, stored above, already holds the table's first change
        // number, so the posted group gets 2.
        val posted = call("PersonGroupDao/insert", body = PersonGroup().apply { groupName = "Pupils"; groupMasterCsn = 9 })
        val stored = db.personGroupDao.findByUid(posted.content!!.toLong())
        assertEquals("Pupils", stored?.groupName)
        assertEquals(2L, stored?.groupMasterCsn)
    }

    @Test
    fun contentCategoryAndJoinRoutesAnswerTheirRows() = withServer {
        val schemaUid = db.contentCategorySchemaDao.insert(ContentCategorySchema().apply { schemaName = "Subjects"; schemaUrl = "http://s/1" })
        val categoryUid = db.contentCategoryDao.insert(ContentCategory().apply { ctnCatContentCategorySchemaUid = schemaUid; name = "Art" })
        db.contentEntryContentCategoryJoinDao.insert(ContentEntryContentCategoryJoin().apply {
            ceccjContentCategoryUid = categoryUid; ceccjContentEntryUid = 10
        })

        // Query values such as the schema URL are placed in the query string as written, without
        // encoding.
        assertEquals(schemaUid, call("ContentCategorySchemaDao/findBySchemaUrl?schemaUrl=http://s/1").body<ContentCategorySchema>().contentCategorySchemaUid)
        assertEquals(categoryUid, call("ContentCategoryDao/findCategoryBySchemaIdAndName?schemaId=$schemaUid&name=Art")
            .body<ContentCategory>().contentCategoryUid)
        // The join is looked up by both its category uid and its content entry uid, 10.
        assertEquals(10L, call("ContentEntryContentCategoryJoinDao/findJoinByParentChildUuids?categoryUid=$categoryUid&contentEntry=10")
            .body<ContentEntryContentCategoryJoin>().ceccjContentEntryUid)

        // Two joins under parent 1. insertList answers 204, and the list query must return both
        // children, sorted because their order is not asserted.
        val joins = listOf(2L, 3L).map { child -> ContentEntryParentChildJoin().apply { cepcjParentContentEntryUid = 1; cepcjChildContentEntryUid = child } }
        assertEquals(HttpStatusCode.NoContent, call("ContentEntryParentChildJoinDao/insertList", body = joins).status())
        assertEquals(listOf(2L, 3L), call("ContentEntryParentChildJoinDao/findListOfChildsByParentUuid?parentUid=1")
            .body<Array<ContentEntryParentChildJoin>>().map { it.cepcjChildContentEntryUid }.sorted())
    }

    @Test
    fun languageRoutesAnswerTheirRowsAndUpdate() = withServer {
        val langUid = db.languageDao.insert(Language().apply { name = "French"; iso_639_1_standard = "fr" })
        db.languageVariantDao.insert(LanguageVariant().apply { countryCode = "CA"; name = "Canadian"; this.langUid = langUid })

        assertEquals(langUid, call("LanguageDao/findByTwoCode?langCode=fr").body<Language>().langUid)
        assertEquals(langUid, call("LanguageVariantDao/findByCode?countryCode=CA").body<LanguageVariant>().langUid)

        // The update route answers with updateAsync's result as text, 1 for the one row changed.
        // The new name is then read back through the DAO.
        val updated = call("LanguageDao/updateAsync", body = Language().apply { this.langUid = langUid; name = "Francais"; iso_639_1_standard = "fr" })
        assertEquals("1", updated.content)
        assertEquals("Francais", db.languageDao.findByUid(langUid)?.name)
    }

    @Test
    fun reportRoutesAnswerTheOwnersActiveReportsInOrder() = withServer {
        // B is stored before A, so B has the lower uid. The ascending answer A then B therefore
        // follows the titles, not the uids.
        val uidB = db.reportDao.insert(Report().apply { reportTitle = "B"; reportOwnerUid = 5 })
        val uidA = db.reportDao.insert(Report().apply { reportTitle = "A"; reportOwnerUid = 5 })
        // Gone is inactive and Other belongs to owner 6, so neither appears in owner 5's lists.
        db.reportDao.insert(Report().apply { reportTitle = "Gone"; reportOwnerUid = 5; reportInactive = true })
        db.reportDao.insert(Report().apply { reportTitle = "Other"; reportOwnerUid = 6 })

        assertEquals(listOf(uidA, uidB), call("ReportDao/findAllActiveReportByUserAsc?loggedInPersonUid=5&offset=0&limit=10")
            .body<Array<Report>>().map { it.reportUid })
        // The descending order is B then A, and limit=1 keeps only B.
        assertEquals(listOf(uidB), call("ReportDao/findAllActiveReportByUserDesc?loggedInPersonUid=5&offset=0&limit=1")
            .body<Array<Report>>().map { it.reportUid })

        val updated = call("ReportDao/updateAsync", body = Report().apply { reportUid = uidA; reportTitle = "C"; reportOwnerUid = 5 })
        // Unlike the language update, this route answers 204 with no body.
        assertEquals(HttpStatusCode.NoContent, updated.status())
        assertEquals("C", runBlocking { db.reportDao.findByUid(uidA) }?.reportTitle)
    }

    @Test
    fun xapiRoutesAnswerStatementsVerbsObjectsAndStateContent() = withServer {
        val verbUid = db.verbDao.insert(VerbEntity().apply { urlId = "http://verbs/completed" })
        val objectUid = db.xObjectDao.insert(XObjectEntity().apply { objectId = "http://act/1" })
        // Three statements are stored first. Their change numbers explain the 4 expected for the
        // posted s-4 below.
        db.statementDao.insertList(listOf("s-1", "s-2", "s-3").map { StatementEntity().apply { statementId = it } })
        db.contextXObjectStatementJoinDao.insert(ContextXObjectStatementJoin().apply { contextStatementUid = 4; contextXObjectUid = objectUid })
        db.stateContentDao.insert(StateContentEntity().apply { stateContentStateUid = 9; stateContentKey = "k"; stateContentValue = "v"; isIsactive = true })

        assertEquals(verbUid, call("VerbDao/findByUrl?urlId=http://verbs/completed").body<VerbEntity>().verbUid)
        assertEquals(objectUid, call("XObjectDao/findByObjectId?id=http://act/1").body<XObjectEntity>().xObjectUid)
        // Repeating id passes a list. s-2 is left out, and the titles are sorted because the
        // route's order is not asserted.
        assertEquals(listOf("s-1", "s-3"), call("StatementDao/findByStatementIdList?id=s-1&id=s-3")
            .body<Array<StatementEntity>>().map { it.statementId }.sortedBy { it })
        assertEquals(objectUid, call("ContextXObjectStatementJoinDao/findByStatementAndObjectUid?statementUid=4&objectUid=$objectUid")
            .body<ContextXObjectStatementJoin>().contextXObjectUid)
        // stateUid=9 and key k match the state content stored above.
        assertEquals("v", call("StateContentDao/findStateContentByKeyAndStateUid?key=k&stateUid=9").body<StateContentEntity>().stateContentValue)

        // The posted 50 is not kept. s-1 to s-3 took the first three change numbers, so s-4 gets
        // 4.
        val posted = call("StatementDao/insert", body = StatementEntity().apply { statementId = "s-4"; statementMasterChangeSeqNum = 50 })
        val stored = db.statementDao.findByStatementId("s-4")
        assertEquals(posted.content?.toLong(), stored?.statementUid)
        assertEquals(4L, stored?.statementMasterChangeSeqNum)
    }

    @Test
    fun containerRoutesAnswerTheContainersOfTheEntriesAsked() = withServer {
        val posted = call("ContainerDao/insertAsync", body = Container().apply { containerContentEntryUid = 10; cntLastModified = 5 })
        // The container for entry 12 is stored directly but never asked for. Entry 11 has no
        // container, so only entry 10's comes back.
        db.containerDao.insert(Container().apply { containerContentEntryUid = 12; cntLastModified = 5 })

        val uid = posted.content!!.toLong()
        assertEquals(listOf(10L), call("ContainerDao/findRecentContainerToBeMonitoredWithEntriesUid?contentEntries=10&contentEntries=11")
            .body<Array<Container>>().map { it.containerContentEntryUid })
        // The posted container is the only one for entry 10, so it is also the most recent.
        assertEquals(uid, call("ContainerDao/getMostRecentContainerForContentEntry?contentEntry=10").body<Container>().containerUid)
    }

    @Test
    fun aQueryAskedWithoutItsParametersTakesTheRoutesDefaults() = withServer {
        db.personDao.insert(Person().apply { username = "ada" })
        listOf("A", "B", "C").forEach { t -> db.reportDao.insert(Report().apply { reportTitle = t; reportOwnerUid = 5 }) }

        // A missing number is 0 (no row has uid 0), a missing list is empty, a missing limit is no limit.
        assertEquals(HttpStatusCode.NoContent, call("PersonDao/findByUid").status())
        assertEquals("[]", call("StatementDao/findByStatementIdList").content)
        // With no offset or limit, all three of owner 5's active reports come back in title order.
        assertEquals(listOf("A", "B", "C"), call("ReportDao/findAllActiveReportByUserAsc?loggedInPersonUid=5")
            .body<Array<Report>>().map { it.reportTitle })
    }
}
