/*
 * Loads one ClazzWorkWithSubmission for a given uid and person from a remote endpoint, stores it
 * and its nested submission locally, then acknowledges both to the server. The helper keeps the
 * repository and the two query keys, and each invocation with an endpoint makes one request. It
 * then replaces rows in a single transaction and posts acknowledgements only afterwards. A null
 * response is returned as is, and it causes no writes and no acks.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkWithSubmission
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class ClazzWorkDaoRepoLoadHelper(
    private val repo: ClazzWorkDao_Repo,
    private val uid: Long,
    private val personUid: Long
) {

    // Fetches the entity from the given endpoint, stores it locally and then acknowledges receipt
    suspend operator fun invoke(endpointToTry: String): ClazzWorkWithSubmission? {
        return repo._httpClient.getOrNull<ClazzWorkWithSubmission> {
            url {
                takeFrom(endpointToTry)
                // The route is appended to whatever path the endpoint already has, so a base path
                // in the endpoint is kept in front of the DAO route.
                encodedPath = "$encodedPath${repo._dbPath}/ClazzWorkDao/findWithSubmissionByUidAndPerson"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
            parameter("personUid", personUid)
        }.also { httpResult ->
            val seClazzWorkSubmission = httpResult?.clazzWorkSubmission
            val seClazzWork = httpResult
            // Both replacements share one transaction, so the local database gets the work and its
            // submission together or neither.
            repo._db.doorWithTransaction { _ ->
                if (seClazzWorkSubmission != null) {
                    repo._syncHelper._replaceClazzWorkSubmission(listOf(seClazzWorkSubmission))
                }
                if (seClazzWork != null) {
                    repo._syncHelper._replaceClazzWork(listOf(seClazzWork))
                }
            }
            if (seClazzWorkSubmission != null) {
                // Acks are posted only after the transaction returns, so the server is told of
                // receipt only once the rows are stored locally; the change sequence number is
                // narrowed with toInt.
                repo._httpClient.postEntityAck(listOf(seClazzWorkSubmission).map { EntityAck(it.clazzWorkSubmissionUid, it.clazzWorkSubmissionMCSN.toInt()) },
                        repo._endpoint, "${repo._dbPath}/ClazzWorkDao/_ackClazzWorkSubmissionReceived", repo._repo)
            }
            if (seClazzWork != null) {
                repo._httpClient.postEntityAck(listOf(seClazzWork).map { EntityAck(it.clazzWorkUid, it.clazzWorkMasterChangeSeqNum.toInt()) },
                        repo._endpoint, "${repo._dbPath}/ClazzWorkDao/_ackClazzWorkReceived", repo._repo)
            }
        }
    }

}
