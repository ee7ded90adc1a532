/*
 * Fetches the submissions for one class work uid from a remote endpoint, hands them to the repo's
 * sync helper, then acknowledges them to the repo's own endpoint rather than the one fetched from;
 * the acks are only posted after the local replace.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkSubmission
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class ClazzWorkLoadHelper(private val daoRepo: ClazzWorkSubmissionDao_Repo, private val clazzWorkUid: Long) {

    // Fetches the submissions from the endpoint, stores them locally and acknowledges receipt
    suspend fun load(endpointToTry: String): List<ClazzWorkSubmission> {
        val _resultVal = daoRepo._httpClient.get<List<ClazzWorkSubmission>> {
            url {
                takeFrom(endpointToTry)
                // Appends the db path and DAO route to any path the endpoint already carries, so a
                // base path in endpointToTry is kept.
                encodedPath = "${encodedPath}${daoRepo._dbPath}/ClazzWorkSubmissionDao/findByClazzWorkUidAsync"
            }
            dbVersionHeader(daoRepo._db)
            header("x-nid", daoRepo._clientId)
            parameter("clazzWorkUid", clazzWorkUid)
        }

        daoRepo._syncHelper._replaceClazzWorkSubmission(_resultVal)
        // An empty result still reaches the replace call but posts no acks.
        if(_resultVal.isNotEmpty()) {
            // Each ack pairs a submission uid with its MCSN narrowed from Long to Int.
            val _ackList = _resultVal.map { EntityAck(it.clazzWorkSubmissionUid, it.clazzWorkSubmissionMCSN.toInt()) }
            daoRepo._httpClient.postEntityAck(_ackList, daoRepo._endpoint, "${daoRepo._dbPath}/ClazzWorkSubmissionDao/_ackClazzWorkSubmissionReceived", daoRepo._repo)
        }

        return _resultVal
    }

}
