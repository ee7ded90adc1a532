package com.mineza.port.server

import com.google.gson.Gson
import com.mineza.core.db.UmAppDatabase
import com.mineza.core.db.UmAppDatabase_JdbcKt
import com.mineza.core.db.UmAppDatabase_KtorRoute
import com.mineza.core.db.asRepository
import com.mineza.door.DoorTag
import com.mineza.door.ServerUpdateNotificationManager
import com.mineza.door.daos.SyncHelperEntitiesDao_JdbcKt
import com.mineza.door.dispatchUpdateNotificationsOnChange
import io.ktor.application.Application
import io.ktor.application.install
import io.ktor.features.ContentNegotiation
import io.ktor.gson.gson
import io.ktor.routing.routing
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.di.singleton
import org.sqlite.SQLiteDataSource

/**
 * The server program: it opens the primary [UmAppDatabase] on the SQLite file of the setting
 * `mineza.server.db` and serves its DAO routes ([UmAppDatabase_KtorRoute]) on
 * `mineza.server.host`:`mineza.server.port` (JVM system properties).
 */
object ServerApp {

    fun openDatabase(dbFile: String): UmAppDatabase =
        UmAppDatabase_JdbcKt(SQLiteDataSource().apply { url = "jdbc:sqlite:$dbFile" }, master = true)

    /**
     * Gson bodies, the database (and its repository, to which the routes hand the rows they receive)
     * bound in Kodein under the type the routes look up, and the routes; each change to the
     * database dispatches the update notifications of the devices that see it.
     */
    fun Application.serverModule(db: UmAppDatabase) {
        install(ContentNegotiation) { gson() }
        val syncHelperEntitiesDao = SyncHelperEntitiesDao_JdbcKt(db)
        val repo = db.asRepository(useClientSyncManager = false,
            updateNotificationManager = ServerUpdateNotificationManager(syncHelperEntitiesDao))
        repo.dispatchUpdateNotificationsOnChange(syncHelperEntitiesDao)
        di {
            bind<Gson>() with singleton { Gson() }
            bind<UmAppDatabase>(tag = DoorTag.TAG_DB) with instance(db)
            bind<UmAppDatabase>(tag = DoorTag.TAG_REPO) with instance(repo)
        }
        routing { UmAppDatabase_KtorRoute() }
    }

    fun run() {
        val db = openDatabase(System.getProperty("mineza.server.db", "mineza-server.db"))
        val host = System.getProperty("mineza.server.host", "127.0.0.1")
        val port = System.getProperty("mineza.server.port", "8087").toInt()
        embeddedServer(Netty, port = port, host = host) { serverModule(db) }.start(wait = true)
    }
}

fun main() = ServerApp.run()
