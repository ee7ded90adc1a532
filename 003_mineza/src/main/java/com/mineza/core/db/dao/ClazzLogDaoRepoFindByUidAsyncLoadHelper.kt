/*
 * Fetches one ClazzLog by uid from a remote endpoint, replaces it into the local database inside a
 * transaction, then posts an acknowledgement and returns it. When the response yields no entity,
 * nothing is stored or acknowledged and null is returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.receiveOrNull
import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.ClazzLog
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.takeFrom

internal suspend fun ClazzLogDao_Repo.loadHelper(endpointToTry: String, uid: Long): ClazzLog? {
    val client = _httpClient
    val httpStatement = client.get<HttpStatement>() {
        url {
            takeFrom(endpointToTry)
            // Keeps any path already present in endpointToTry and appends the DAO route after it.
            encodedPath = "${encodedPath}${_dbPath}/ClazzLogDao/findByUidAsync"
        }
        this.dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("uid", uid)
    }
    val seClazzLog = httpStatement.receiveOrNull<ClazzLog>()
    _db.doorWithTransaction {
        if(seClazzLog != null) {
            _syncHelper._replaceClazzLog(listOf(seClazzLog))
        }
    }
    if(seClazzLog != null)
        // The acknowledgement goes to _endpoint rather than endpointToTry, and carries each uid
        // with clazzLogMSQN narrowed by toInt.
        client.postEntityAck(listOf(seClazzLog).map { EntityAck(it.clazzLogUid, it.clazzLogMSQN.toInt()) }, _endpoint, "$_dbPath/ClazzLogDao/_ackClazzLogReceived", _repo)
    return seClazzLog
}
