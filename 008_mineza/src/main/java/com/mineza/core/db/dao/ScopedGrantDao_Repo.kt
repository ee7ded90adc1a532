/*
 * Repository-side ScopedGrantDao around a local delegate. Inserts run inside the change monitor
 * for the ScopedGrant table. userHasPermissionFlow is routed through a ReplicateFlowHelper built
 * from the repository, and getPermissionFlow goes straight to the delegate.
 * userHasSystemLevelPermission first requests the remote endpoint and replicates the response into
 * the local database, then answers from the delegate. The local query therefore always produces
 * the result, and the HTTP call only refreshes the data that query reads.
 */
package com.mineza.core.db.dao

import com.mineza.door.DatabaseRepository
import com.mineza.door.ext.addRepoHeaders
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.flow.ReplicateFlowHelper
import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.door.replication.replicateHttpResponse
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.model.db.entities.ScopedGrant
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer

class ScopedGrantDao_Repo(val database: JdbcDatabase, val repoDatabase: DatabaseRepository,
        val delegate: ScopedGrantDao, val httpClient: HttpClient,
        id: Long, name: String) : ScopedGrantDao() {

    private val replicateHelper = ReplicateFlowHelper(repoDatabase)

    override suspend fun insert(entity: ScopedGrant) = repoDatabase.withRepoChangeMonitorAsync("ScopedGrant") {
        delegate.insert(entity)
    }

    override suspend fun insertAll(entities: List<ScopedGrant>) = repoDatabase.withRepoChangeMonitorAsync("ScopedGrant") {
        delegate.insertAll(entities)
    }

    override fun userHasPermissionFlow(accountPersonUid: Long, permission: Long): Flow<Boolean>  {
        val _resultFlow = delegate.userHasPermissionFlow(accountPersonUid, permission)

        // An empty block is passed, so the helper gets no per-call configuration here.
        return replicateHelper.replicate(_resultFlow) {
        }
    }


    override fun getPermissionFlow(personUid: Long): Flow<Boolean> {
        return delegate.getPermissionFlow(personUid)
    }


    override suspend fun userHasSystemLevelPermission(accountPersonUid: Long, permission: Long): Boolean {
        // This value serves both as the endpoint path passed to setRepoUrl and inside the failure
        // log message.
        val _methodName = "ScopedGrantDao/userHasSystemLevelPermission"

        try {
            val _requestBuilder = HttpRequestBuilder()
            _requestBuilder.setRepoUrl(repoDatabase.config, _methodName)
            _requestBuilder.addRepoHeaders(repoDatabase)
            // The no-store directive tells HTTP caches not to keep the response, so each
            // permission check asks for fresh data.
            _requestBuilder.header("cache-control", "no-store")
            // Each argument is encoded with the repository's configured Json, so 42L is sent as
            // the text 42.
            _requestBuilder.parameter("accountPersonUid", repoDatabase.config.json.encodeToString(Long.serializer(), accountPersonUid))
            _requestBuilder.parameter("permission", repoDatabase.config.json.encodeToString(Long.serializer(), permission))
            _requestBuilder.method = HttpMethod.Get
            val _response = HttpStatement(_requestBuilder, httpClient).execute()
            database.replicateHttpResponse(_response, repoDatabase.config.json) }
        catch(e: Exception) {io.a.a.a.f.a.a(e,"DoorLog", { "$repoDatabase: $_methodName request failed" }) }

        // This line is reached whether the request succeeded or threw an Exception, so an offline
        // or failed call still returns the delegate's local answer, just without refreshed data.
        return delegate.userHasSystemLevelPermission(accountPersonUid, permission)
    }

}
