/*
 * Fetches a person group's entity roles from a remote endpoint, stores them locally and
 * acknowledges receipt. The roles embedded in the result and the result rows themselves are
 * replaced in one transaction before any ack is posted, and each non-empty group gets its own ack
 * request.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.EntityRoleWithNameAndRole
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun EntityRoleDao_Repo.filterByPersonWithExtraAsListLoadHelper(endpointToTry: String, personGroupUid: Long): List<com.mineza.lib.db.entities.EntityRoleWithNameAndRole> {
    
    val httpResult : List<com.mineza.lib.db.entities.EntityRoleWithNameAndRole> = _httpClient.get {
    url {
        takeFrom(endpointToTry)
        // Appends to the path taken from endpointToTry instead of replacing it, so any base path
        // on the endpoint is kept.
        encodedPath = "${encodedPath}${_dbPath}/EntityRoleDao/filterByPersonWithExtraAsList"
    }
        
    dbVersionHeader(_db)
        
    header("x-nid", this@filterByPersonWithExtraAsListLoadHelper._clientId)
                
    parameter("personGroupUid", personGroupUid)
                
    }
    
				// Rows without an embedded role are dropped here but still stored as entity roles.
				val seRole = httpResult.map { 
				it.entityRoleRole }.filterNotNull()
		val seEntityRole = httpResult
		
	// Store the received roles and entity roles locally in one transaction
	_db.doorWithTransaction {
		_syncHelper._replaceRole(seRole)
		_syncHelper._replaceEntityRole(seEntityRole)
	}
	
	if(seRole.isNotEmpty()) {
		val ackList = seRole.map { EntityAck(it.roleUid, it.roleMasterCsn.toInt()) }
		_httpClient.postEntityAck(ackList, _endpoint, "${_dbPath}/EntityRoleDao/_ackRoleReceived", _repo)
	}
	
	
	if(seEntityRole.isNotEmpty()) {
		val ackList = seEntityRole.map { EntityAck(it.erUid, it.erMasterCsn.toInt()) }
		_httpClient.postEntityAck(ackList, _endpoint, "${_dbPath}/EntityRoleDao/_ackEntityRoleReceived", _repo)
	}
	
    return httpResult
}
