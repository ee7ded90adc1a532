/*
 * Fetches the EntityRole rows that match a table, entity, group and role from a remote endpoint,
 * stores them locally, then acknowledges receipt. The fetched list replaces local rows inside a
 * database transaction before any acknowledgement is sent, so if the local write throws, no ack is
 * posted.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.EntityRole
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

suspend fun EntityRoleDao_Repo.loadHelper(endpointToTry: String, tableId: Int, entityUid: Long, groupUid: Long, roleUid: Long): List<EntityRole>  {
        val _httpResult = _httpClient.get<List<EntityRole>> {
        this.url {
        takeFrom(endpointToTry)
        // Appends the DAO route to any path the endpoint already carries instead of replacing it.
        encodedPath = "${encodedPath}${_dbPath}/EntityRoleDao/findByEntitiyAndPersonGroupAndRole"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("tableId",tableId)
        parameter("entityUid",entityUid)
        parameter("groupUid",groupUid)
        parameter("roleUid",roleUid)
        }
        val seEntityRole = _httpResult
        _db.doorWithTransaction {
        _syncHelper._replaceEntityRole(seEntityRole)
        }
        // An empty result skips the acknowledgement request.
        if(seEntityRole.isNotEmpty()) {
        // Each ack pairs a row's erUid with its erMasterCsn narrowed to Int.
        val _entityAcks = seEntityRole.map{EntityAck(it.erUid, it.erMasterCsn.toInt())}
        _httpClient.postEntityAck(_entityAcks, _endpoint,"${_dbPath}/EntityRoleDao/_ackEntityRoleReceived", _repo)
        }
        return _httpResult
        }
