package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWithSchool

import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

abstract class ClazzDao_Repo : ClazzDao {

    override suspend fun getClazzWithSchool(clazzUid: Long): ClazzWithSchool? {
        val _loadHelper: suspend (String) -> ClazzWithSchool? = { _endpointToTry ->
            val _httpResult = _httpClient.getOrNull<ClazzWithSchool> {
                url {
                    takeFrom(_endpointToTry)
                    encodedPath = "${encodedPath}${_dbPath}/ClazzDao/getClazzWithSchool"
                }
                dbVersionHeader(_db)
                header("x-nid", _clientId)
                parameter("clazzUid", clazzUid)
            }
            val _seSchool = _httpResult?.school
            val _seClazz = _httpResult
            _db.doorWithTransaction {
                // The school is written before the class, both inside one transaction block.
                if(_seSchool != null) {
                    _syncHelper._replaceSchool(listOf(_seSchool))
                }
                if(_seClazz != null) {
                    _syncHelper._replaceClazz(listOf(_seClazz))
                }
            }
            // Tell the server which received entities were stored locally
            if(_seSchool != null) {
                // Acks are posted only after the transaction block returns. toInt() keeps the low
                // 32 bits, so a change sequence number above Int.MAX_VALUE wraps to a negative
                // value.
                _httpClient.postEntityAck(listOf(_seSchool).map { EntityAck(it.schoolUid, it.schoolMasterChangeSeqNum.toInt()) }, _endpoint, "$_dbPath/ClazzDao/_ackSchoolReceived", _repo)
            }
            if(_seClazz != null) {
                _httpClient.postEntityAck(listOf(_seClazz).map { EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt()) }, _endpoint, "$_dbPath/ClazzDao/_ackClazzReceived", _repo)
            }
            _httpResult
        }
        // Only the primary endpoint is tried.
        return _loadHelper(_endpoint)
    }

}
