/*
 * Loads the entity roles for one person group from a remote endpoint into the local database and
 * confirms receipt. A GET request is built and its JSON body is decoded into
 * EntityRoleWithNameAndRole rows. The rows and their embedded roles are written locally in one
 * transaction. Separate acks for roles and entity roles are then posted, and the decoded list is
 * returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.EntityRoleWithNameAndRole

import io.ktor.client.call.typeInfo
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

// Fetches the filterByPersonWithExtra result from the given endpoint, stores the received roles and
// entity roles locally, then acknowledges both to the server.
suspend fun EntityRoleDao_Repo.loadHelper(endpointToTry: String, personGroupUid: Long): 
        List<com.mineza.lib.db.entities.EntityRoleWithNameAndRole> {
    val httpClient = _httpClient
    val _requestBuilder = HttpRequestBuilder().apply {
        url("http", "localhost", 0, "/")
        method = HttpMethod.Get
        body = EmptyContent
        // takeFrom replaces the placeholder scheme, host and port with those of endpointToTry, and
        // the DAO path is then appended to that endpoint's own path.
        url {
            takeFrom(endpointToTry)
            encodedPath += "${this@loadHelper._dbPath}/EntityRoleDao/filterByPersonWithExtra"
        }
        this.dbVersionHeader(this@loadHelper._db)
        header("x-nid", this@loadHelper._clientId)
        parameter("personGroupUid", personGroupUid)
    }
    val httpStmt = HttpStatement(_requestBuilder, httpClient)
    // execute releases the response once the body is decoded, even when decoding throws.
    val _httpResult: List<com.mineza.lib.db.entities.EntityRoleWithNameAndRole> = httpStmt.execute { _response ->
        _response.call.receive(typeInfo<List<EntityRoleWithNameAndRole>>()) as
                List<com.mineza.lib.db.entities.EntityRoleWithNameAndRole>
    }

    
    // mapNotNull drops rows without an embedded role, so this list can be shorter than the result
    // list.
    val seRole = _httpResult.mapNotNull { it.entityRoleRole }
    val seEntityRole = _httpResult
    // Both writes finish before any ack is sent.
    _db.doorWithTransaction {
        _syncHelper._replaceRole(seRole)
        _syncHelper._replaceEntityRole(seEntityRole)
    }

    if(seRole.isNotEmpty()) {
    val _ackList = seRole.map { EntityAck(it.roleUid, it.roleMasterCsn.toInt()) }
    //post ack
        _httpClient.postEntityAck(_ackList, _endpoint, "${this@loadHelper._dbPath}/EntityRoleDao/_ackRoleReceived", this@loadHelper._repo)
    }
    
    if(seEntityRole.isNotEmpty()) {
    val _ackList = seEntityRole.map { EntityAck(it.erUid, it.erMasterCsn.toInt()) }
    //post ack
        _httpClient.postEntityAck(_ackList, _endpoint, "${this@loadHelper._dbPath}/EntityRoleDao/_ackEntityRoleReceived", this@loadHelper._repo)
    }
    
    

    // The full decoded list is returned, including rows that had no role.
    return _httpResult
}
