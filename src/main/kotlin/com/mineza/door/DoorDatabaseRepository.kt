package com.mineza.door

import io.ktor.client.HttpClient
import kotlin.reflect.KClass

/**
 * A database that asks a server first: the DAOs it hands out fetch from [endpoint] (through
 * [RepositoryLoadHelper]) and read and write the local database [db]. [endpoint] ends with `/`;
 * a DAO's URL is `endpoint + dbPath + "/" + DAO + "/" + function`.
 */
interface DoorDatabaseRepository {

    val db: DoorDatabase

    val endpoint: String

    /** The auth token sent beside this node's id. */
    val auth: String

    val dbPath: String

    val httpClient: HttpClient

    /** This node's id (the local SyncNode's `nodeClientId`), sent as the `x-nid` header. */
    val clientId: Int

    /** [STATUS_CONNECTED] or [STATUS_DISCONNECTED]. */
    var connectivityStatus: Int

    /** Whether the repository makes requests: while it is connected. */
    val isHttpClientEnabled: Boolean
        get() = connectivityStatus == STATUS_CONNECTED

    /** The auth token ([auth]) under the name that the generated code sends it as. */
    val accessToken: String
        get() = auth

    val tableIdMap: Map<String, Int>

    /** Tells the table change listeners that [tableName] was written through this repository. */
    fun handleTableChanged(tableName: String)

    /**
     * Told the rows of [entityClass] that a server route received from a client node and stored:
     * the listeners of their table hear of the change.
     */
    fun <T : Any> handleSyncEntitiesReceived(entityClass: KClass<T>, entities: List<T>) {
        if (entities.isNotEmpty()) handleTableChanged(entityClass.simpleName!!)
    }

    fun addTableChangeListener(listener: TableChangeListener)

    fun removeTableChangeListener(listener: TableChangeListener)

    fun addWeakConnectivityListener(listener: RepositoryConnectivityListener)

    fun removeWeakConnectivityListener(listener: RepositoryConnectivityListener)

    suspend fun activeMirrors(): List<MirrorEndpoint>

    suspend fun addMirror(mirrorEndpoint: String, initialPriority: Int): Int

    suspend fun removeMirror(mirrorId: Int)

    suspend fun updateMirrorPriorities(newPriorities: Map<Int, Int>)

    /** Marks every table as changed, so that the next sync run looks at each. */
    suspend fun invalidateAllTables()

    companion object {

        const val STATUS_CONNECTED = 1

        const val STATUS_DISCONNECTED = 2
    }
}

/** Told each table name written through a repository. */
fun interface TableChangeListener {
    fun onTableChanged(tableName: String)
}

/** Told when a repository's connectivity status changes. */
fun interface RepositoryConnectivityListener {
    fun onConnectivityStatusChanged(newStatus: Int)
}

/** Another server ([endpointUrl], ending with `/`) a repository may fetch from; a lower [priority] is tried first. */
data class MirrorEndpoint(val mirrorId: Int, val endpointUrl: String, val priority: Int)
