package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzLog
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 *    Performs load based on the findByUidEndpoint for the given endpoint.
 */
class ClazzLogDaoRepoFindByUidLoadHelper(private val _repo: ClazzLogDao_Repo, private val uid: Long) {

    /**
     * Returns null when the endpoint has no row for this uid; then nothing is stored or
     * acknowledged.
     */
    suspend operator fun invoke(endpoint: String): ClazzLog? {
        var _result: ClazzLog? = null
        _result = _repo._httpClient.getOrNull<ClazzLog>{
            url {
                takeFrom(findByUidEndpoint(endpoint))
            }
            dbVersionHeader(_repo._db)
            header("x-nid", _repo._clientId)
            parameter("uid", uid)
        }
        val _seClazzLog = _result

        // The row is written locally before the ack is posted, so it is never acknowledged
        // unstored.
        _repo._db.doorWithTransaction {
            if(_seClazzLog != null) {
                _repo._syncHelper._replaceClazzLog(listOf(_seClazzLog))
            }
        }
        //sync never sends entities back to another endpoint for insert/upadte/delete except for
        //receiving a sync ACK. So if the _result is null here, the findByUid at the current
        //endpoint returned null and the sync should not set status to synced yet.
        if(_seClazzLog != null) {
            // The ack pairs the uid with clazzLogMSQN narrowed to Int.
            val _ackList = listOf(_seClazzLog).map { EntityAck(it.clazzLogUid, it.clazzLogMSQN.toInt())}
            _repo._httpClient.postEntityAck(_ackList, _repo._endpoint,
                    _repo._dbPath + "/ClazzLogDao/_ackClazzLogReceived", _repo._repo)
        }
        return _result

    }

    /**
     * No separator is added, so endpoint must already end where _dbPath can follow directly.
     */
    private fun findByUidEndpoint(endpoint: String): String {
        return endpoint + _repo._dbPath + "/ClazzLogDao/findByUid"
    }
}
