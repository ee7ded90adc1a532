/*
 * Reads the person and filter query parameters, runs the DAO's paging query, and loads only the
 * page that the request's paging parameters describe. It then wraps each row as a generic JSON
 * entity and returns it in a message, with the node id and end-of-paging flag also sent as
 * headers.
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
import com.mineza.lib.db.entities.DeletedItem
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.jsonObject

/**
 *  Serves findDeletedItemsForUser over HTTP, returning one page of results
 *  as replication entities in a DoorMessage.
 */
public suspend fun DeletedItemDao.findDeletedItemsForUser_DoorHttp(serverConfig: DoorHttpServerConfig, request: DoorJsonRequest): DoorJsonResponse {
      // Query values are JSON-decoded, so "?personUid=42" gives 42L. An absent personUid becomes
      // 0L and an absent includeActionedItems becomes false.
      val _personUid = request.queryParam("personUid")?.let { serverConfig.json.decodeFromString(Long.serializer(), it) } ?: 0L
      val _includeActionedItems = request.queryParam("includeActionedItems")?.let { serverConfig.json.decodeFromString(Boolean.serializer(), it) } ?: false
      // The paging key is decoded as a nullable Int, and it is the same key written to the log
      // below.
      val _pagingLoadParam = request.requirePagingSourceLoadParams(serverConfig.json, Int.serializer().nullable)
      val _result = findDeletedItemsForUser(
            _personUid,
            _includeActionedItems,
      )
      // Only the requested page is loaded from the query result, and its endOfPaginationReached
      // value feeds both the log and a response header.
      val _loadResult = _result.loadPageDataForHttp(_pagingLoadParam)
      val _responseData = _loadResult.data
      serverConfig.logger.log(DoorLogLevel.VERBOSE, "DoorPaging: loaded from: " + _pagingLoadParam.key + " endOfPaginationReached=" +
          "${_loadResult.endOfPaginationReached}")
      val _endOfPagingReached = _loadResult.endOfPaginationReached
      val _messageEntities = _responseData.map {
          // Each DeletedItem is encoded to a JsonObject through its own serializer, so the message
          // holds untyped JSON entities.
          DoorReplicationEntity(999, 0,serverConfig.json.encodeToJsonElement(kotlinx.serialization.serializer<DeletedItem>(), it).jsonObject)
      }
      val _thisNodeId = request.db.getDoorWrapperNodeId()
      // The message holds both this server's node id and the requester's required node id, and the
      // local id and end flag are repeated as headers.
      return DoorJsonResponse(serverConfig.json.encodeToString(DoorMessage.serializer(), DoorMessage(2, _thisNodeId,
          request.requireNodeId(), _messageEntities)),
          additionalHeaders = listOf(Pair("door-node-id", "$_thisNodeId"), Pair("door-paging-end-reached", "$_endOfPagingReached")))
}
