/*
 * Fetches the active roles from the server in a background coroutine, stores them in the local
 * database and acknowledges them back to the server. A load helper tied to the caller's live data
 * runs the request lambda. That lambda fetches, replaces the local rows in one transaction and
 * then sends acks, in that order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Role
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun RoleDao_Repo.findAllActiveRolesLive(daoResult: DoorLiveData<List<Role>>)  {
    GlobalScope.launch {
        try {
            val loadHelper = RepositoryLoadHelper<List<Role>>(_repo, false,
                autoRetryOnEmptyLiveData = daoResult,
                uri = "RoleDao/findAllActiveRolesLive") {endpoint ->
                    val _httpResult: List<Role> = _httpClient.get<List<Role>> {
                        url {
                            takeFrom(endpoint)
                            // Appends to the endpoint's own path, so endpoint path "/base" with
                            // _dbPath "/db" gives "/base/db/RoleDao/findAllActiveRolesLive".
                            encodedPath = "${encodedPath}${_dbPath}/RoleDao/findAllActiveRolesLive"
                        }
                        dbVersionHeader(_db)
                        header("x-nid", _clientId)
                    }
                    val seRole = _httpResult
                    // The replace runs inside one transaction, which finishes before any ack is
                    // sent.
                    _db.doorWithTransaction {
                        _syncHelper._replaceRole(seRole)
                    }
                    // Acknowledge the received entities back to the server
                    if(seRole.isNotEmpty()) {
                        // Each ack pairs a role's uid with its master CSN converted to Int.
                        val ackList = seRole.map { EntityAck(it.roleUid, it.roleMasterCsn.toInt()) }
                        _httpClient.postEntityAck(ackList, _endpoint,
                            "$_dbPath/RoleDao/_ackRoleReceived", _repo)
                    }
                    _httpResult
                }

            loadHelper.doRequest()
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine ends as cancelled, while other errors are
            // only printed.
            if(e is CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
    }
}
