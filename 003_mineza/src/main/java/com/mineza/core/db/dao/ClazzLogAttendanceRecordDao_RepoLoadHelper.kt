/*
 * Downloads the attendance records, each with its person, for one class log from a given endpoint,
 * and stores them through the repository's sync helper. Persons and records are written in one
 * transaction block, and acknowledgements are posted only after that. Acknowledgements go to the
 * repository's own endpoint, which may differ from the endpoint that was tried.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

@Suppress("SqlResolve", "EntityClassName", "UnusedImport", "FunctionName")
internal suspend fun ClazzLogAttendanceRecordDao_Repo._loadHelper(endpointToTry: String, clazzLogUid: Long):
        List<ClazzLogAttendanceRecordWithPerson> {

    val _result = _httpClient.get<List<ClazzLogAttendanceRecordWithPerson>> {
        url {
            takeFrom(endpointToTry)
            // The DAO route is appended to whatever path the endpoint already has, so a base path
            // in the endpoint is kept.
            encodedPath = "${encodedPath}${_dbPath}/ClazzLogAttendanceRecordDao/findByClazzLogUid"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("clazzLogUid", clazzLogUid)
    }

    // Records with no person add nothing to this list, but every record is still stored below.
    val _sePerson = _result.mapNotNull { it.person }
    val _seClazzLogAttendanceRecord = _result

    _db.doorWithTransaction {
        _syncHelper._replacePerson(_sePerson)
        _syncHelper._replaceClazzLogAttendanceRecord(_seClazzLogAttendanceRecord)
    }

    // An empty list posts no acknowledgement.
    if(_sePerson.isNotEmpty()) {
        val _ackList = _sePerson.map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt())  }
        _httpClient.postEntityAck(_ackList, _endpoint, "$_dbPath/ClazzLogAttendanceRecordDao/_ackPersonReceived",
                _repo)
    }

    if(_seClazzLogAttendanceRecord.isNotEmpty()) {
        val _ackList = _seClazzLogAttendanceRecord.map { EntityAck(it.clazzLogAttendanceRecordUid,
                it.clazzLogAttendanceRecordMasterChangeSeqNum.toInt())  }
        _httpClient.postEntityAck(_ackList, _endpoint,
                "$_dbPath/ClazzLogAttendanceRecordDao/_ackClazzLogAttendanceRecordReceived", _repo)
    }

    return _result

}
