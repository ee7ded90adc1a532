/*
 * Serves HTTP requests for invite DAO queries by running the local query and wrapping its results
 * as replication entities inside a DoorMessage. Each handler follows the same order: it reads
 * parameters from the query string by JSON-decoding them, then calls the matching DAO method. Each
 * returned ClazzInvite (and, in one handler, Clazz) is then encoded to a JSON object tagged with a
 * fixed table number. Last, the message is sent, addressed to the node id the request carries,
 * with a door-node-id header naming this server's node. The paging handler also adds a header
 * telling the client whether the last page was reached.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.getDoorWrapperNodeId
import com.mineza.door.ext.requirePagingSourceLoadParams
import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.http.DoorJsonRequest
import com.mineza.door.http.DoorJsonResponse
import com.mineza.door.log.DoorLogLevel
import com.mineza.door.message.DoorMessage
import com.mineza.door.paging.loadPageDataForHttp
import com.mineza.door.replication.DoorReplicationEntity
import com.mineza.lib.db.composites.ClazzInviteAndClazz
import com.mineza.lib.db.composites.ClazzInviteWithTimeZone
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzInvite
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.jsonObject

/**
 * Takes no query parameters and returns every row that findInviteAsync yields, one replication
 * entity per row; an empty result still produces a message, just with no entities.
 */
@Suppress("RemoveRedundantQualifierName", "PrivatePropertyName")
suspend fun ClazzInviteDao.findInviteAsync_DoorHttp(
        serverConfig: DoorHttpServerConfig,
        request: DoorJsonRequest
): DoorJsonResponse {
    val _json = serverConfig.json
    
    val _result_1 = findInviteAsync()
            
    val _replEntities = buildList<DoorReplicationEntity> {
        addAll(_result_1.map { 
                DoorReplicationEntity(521, 0, _json.encodeToJsonElement(
                    ClazzInvite.serializer(), it).jsonObject) })
    }
    // The same node id is the message's sender and the door-node-id header value, so the client
    // can read it without parsing the body.
    val _thisNodeId = request.db.getDoorWrapperNodeId()
    val _respHeaders1 = buildList<Pair<String, String>> {
        add("door-node-id" to _thisNodeId.toString())
    }
    return DoorJsonResponse(_json.encodeToString(DoorMessage.serializer(), 
            DoorMessage(2, _thisNodeId, request.requireNodeId(), _replEntities)),
            additionalHeaders = _respHeaders1)
}

@Suppress("RemoveRedundantQualifierName", "PrivatePropertyName")
suspend fun ClazzInviteDao.findClazzInviteEntityForInviteToken_DoorHttp(
        serverConfig: DoorHttpServerConfig,
        request: DoorJsonRequest
): DoorJsonResponse {
    val _json = serverConfig.json
    
    // Parameters arrive JSON-encoded: a token abc must be sent as "abc" (with quotes) to decode to
    // abc. A missing parameter falls back to a default instead of failing the request.
    val _inviteToken = request.queryParam("inviteTokenUid")?.let { 
            _json.decodeFromString(String.serializer(), it)} ?: ""
    val _result_1: ClazzInviteWithTimeZone? = findClazzInviteEntityForInviteToken(_inviteToken)
            
    val _replEntities = buildList<DoorReplicationEntity> {
        // Only the ClazzInvite part of the composite is replicated. If the query finds nothing or
        // the invite is null, the message carries no entities.
        _result_1?.clazzInvite?.let { _row ->
                add(DoorReplicationEntity(521, 0, _json.encodeToJsonElement(
                    ClazzInvite.serializer(), _row).jsonObject))
        } 
    }
    val _thisNodeId = request.db.getDoorWrapperNodeId()
    val _respHeaders1 = buildList<Pair<String, String>> {
        add("door-node-id" to _thisNodeId.toString())
    }
    return DoorJsonResponse(_json.encodeToString(DoorMessage.serializer(), 
            DoorMessage(2, _thisNodeId, request.requireNodeId(), _replEntities)),
            additionalHeaders = _respHeaders1)
}

@Suppress("RemoveRedundantQualifierName", "PrivatePropertyName")
suspend fun ClazzInviteDao.findClazzInviteEntityForInviteTokenAsFlow_DoorHttp(
        serverConfig: DoorHttpServerConfig,
        request: DoorJsonRequest
): DoorJsonResponse {
    val _json = serverConfig.json
    
    val _inviteToken = request.queryParam("inviteTokenUid")?.let { 
            _json.decodeFromString(String.serializer(), it)} ?: ""
    val _flow = findClazzInviteEntityForInviteTokenAsFlow(_inviteToken)
            
    // first() takes only the flow's current value, so this handler answers once instead of
    // streaming later changes.
    val _result_1: ClazzInviteAndClazz? = _flow.first()
            
    val _replEntities = buildList<DoorReplicationEntity> {
        _result_1?.clazzInvite?.let { _row ->
                add(DoorReplicationEntity(521, 0, _json.encodeToJsonElement(
                    ClazzInvite.serializer(), _row).jsonObject))
        }
        // The class row is added separately under its own table number. A result with an invite
        // but no class yields one entity, and a result with both yields two.
        _result_1?.clazz?.let { _row ->
                add(DoorReplicationEntity(6, 0, _json.encodeToJsonElement(
                    Clazz.serializer(), _row).jsonObject))
        } 
    }
    val _thisNodeId = request.db.getDoorWrapperNodeId()
    val _respHeaders1 = buildList<Pair<String, String>> {
        add("door-node-id" to _thisNodeId.toString())
    }
    return DoorJsonResponse(_json.encodeToString(DoorMessage.serializer(), 
            DoorMessage(2, _thisNodeId, request.requireNodeId(), _replEntities)),
            additionalHeaders = _respHeaders1)
}

@Suppress("RemoveRedundantQualifierName", "PrivatePropertyName")
suspend fun ClazzInviteDao.updateInviteStatus_DoorHttp(serverConfig: DoorHttpServerConfig,
        request: DoorJsonRequest): DoorJsonResponse {
    val _json = serverConfig.json

    // Missing values default to zero, so the update below still runs, for example with ciUid 0,
    // when the client omits a parameter.
    val status = request.queryParam("status")?.let { 
            _json.decodeFromString(Int.serializer(), it)} ?: 0
    val ciUid = request.queryParam("ciUid")?.let { 
            _json.decodeFromString(Long.serializer(), it)} ?: 0L
    val updateTime = request.queryParam("updateTime")?.let { 
            _json.decodeFromString(Long.serializer(), it)} ?: 0L
    // The call's return value is not used; the response does not report whether any row changed.
    updateInviteStatus(status, ciUid, updateTime)
            
    // The update has nothing to replicate, so the reply is an acknowledgement with an empty entity
    // list.
    val _replEntities = buildList<DoorReplicationEntity> {
        
    }
    val _thisNodeId = request.db.getDoorWrapperNodeId()
    val _respHeaders1 = buildList<Pair<String, String>> {
        add("door-node-id" to _thisNodeId.toString())
    }
    return DoorJsonResponse(_json.encodeToString(DoorMessage.serializer(), 
            DoorMessage(2, _thisNodeId, request.requireNodeId(), _replEntities)),
            additionalHeaders = _respHeaders1)
}

@Suppress("RemoveRedundantQualifierName", "PrivatePropertyName")
suspend fun ClazzInviteDao.findPendingInviteByPersonUid_DoorHttp(
        serverConfig: DoorHttpServerConfig,
        request: DoorJsonRequest
): DoorJsonResponse {
    val _json = serverConfig.json
    
    val ciPersonUid = request.queryParam("ciPersonUid")?.let { 
            _json.decodeFromString(Long.serializer(), it)} ?: 0L
    val clazzUid = request.queryParam("clazzUid")?.let { 
            _json.decodeFromString(Long.serializer(), it)} ?: 0L
    val currentTime = request.queryParam("currentTime")?.let { 
            _json.decodeFromString(Long.serializer(), it)} ?: 0L
    // The load parameters, including the key of the page to fetch, are read from the request; the
    // key is decoded with a nullable Int serializer.
    val _pagingLoadParams = request.requirePagingSourceLoadParams(_json, Int.serializer().nullable)
    val _pagingSource = findPendingInviteByPersonUid(ciPersonUid, clazzUid, currentTime)
            
    // Only the requested page is loaded from the paging source, not the whole result set.
    val _result = _pagingSource.loadPageDataForHttp(_pagingLoadParams)
    val _result_1 = _result.data
    serverConfig.logger.log(DoorLogLevel.VERBOSE,
                "DoorPaging: loaded from: ${_pagingLoadParams.key} endOfPaginationReached=${_result.endOfPaginationReached}")
    val _replEntities = buildList<DoorReplicationEntity> {
        // Each row on the page becomes one entity, so a page of 20 invites yields 20 entities in
        // the message.
        addAll(_result_1.map { 
                DoorReplicationEntity(521, 0, _json.encodeToJsonElement(
                    ClazzInvite.serializer(), it).jsonObject) })
    }
    val _thisNodeId = request.db.getDoorWrapperNodeId()
    val _respHeaders1 = buildList<Pair<String, String>> {
        add("door-node-id" to _thisNodeId.toString())
        // Sent as the text true or false, so the client can stop asking for more pages without
        // inspecting the body.
        add("door-paging-end-reached" to _result.endOfPaginationReached.toString())
    }
    return DoorJsonResponse(_json.encodeToString(DoorMessage.serializer(), 
            DoorMessage(2, _thisNodeId, request.requireNodeId(), _replEntities)),
            additionalHeaders = _respHeaders1)
}
