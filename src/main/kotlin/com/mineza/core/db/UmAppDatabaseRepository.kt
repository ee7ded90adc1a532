package com.mineza.core.db

import com.mineza.door.DoorConstants
import com.mineza.door.ServerUpdateNotificationManager
import com.mineza.door.daos.SyncHelperEntitiesDao_JdbcKt
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.GsonSerializer
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.request.header

/**
 * The client repository's setting: the server it asks and syncs with, the JVM system property
 * `mineza.repository.endpoint` (by default the server program's own address, on this machine).
 */
object RepositorySettings {

    const val ENDPOINT_PROPERTY = "mineza.repository.endpoint"

    fun endpoint(): String = System.getProperty(ENDPOINT_PROPERTY, "http://127.0.0.1:8087/")
}

/**
 * The repository of this (local) database: its DAOs ask the server at [endpoint] first and keep
 * what it answers here, and [UmAppDatabase_Repo.sync] exchanges the changed rows with it.
 */
fun UmAppDatabase.asRepository(
    endpoint: String = RepositorySettings.endpoint(),
    httpClient: HttpClient = repositoryHttpClient(this),
    accessToken: String = "",
    attachmentsDir: String = "attachments",
    useClientSyncManager: Boolean = true,
    updateNotificationManager: ServerUpdateNotificationManager? = null
): UmAppDatabase_Repo = UmAppDatabase_Repo(this, this, if (endpoint.endsWith("/")) endpoint else "$endpoint/",
    accessToken, httpClient, attachmentsDir, updateNotificationManager, useClientSyncManager)

/**
 * An HTTP client for the repository of [db]: Gson bodies, and on every request the database's
 * schema version and its node id (`x-nid`), which the server's routes check and answer for.
 */
fun repositoryHttpClient(db: UmAppDatabase): HttpClient {
    val nodeId by lazy { SyncHelperEntitiesDao_JdbcKt(db).findSyncNodeClientId() }
    return HttpClient(CIO) {
        install(JsonFeature) { serializer = GsonSerializer() }
        defaultRequest {
            if (!headers.contains(DoorConstants.HEADER_DBVERSION)) header(DoorConstants.HEADER_DBVERSION, db.dbVersion)
            if (!headers.contains("x-nid")) header("x-nid", nodeId)
        }
    }
}
