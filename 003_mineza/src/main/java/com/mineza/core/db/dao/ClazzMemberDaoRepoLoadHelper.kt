package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzMemberWithClazz
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun ClazzMemberDao_Repo.loadHelper(endpointToTry: String, personUid: Long, date: Long)
        : List<ClazzMemberWithClazz>{
    val httpResult = _httpClient.get<List<ClazzMemberWithClazz>> {
        url {
            takeFrom(endpointToTry)
            // Appends to the endpoint's existing path rather than replacing it.
            encodedPath = "${encodedPath}${_dbPath}/ClazzMemberDao/findAllClazzesByPersonWithClazzAsListAsync"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("personUid", personUid)
        parameter("date", date)
    }

    // Members without an attached clazz are dropped here, so only the classes actually present get
    // stored and acknowledged.
    val seClazz = httpResult.mapNotNull { it.clazz }

    _db.doorWithTransaction {
        _syncHelper._replaceClazz(seClazz)
        _syncHelper._replaceClazzMember(httpResult)
    }

    // Acks are sent only after the transaction above completes, so nothing is acknowledged unless
    // stored; empty lists send no request.
    if(seClazz.isNotEmpty()){
        _httpClient.postEntityAck(
                seClazz.map { EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt()) },
                _endpoint,
                "$_dbPath/ClazzMemberDao/_ackClazzReceived",
                _repo)
    }

    if(httpResult.isNotEmpty()){
        _httpClient.postEntityAck(
                httpResult.map { EntityAck(it.clazzMemberUid, it.clazzMemberMasterChangeSeqNum.toInt()) },
                _endpoint,
                "$_dbPath/ClazzMemberDao/_ackClazzMemberReceived", _repo)
    }


    return httpResult
}
