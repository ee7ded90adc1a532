/*
 * Checks the read-only wrapper over a new SQLite file: reads pass through to the database, a
 * single insert into a syncable table throws, and list inserts and DAOs for tables that do not
 * sync still write. The last test mounts the database's Ktor route in a test application, binding
 * Gson and the database under DoorTag.TAG_DB, and calls one sync endpoint with the non-primary
 * route.
 */
package com.mineza.core.db

import com.google.gson.Gson
import com.mineza.door.DoorConstants
import com.mineza.door.DoorTag
import com.mineza.lib.db.entities.ContainerETag
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.Report
import io.ktor.application.install
import io.ktor.features.ContentNegotiation
import io.ktor.gson.gson
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.routing.routing
import io.ktor.server.testing.handleRequest
import io.ktor.server.testing.withTestApplication
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.di.singleton
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

/**
 * The database's read-only wrapper ([UmAppDatabase_DbSyncableReadOnlyWrapper]) over a new SQLite
 * file, and the sync DAO's route mounted on a local (not primary) server, which answers through
 * [UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt].
 */
class SyncableReadOnlyWrapperTest {

    @TempDir
    lateinit var dir: Path

    private val db by lazy { openTestDatabase(dir) }

    /**
     * Builds the report without inserting it; each test chooses which DAO writes it.
     */
    private fun report(title: String) = Report().apply { reportTitle = title }

    @Test
    fun readsPassOnAndWritesToSyncableTablesAreRefused() = runBlocking {
        val uid = db.reportDao.insert(report("Attendance"))
        // The wrapper sits over the same database, so rows written through either one are visible
        // to both.
        val wrapper = UmAppDatabase_DbSyncableReadOnlyWrapper(db)

        assertEquals("Attendance", wrapper.reportDao.findByUid(uid)?.reportTitle)
        // The refused insert throws IllegalStateException, and the next line checks on db directly
        // that no row was written.
        assertFailsWith<IllegalStateException> { wrapper.reportDao.insert(report("Refused")) }
        assertEquals(listOf("Attendance"), db.reportDao.findAllActiveReportList(false).map { it.reportTitle })
    }

    @Test
    fun listWritesAndDaosOfTablesThatDoNotSyncPassOn() {
        val wrapper = UmAppDatabase_DbSyncableReadOnlyWrapper(db)

        // A list insert passes through even for the syncable report table.
        wrapper.reportDao.insertList(listOf(report("Received")))
        wrapper.containerETagDao.insert(ContainerETag(7, "etag-7"))

        assertEquals(listOf("Received"), db.reportDao.findAllActiveReportList(false).map { it.reportTitle })
        // Read back from db directly to show the wrapper's writes reached the database.
        assertEquals("etag-7", db.containerETagDao.getEtagOfContainer(7))
    }

    @Test
    fun aLocalServerServesSyncQueriesThroughTheLocalHelper() {
        db.languageDao.insert(Language().apply { name = "Kiswahili" })

        // The route takes Gson and the database from these DI bindings, so both must be bound
        // before routing is set up.
        withTestApplication({
            install(ContentNegotiation) { gson() }
            di {
                bind<Gson>() with singleton { Gson() }
                bind<UmAppDatabase>(tag = DoorTag.TAG_DB) with instance(db)
            }
            // _isPrimary = false selects the local helper for the sync queries.
            routing { UmAppDatabase_KtorRoute(_isPrimary = false) }
        }) {
            val response = handleRequest(HttpMethod.Get, "/UmAppDatabase/UmAppDatabaseSyncDao/_findMasterUnsentLanguage") {
                // The request carries the database version header taken from db.dbVersion and an
                // x-nid header.
                addHeader(DoorConstants.HEADER_DBVERSION, db.dbVersion.toString())
                addHeader("x-nid", "7")
            }.response

            // A row written here has a local change sequence number and no master one: the primary's
            // form, which reads the master number, would leave it out.
            assertEquals(HttpStatusCode.OK, response.status())
            // The body is a JSON array of Language rows; the one row written earlier comes back.
            assertEquals(listOf("Kiswahili"),
                Gson().fromJson(response.content, Array<Language>::class.java).map { it.name })
        }
    }
}
