package com.mineza.door.ext

import com.mineza.door.DoorConstants
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.EntityAck
import com.mineza.door.ServerUpdateNotificationManager
import com.mineza.door.SyncResult
import com.mineza.door.entities.UpdateNotification
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.door.doorWithTransaction as rootDoorWithTransaction
import com.mineza.door.util.systemTimeInMillis
import io.ktor.client.HttpClient
import io.ktor.client.call.receive
import io.ktor.client.features.ClientRequestException
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.features.feature
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom
import io.ktor.http.withCharset
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.core.ByteReadPacket

/** Sends the schema version of [db], which the server checks before it answers. */
fun HttpRequestBuilder.dbVersionHeader(db: DoorDatabase) {
    header(DoorConstants.HEADER_DBVERSION, db.dbVersion)
}

/** Sends the schema version of the repository's database and its node, as `nodeId/auth`. */
fun HttpRequestBuilder.doorNodeAndVersionHeaders(repo: DoorDatabaseRepository) {
    dbVersionHeader(repo.db)
    header(DoorConstants.HEADER_NODE, "${repo.clientId}/${repo.auth}")
}

fun ContentType.withUtf8Charset(): ContentType = withCharset(Charsets.UTF_8)

/**
 * A GET whose answer is read as [T], or null when the server has nothing: 204 No Content, 404 Not
 * Found or an empty body.
 */
suspend inline fun <reified T> HttpClient.getOrNull(block: HttpRequestBuilder.() -> Unit = {}): T? =
    request<HttpStatement> {
        method = HttpMethod.Get
        block()
    }.receiveOrNull()

/** Runs the request and reads its answer as [T], or null on 204, 404 or an empty body. */
suspend inline fun <reified T> HttpStatement.receiveOrNull(): T? = try {
    execute { response -> response.receiveOrNull<T>() }
} catch (e: ClientRequestException) {
    if (e.response.status == HttpStatusCode.NotFound) null else throw e
}

/** Reads the answer as [T], or null on 204, 404 or an empty body. */
suspend inline fun <reified T> HttpResponse.receiveOrNull(): T? {
    if (status == HttpStatusCode.NoContent || status == HttpStatusCode.NotFound) return null
    val text = readText()
    if (text.isBlank()) return null
    val serializer = call.client?.feature(JsonFeature)?.serializer ?: defaultSerializer()
    @Suppress("UNCHECKED_CAST")
    return serializer.read(typeInfo<T>(), ByteReadPacket(text.toByteArray())) as T
}

/**
 * Tells the server that this node has stored the entities of [entityAcks] (POSTed as JSON to
 * `endpoint + path`), so that it does not send them again.
 */
suspend fun HttpClient.postEntityAck(
    entityAcks: List<EntityAck>,
    endpoint: String,
    path: String,
    repo: DoorDatabaseRepository
) {
    post<Unit> {
        url {
            takeFrom(endpoint)
            encodedPath += path
        }
        dbVersionHeader(repo.db)
        header("x-nid", repo.clientId)
        body = defaultSerializer().write(entityAcks, ContentType.Application.Json.withUtf8Charset())
    }
}

/** The plain-call form of [HttpClient.postEntityAck] that some generated code uses. */
@JvmName("postEntityAckOf")
suspend fun postEntityAck(
    httpClient: HttpClient,
    entityAcks: List<EntityAck>,
    endpoint: String,
    path: String,
    repo: DoorDatabaseRepository
) = httpClient.postEntityAck(entityAcks, endpoint, path, repo)

/**
 * True when this database is the primary (master) node that syncs with others: changes made here
 * take a new master change sequence number, elsewhere a new local one.
 */
val DoorDatabase.syncableAndPrimary: Boolean
    get() = master

/** The Java-style call form of [syncableAndPrimary] that the generated code uses. */
@JvmName("syncableAndPrimaryOf")
fun DoorDatabase.getSyncableAndPrimary(): Boolean = master

/** The schema version of this database. */
fun DoorDatabase.dbSchemaVersion(): Int = dbVersion

/** Runs [block] in one transaction (the same function as `com.mineza.door.doorWithTransaction`). */
suspend fun <T : DoorDatabase, R> T.doorWithTransaction(block: suspend (T) -> R): R = rootDoorWithTransaction(block)

/**
 * Records that a sync run finished: each table that synced without error counts as synced now.
 */
suspend fun DoorDatabaseSyncRepository.recordSyncRunResult(results: List<SyncResult>) {
    val now = systemTimeInMillis()
    results.filter { it.status == SyncResult.STATUS_SUCCESS }.forEach {
        syncHelperEntitiesDao.updateTableSyncStatusLastSynced(it.tableId, now)
    }
}

/** The plain-call form of [getSyncableAndPrimary] that some generated code uses. */
@JvmName("syncableAndPrimaryOfDatabase")
fun getSyncableAndPrimary(db: DoorDatabase): Boolean = db.master

/**
 * Hands the update notifications that [findFn] finds after a change to the table [tableId] (a
 * device and the table it has changes in) to [updateNotificationManager], stamped with the time
 * now; nothing when there is no manager (not the primary).
 */
fun sendUpdates(
    tableId: Int,
    updateNotificationManager: ServerUpdateNotificationManager?,
    findFn: () -> List<UpdateNotificationSummary>
) {
    if (updateNotificationManager == null) return
    val now = systemTimeInMillis()
    updateNotificationManager.onNewUpdateNotifications(findFn().map {
        UpdateNotification(pnDeviceId = it.deviceId, pnTableId = it.tableId, pnTimestamp = now)
    })
}
