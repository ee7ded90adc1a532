/*
 * Each test starts the server program on a free loopback port with its own SQLite file, seeds rows
 * on the server (or, in one case, only in the client), then runs one query first through the
 * repository and then through the plain client database. The repository answer shows the rows came
 * from the server, and the client answer that follows shows they were written locally, so within
 * each loop the repository must be asked before the client. The extension helpers insert persons
 * and school members into whichever database they are called on.
 */
package com.mineza.core.db

import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.Location
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.Sale
import com.mineza.lib.db.entities.SaleItem
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.port.server.ServerApp
import com.mineza.port.server.ServerApp.serverModule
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

/**
 * The repository DAOs that `UmAppDatabase_Repo` names and no V1 file held (`SchoolMemberDao_Repo`,
 * `SaleDao_Repo`, `InventoryItemDao_Repo`), `ClazzWorkDao_Repo`'s 007 forms and 007's `SaleItemDao_Repo`
 * against the server program on 127.0.0.1: each query answers with rows only the server held, which then
 * stand locally.
 */
class StandInRepositoriesTest {

    @TempDir
    lateinit var dir: Path

    private val client: UmAppDatabase by lazy {
        UmAppDatabase_JdbcKt(SQLiteDataSource().apply { url = "jdbc:sqlite:${dir.resolve("client.db")}" }, false)
    }

    /**
     * Binds port 0 on loopback so the system picks a free port, then closes the socket and returns
     * its number.
     */
    private fun freePort() = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }

    /**
     * The server is stopped in finally, so a failed assertion does not leave it running.
     */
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
     * The block runs after the defaults, so a caller can override any of them, including
     * personUid.
     */
    private fun UmAppDatabase.person(name: String, block: Person.() -> Unit = {}) =
        personDao.insert(Person().apply { firstNames = name; lastName = "X"; active = true; block() })

    /** A member of school 3 with role 1003, who is the person [personUid]. */
    private fun UmAppDatabase.schoolMember(personUid: Long) = schoolMemberDao.insert(SchoolMember().apply {
        schoolMemberPersonUid = personUid; schoolMemberSchoolUid = 3; schoolMemberRole = 1003; schoolMemberActive = true
    })

    /**
     * School 3, role 1003 and the pattern % match exactly the members that schoolMember inserts.
     */
    private suspend fun UmAppDatabase.schoolMemberNames() =
        schoolMemberDao.findAllTest(3, 1003, "%").map { it.person?.firstNames }

    @Test
    fun theMembersOfASchoolAnswerWithTheServersRowsAndKeepThem() = withServer { server, repo ->
        server.schoolMember(server.person("Ann"))

        // The repository must be asked first: the client can answer only after that call has
        // stored the server's rows.
        assertEquals(listOf("Ann"), repo.schoolMemberNames())
        assertEquals(listOf("Ann"), client.schoolMemberNames())
    }

    @Test
    fun withTheServerDownTheMembersOfASchoolAnswerFromTheLocalDatabase() {
        client.schoolMember(client.person("Bob"))
        // Nothing listens on this free port, so the repository cannot reach a server and the
        // answer has to come from Bob's local rows.
        val repo = client.asRepository("http://127.0.0.1:${freePort()}/")

        assertEquals(listOf("Bob"), runBlocking { repo.schoolMemberNames() })
    }

    @Test
    fun aSaleWithItsCustomerAndLocationAnswersWithTheServersRowsAndKeepsThem() = withServer { server, repo ->
        val locationUid = 5L
        // The location is written through the sync DAO's replace call with a fixed uid, so that
        // the sale can refer to it.
        server._syncDao()._replaceLocation(listOf(Location().apply { this.locationUid = locationUid; locationTitle = "Shop" }))
        val saleUid = server.saleDao.insert(Sale().apply {
            saleTitle = "Rugs"; saleActive = true; saleCustomerUid = server.person("Cy"); saleLocationUid = locationUid
        })

        // Repository first, then the client, to show the sale, its customer and its location were
        // all stored locally.
        for (db in listOf(repo, client)) {
            val sale = db.saleDao.findWithCustomerAndLocationByUidAsync(saleUid)
            assertEquals(listOf("Rugs", "Cy", "Shop"), listOf(sale?.saleTitle, sale?.person?.firstNames, sale?.location?.locationTitle))
        }
    }

    @Test
    fun theMembersOfAProducersGroupAnswerWithTheServersPersons() = withServer { server, repo ->
        val producerUid = server.person("Le") { personWeGroupUid = 40 }
        val weUid = server.person("Di") { personGoldoziType = 2 }
        // The producer and the group membership stand on both sides; the member's person only on the server.
        client.person("Le") { personUid = producerUid; personWeGroupUid = 40 }
        for (db in listOf(server, client)) db.personGroupMemberDao.insert(PersonGroupMember().apply {
            groupMemberGroupUid = 40; groupMemberPersonUid = weUid; groupMemberActive = true
        })

        for (db in listOf(repo, client)) {
            assertEquals(listOf("Di"), db.inventoryItemDao.getAllWeWithNewInventoryItem(producerUid, 0).map { it.firstNames })
        }
    }

    @Test
    fun aPersonsClassWorkAndSubmissionAnswerWithTheServersRowsAndKeepThem() = withServer { server, repo ->
        val personUid = server.person("Eve")
        // No enrolment or submission rows are inserted; the query still has to return the person
        // and the class work.
        val clazzWorkUid = server.clazzWorkDao.insert(ClazzWork().apply { clazzWorkTitle = "Essay"; clazzWorkActive = true })

        for (db in listOf(repo, client)) {
            val found = db.clazzWorkDao.findClazzEnrolmentWithAndSubmissionWithPerson(clazzWorkUid, personUid)
            assertEquals(listOf("Eve", "Essay"), listOf(found?.firstNames, found?.clazzWork?.clazzWorkTitle))
        }
    }

    @Test
    fun aSalesItemsAnswerWithTheServersRowsAndKeepThem() = withServer { server, repo ->
        val productUid = server.productDao.insert(Product().apply { productName = "Rug"; productActive = true })
        val itemUid = server.saleItemDao.insert(SaleItem().apply {
            // Sale 9 has no Sale row here; the item refers to it only by its number.
            saleItemSaleUid = 9; saleItemProductUid = productUid; saleItemActive = true
        })

        for (db in listOf(repo, client)) {
            val items = db.saleItemDao.findAllBySaleListAsList(9)
            // Each item is paired with the product it refers to, so the product row must arrive as
            // well.
            assertEquals(listOf(itemUid to "Rug"), items.map { it.saleItemUid to it.saleItemProduct?.productName })
        }
    }
}
