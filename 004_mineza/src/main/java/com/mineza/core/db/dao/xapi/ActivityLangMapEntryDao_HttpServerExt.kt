/*
 * Serves the activity-UID lookup over HTTP: reads the query parameter, runs the DAO query, wraps
 * each returned row as a replication entity and sends them in a DoorMessage from this node to the
 * requesting node.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.door.ext.doorWrapperNodeId
import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.http.DoorJsonRequest
import com.mineza.door.http.DoorJsonResponse
import com.mineza.door.message.DoorMessage
import com.mineza.door.replication.DoorReplicationEntity
import com.mineza.lib.db.entities.xapi.ActivityLangMapEntry
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.jsonObject

public suspend fun ActivityLangMapEntryDao.findAllByActivityUid_DoorHttp(serverConfig: DoorHttpServerConfig, request: DoorJsonRequest): DoorJsonResponse {
    val _json = serverConfig.json
    // A missing activityUid parameter falls back to 0L, while a present but non-numeric one makes
    // the JSON decoding throw.
    val _arg_activityUid = request.queryParam("activityUid")?.let { _json.decodeFromString(Long.serializer(), it) }
        ?: 0L
    val _result = findAllByActivityUid(_arg_activityUid)
    // Each row gets table id 6442 and entityPk 0L, and the row itself travels as a JSON object.
    val _replicationEntities = _result.map {
                DoorReplicationEntity(
                    tableId = 6442,
                    entityPk = 0L,
                    entityJson = _json.encodeToJsonElement(ActivityLangMapEntry.serializer(), it).jsonObject
       ) }
    // This node id goes both into the door-node-id header and into fromNode in the message body.
    val _thisNodeId = request.db.doorWrapperNodeId
    return DoorJsonResponse(
            headers = listOf("door-node-id" to _thisNodeId.toString()),
            responseBody = _json.encodeToString(DoorMessage.serializer(),
                DoorMessage(
                    what = 2,
                    fromNode = _thisNodeId,
                    toNode = request.requireNodeId(),
                    entities = _replicationEntities
                )
            )
     )
}
