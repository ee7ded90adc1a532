/*
 * Fetches one ClazzLogAttendanceRecord by uid from a remote endpoint, saves it locally, then
 * acknowledges receipt. load sends a GET request with the database version header and client id,
 * then replaces the local copy inside a database transaction. Only after that does it post an
 * acknowledgement for the record. A null response skips both the save and the acknowledgement.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal class ClazzLogAttendanceRecordDao_RepoFindByUidLoadHelper(
    private val uid: Long,
    private val repo: ClazzLogAttendanceRecordDao_Repo,
) {
    suspend fun load(endpointToTry: String): com.mineza.lib.db.entities.ClazzLogAttendanceRecord? {
        val _httpResult: com.mineza.lib.db.entities.ClazzLogAttendanceRecord?
                = repo._httpClient.getOrNull<com.mineza.lib.db.entities.ClazzLogAttendanceRecord?> {
            url {
                // The URL comes from the endpoint passed to load, applied to this request's URL
                // builder.
                ClazzLogAttendanceRecordDao_RepoFindByUidEndpointUrl(repo, endpointToTry)(this, this)
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
        }
        val _seResult: com.mineza.lib.db.entities.ClazzLogAttendanceRecord? = _httpResult
        repo._db.doorWithTransaction {
            if(_seResult != null) {
                repo._syncHelper._replaceClazzLogAttendanceRecord(listOf(_seResult))
            }
        }
        // The acknowledgement is sent only after the transaction block has returned.
        if(_seResult != null) {
            repo._httpClient.postEntityAck(listOf(_seResult).map {
                    // Each acknowledgement pairs the record's uid with its master change sequence
                    // number, converted to Int.
                    com.mineza.door.EntityAck(it.clazzLogAttendanceRecordUid, it.clazzLogAttendanceRecordMasterChangeSeqNum.toInt()) },
                    repo._endpoint, "${repo._dbPath}/ClazzLogAttendanceRecordDao/_ackClazzLogAttendanceRecordReceived", repo._repo)
        }
        // Returns the fetched record, or null when the server gave none.
        return _httpResult
    }

}
