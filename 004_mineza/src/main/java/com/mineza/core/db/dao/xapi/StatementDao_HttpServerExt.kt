/*
 * Serves StatementDao queries over HTTP. Each extension function decodes its query parameters from
 * JSON-encoded strings, runs one or more DAO queries and wraps every returned entity in a
 * DoorReplicationEntity. All of them go back in one DoorMessage, serialized with the server's Json
 * instance. The paged handlers build the DAO's PagingSource and load only the page described by
 * the request's load params, then run a companion query for related statements or language maps.
 * No state is kept between calls: each function reads what it needs from serverConfig and request,
 * and every response names this node in the door-node-id header.
 */
package com.mineza.core.db.dao.xapi

import androidx.paging.PagingSource
import com.mineza.door.ext.doorWrapperNodeId
import com.mineza.door.ext.requirePagingSourceLoadParams
import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.http.DoorJsonRequest
import com.mineza.door.http.DoorJsonResponse
import com.mineza.door.log.DoorLogLevel
import com.mineza.door.message.DoorMessage
import com.mineza.door.paging.loadPageDataForHttp
import com.mineza.door.replication.DoorReplicationEntity
import com.mineza.lib.db.composites.PersonAndPictureAndNumAttempts
import com.mineza.lib.db.composites.xapi.StatementEntityAndVerb
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonPicture
import com.mineza.lib.db.entities.xapi.ActivityEntity
import com.mineza.lib.db.entities.xapi.ActivityLangMapEntry
import com.mineza.lib.db.entities.xapi.ActorEntity
import com.mineza.lib.db.entities.xapi.GroupMemberActorJoin
import com.mineza.lib.db.entities.xapi.StatementEntity
import com.mineza.lib.db.entities.xapi.VerbEntity
import com.mineza.lib.db.entities.xapi.VerbLangMapEntry
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.jsonObject

/**
 * Combines two queries for the same clazz and students. Status rows carry an optional statement,
 * group-member join and actor, and each non-null part becomes its own entity. Actors from the
 * second query are appended after them, and nothing is deduplicated, so an actor found by both
 * queries is sent twice.
 */
suspend fun StatementDao.findStatusForStudentsInClazzAsFlow_DoorHttp(serverConfig: DoorHttpServerConfig, request: DoorJsonRequest): DoorJsonResponse {
    val json = serverConfig.json
    // Each parameter is a JSON literal, so a query value of 42 decodes to 42L. A missing parameter
    // falls back to 0L (or to an empty list for list parameters), while a value that is not valid
    // JSON for the type makes decodeFromString throw.
    val clazzUid = request.queryParam("clazzUid")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    val studentPersonUids = request.queryParam("studentPersonUids")?.let { json.decodeFromString(ListSerializer(Long.serializer()), it) } ?: mutableListOf()
    val accountPersonUid = request.queryParam("accountPersonUid")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    // The third argument is fixed to true here rather than read from the request.
    val statusList = findStatusForStudentsInClazzByUidList(clazzUid, studentPersonUids, true)
    val actorList = findActorEntitiesForStudentInClazzByUidList(clazzUid, studentPersonUids, accountPersonUid)
    // Entities are grouped by kind in insertion order: all statements, then joins, then actors,
    // each group following row order. Each entity class keeps the same numeric code throughout
    // this file, for example StatementEntity with 60 and ActorEntity with 68, and every entity
    // gets 0L as its second argument.
    val replicationEntities = buildList {
        addAll(statusList.mapNotNull { row ->
            row.statementEntity?.let { DoorReplicationEntity(60, 0L, json.encodeToJsonElement(StatementEntity.serializer(), it).jsonObject) } })
        addAll(statusList.mapNotNull { row ->
            row.groupMemberActorJoin?.let { DoorReplicationEntity(4232, 0L, json.encodeToJsonElement(GroupMemberActorJoin.serializer(), it).jsonObject) } })
        addAll(statusList.mapNotNull { row ->
            row.actorEntity?.let { DoorReplicationEntity(68, 0L, json.encodeToJsonElement(ActorEntity.serializer(), it).jsonObject) } })
        // Actors from this query are added with no null filtering, one entity per list element.
        addAll(actorList.map {
            DoorReplicationEntity(68, 0L, json.encodeToJsonElement(ActorEntity.serializer(), it).jsonObject) })
    }
    // The same node id is used as the message sender and in the door-node-id header, and the
    // recipient is the node id taken from the request.
    val thisNodeId = request.db.doorWrapperNodeId
    return DoorJsonResponse(
        json.encodeToString(DoorMessage.serializer(), DoorMessage(2, thisNodeId, request.requireNodeId(), replicationEntities)),
        headers = listOf(Pair("door-node-id", thisNodeId.toString())))
}
/**
 * Loads one page of persons with their attempt counts and sends each person and any picture. These
 * are followed by the statements found for the same content, account and search text.
 */
suspend fun StatementDao.findPersonsWithAttempts_DoorHttp(serverConfig: DoorHttpServerConfig, request: DoorJsonRequest): DoorJsonResponse {
    val json = serverConfig.json
    val contentEntryUid = request.queryParam("contentEntryUid")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    val accountPersonUid = request.queryParam("accountPersonUid")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    // Unlike the other parameters, searchText has no default: when it is absent it stays null, and
    // a JSON null literal also yields null.
    val searchText = request.queryParam("searchText")?.let { json.decodeFromString(String.serializer().nullable, it) }
    val sortOrder = request.queryParam("sortOrder")?.let { json.decodeFromString(Int.serializer(), it) } ?: 0
    // The page key and size come from the request. The key is a nullable Int, so a first-page
    // request can carry no key.
    val loadPageParams = request.requirePagingSourceLoadParams(json, Int.serializer().nullable)
    val receivedPagingSource: PagingSource<Int, PersonAndPictureAndNumAttempts> = findPersonsWithAttempts(contentEntryUid,accountPersonUid,searchText,sortOrder)
    // loadPageDataForHttp yields the rows for that single page together with whether the end was
    // reached, and only that page is serialized.
    val loadResult = receivedPagingSource.loadPageDataForHttp(loadPageParams)
    val pageData = loadResult.data
    serverConfig.logger.log(DoorLogLevel.VERBOSE, "DoorPaging: loaded from: ${loadPageParams.key} " + "endOfPaginationReached=${loadResult.endOfPaginationReached}")
    val endOfPaginationReached = loadResult.endOfPaginationReached
    // This query gets no page key or sort order, so its result does not depend on which page was
    // requested.
    val statements = findPersonsWithAttemptsStatements(contentEntryUid, accountPersonUid, searchText)
    val replicationEntities = buildList {
        addAll(pageData.map {
            // person is read without a null check, so every row contributes one Person. picture is
            // optional and adds an entity only when non-null.
            DoorReplicationEntity(9, 0L, json.encodeToJsonElement(Person.serializer(), it.person).jsonObject) })
        addAll(pageData.mapNotNull { row ->
            row.picture?.let { DoorReplicationEntity(50, 0L, json.encodeToJsonElement(PersonPicture.serializer(), it).jsonObject) } })
        addAll(statements.map {
            DoorReplicationEntity(60, 0L, json.encodeToJsonElement(StatementEntity.serializer(), it).jsonObject) })
    }
    val thisNodeId = request.db.doorWrapperNodeId
    return DoorJsonResponse(
        json.encodeToString(DoorMessage.serializer(), DoorMessage(2, thisNodeId, request.requireNodeId(), replicationEntities)),
        headers = listOf(Pair("door-node-id", thisNodeId.toString()), Pair("door-paging-end-reached", endOfPaginationReached.toString())))
}
/**
 * Returns the statements for one person's sessions on a content entry. The message holds only the
 * statements from the separate query, while the page load supplies the end-of-pagination header.
 */
suspend fun StatementDao.findSessionsByPersonAndContent_DoorHttp(serverConfig: DoorHttpServerConfig, request: DoorJsonRequest): DoorJsonResponse {
    val json = serverConfig.json
    val contentEntryUid = request.queryParam("contentEntryUid")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    val personUid = request.queryParam("personUid")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    val accountPersonUid = request.queryParam("accountPersonUid")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    val sortOrder = request.queryParam("sortOrder")?.let { json.decodeFromString(Int.serializer(), it) } ?: 0
    val loadPageParams = request.requirePagingSourceLoadParams(json, Int.serializer().nullable)
    // The statements query runs before the paging source is built and takes no sortOrder or page
    // key.
    val statements = findSessionsByPersonAndContentStatements(contentEntryUid, personUid, accountPersonUid)
    val receivedPagingSource = findSessionsByPersonAndContent(contentEntryUid,personUid,accountPersonUid,sortOrder)
    val loadResult = receivedPagingSource.loadPageDataForHttp(loadPageParams)
    val pageData = loadResult.data
    serverConfig.logger.log(DoorLogLevel.VERBOSE, "DoorPaging: loaded from: ${loadPageParams.key} " + "endOfPaginationReached=${loadResult.endOfPaginationReached}")
    val endOfPaginationReached = loadResult.endOfPaginationReached
    val replicationEntities = buildList {
        addAll(statements.map {
            DoorReplicationEntity(60, 0L, json.encodeToJsonElement(StatementEntity.serializer(), it).jsonObject) })
    }
    val thisNodeId = request.db.doorWrapperNodeId
    return DoorJsonResponse(
        json.encodeToString(DoorMessage.serializer(), DoorMessage(2, thisNodeId, request.requireNodeId(), replicationEntities)),
        headers = listOf(Pair("door-node-id", thisNodeId.toString()), Pair("door-paging-end-reached", endOfPaginationReached.toString())))
}
/**
 * Loads a page of statements for one session, identified by the registrationHi and registrationLo
 * pair. Results are filtered by person, content, search text and the verbs listed as deselected.
 */
suspend fun StatementDao.findStatementsBySession_DoorHttp(serverConfig: DoorHttpServerConfig, request: DoorJsonRequest): DoorJsonResponse {
    val json = serverConfig.json
    val registrationHi = request.queryParam("registrationHi")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    val registrationLo = request.queryParam("registrationLo")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    val accountPersonUid = request.queryParam("accountPersonUid")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    val selectedPersonUid = request.queryParam("selectedPersonUid")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    val contentEntryUid = request.queryParam("contentEntryUid")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    // Here a missing searchText becomes the empty string, not null as in
    // findPersonsWithAttempts_DoorHttp. deSelectedVerbUids defaults to an empty list.
    val searchText = request.queryParam("searchText")?.let { json.decodeFromString(String.serializer(), it) } ?: ""
    val sortOrder = request.queryParam("sortOrder")?.let { json.decodeFromString(Int.serializer(), it) } ?: 0
    val deSelectedVerbUids = request.queryParam("deSelectedVerbUids")?.let { json.decodeFromString(ListSerializer(Long.serializer()), it) } ?: mutableListOf()
    val loadPageParams = request.requirePagingSourceLoadParams(json, Int.serializer().nullable)
    val receivedPagingSource: PagingSource<Int, StatementEntityAndVerb> = findStatementsBySession(registrationHi,registrationLo,accountPersonUid,selectedPersonUid,contentEntryUid,searchText,sortOrder,deSelectedVerbUids)
    val loadResult = receivedPagingSource.loadPageDataForHttp(loadPageParams)
    val pageData = loadResult.data
    serverConfig.logger.log(DoorLogLevel.VERBOSE, "DoorPaging: loaded from: ${loadPageParams.key} " + "endOfPaginationReached=${loadResult.endOfPaginationReached}")
    val endOfPaginationReached = loadResult.endOfPaginationReached
    // Language map entries for the whole session are fetched independently of the page and
    // appended after the per-row entities, so an entry already attached to a page row may appear
    // twice.
    val langMaps = findActivityEntryLangMapsForStatementsBySession(registrationHi, registrationLo)
    val replicationEntities = buildList {
        // statementEntity is required on every row. The verb, verb display, activity and activity
        // language map are each optional and add an entity only when present.
        addAll(pageData.map {
            DoorReplicationEntity(60, 0L, json.encodeToJsonElement(StatementEntity.serializer(), it.statementEntity).jsonObject) })
        addAll(pageData.mapNotNull { row ->
            row.verb?.let { DoorReplicationEntity(62, 0L, json.encodeToJsonElement(VerbEntity.serializer(), it).jsonObject) } })
        addAll(pageData.mapNotNull { row ->
            row.verbDisplay?.let { DoorReplicationEntity(620, 0L, json.encodeToJsonElement(VerbLangMapEntry.serializer(), it).jsonObject) } })
        addAll(pageData.mapNotNull { row ->
            row.activity?.let { DoorReplicationEntity(64, 0L, json.encodeToJsonElement(ActivityEntity.serializer(), it).jsonObject) } })
        addAll(pageData.mapNotNull { row ->
            row.activityLangMapEntry?.let { DoorReplicationEntity(6442, 0L, json.encodeToJsonElement(ActivityLangMapEntry.serializer(), it).jsonObject) } })
        addAll(langMaps.map {
            DoorReplicationEntity(6442, 0L, json.encodeToJsonElement(ActivityLangMapEntry.serializer(), it).jsonObject) })
    }
    val thisNodeId = request.db.doorWrapperNodeId
    return DoorJsonResponse(
        json.encodeToString(DoorMessage.serializer(), DoorMessage(2, thisNodeId, request.requireNodeId(), replicationEntities)),
        headers = listOf(Pair("door-node-id", thisNodeId.toString()), Pair("door-paging-end-reached", endOfPaginationReached.toString())))
}
/**
 * Sends the distinct verbs for a session together with their optional display names.
 */
suspend fun StatementDao.getUniqueVerbsForSession_DoorHttp(serverConfig: DoorHttpServerConfig, request: DoorJsonRequest): DoorJsonResponse {
    val json = serverConfig.json
    val registrationHi = request.queryParam("registrationHi")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    val registrationLo = request.queryParam("registrationLo")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    val selectedPersonUid = request.queryParam("selectedPersonUid")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    val contentEntryUid = request.queryParam("contentEntryUid")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    // getUniqueVerbsForSession returns a Flow. first() suspends until its first emission and then
    // stops collecting, so the response is a one-time snapshot.
    val verbs = getUniqueVerbsForSession(registrationHi,registrationLo,selectedPersonUid,contentEntryUid).first()
    val replicationEntities = buildList {
        addAll(verbs.map {
            // Each verb row yields a VerbEntity, plus a VerbLangMapEntry only when verbName is
            // non-null. Both use the same codes as in findStatementsBySession_DoorHttp.
            DoorReplicationEntity(62, 0L, json.encodeToJsonElement(VerbEntity.serializer(), it.verbEntity).jsonObject) })
        addAll(verbs.mapNotNull { row ->
            row.verbName?.let { DoorReplicationEntity(620, 0L, json.encodeToJsonElement(VerbLangMapEntry.serializer(), it).jsonObject) } })
    }
    val thisNodeId = request.db.doorWrapperNodeId
    return DoorJsonResponse(
        json.encodeToString(DoorMessage.serializer(), DoorMessage(2, thisNodeId, request.requireNodeId(), replicationEntities)),
        headers = listOf(Pair("door-node-id", thisNodeId.toString())))
}
/**
 * Sends whatever statements the query returns for the content and account. An empty result yields
 * a message with an empty entity list rather than an error.
 */
suspend fun StatementDao.scoreOrProgressDataExistsForContent_DoorHttp(serverConfig: DoorHttpServerConfig, request: DoorJsonRequest): DoorJsonResponse {
    val json = serverConfig.json
    val contentEntryUid = request.queryParam("contentEntryUid")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    val accountPersonUid = request.queryParam("accountPersonUid")?.let { json.decodeFromString(Long.serializer(), it) } ?: 0L
    val statements = scoreOrProgressDataExistsForContent(contentEntryUid,accountPersonUid)
    val replicationEntities = buildList {
        addAll(statements.map {
            DoorReplicationEntity(60, 0L, json.encodeToJsonElement(StatementEntity.serializer(), it).jsonObject) })
    }
    val thisNodeId = request.db.doorWrapperNodeId
    return DoorJsonResponse(
        json.encodeToString(DoorMessage.serializer(), DoorMessage(2, thisNodeId, request.requireNodeId(), replicationEntities)),
        headers = listOf(Pair("door-node-id", thisNodeId.toString())))
}
