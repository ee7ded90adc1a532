/*
 * Fetches one class member, with its class work, submission and person, from a remote endpoint,
 * saves those entities into the local database, then acknowledges each saved entity back to the
 * server. The helper is built with the two uids to query and a repository that supplies the HTTP
 * client, database, sync helper, client id and paths. loadFromEndpoint uses these in a fixed
 * order: one GET, one local transaction, then one ack POST per non-null entity, sent only after
 * the transaction block returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzMemberAndClazzWorkWithSubmission
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.Person
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom


internal class ClazzWorkDaoRepoLoadHelper(private val repo: ClazzWorkDao_Repo,
                                                 private val clazzWorkUid: Long,
                                                 private val clazzMemberUid: Long) {

    /**
     * Returns the fetched member, or null when getOrNull yields nothing; in that case all four
     * entity values are null, so nothing is stored or acknowledged.
     */
    suspend fun loadFromEndpoint(endpointToTry: String): ClazzMemberAndClazzWorkWithSubmission? {
        val seClazzMember: ClazzMemberAndClazzWorkWithSubmission? = repo._httpClient.getOrNull {
            url {
                takeFrom(endpointToTry).apply {
                    // The DAO route is appended to any path already on the endpoint; for example
                    // an endpoint path "/api" with a db path "/db" becomes
                    // "/api/db/ClazzWorkDao/findClazzMemberWithAndSubmissionWithPerson".
                    encodedPath = "${encodedPath}${repo._dbPath}/ClazzWorkDao/findClazzMemberWithAndSubmissionWithPerson"
                }
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("clazzWorkUid", this@ClazzWorkDaoRepoLoadHelper.clazzWorkUid)
            parameter("clazzMemberUid", this@ClazzWorkDaoRepoLoadHelper.clazzMemberUid)
        }
        // Each nested entity may be absent on its own, so each is checked separately below.
        val seClazzWork: ClazzWork? = seClazzMember?.clazzWork
        val seClazzWorkSubmission: ClazzWorkSubmission? = seClazzMember?.submission
        val sePerson: Person? = seClazzMember?.person
        
        // Store the received entities locally in a single transaction
        repo._db.doorWithTransaction {
            if(seClazzWork != null) {
                repo._syncHelper._replaceClazzWork(listOf(seClazzWork))
            }
            
            if(seClazzWorkSubmission != null) {
                repo._syncHelper._replaceClazzWorkSubmission(listOf(seClazzWorkSubmission))
            }
            
            if(sePerson != null) {
                repo._syncHelper._replacePerson(listOf(sePerson))
            }
            
            if(seClazzMember != null) {
                // The whole response object is passed as the class member entity.
                repo._syncHelper._replaceClazzMember(listOf(seClazzMember))
            }
        }
        
        

        if(seClazzWork != null) {
            repo._httpClient.postEntityAck(listOf(seClazzWork).map {
                // Each ack pairs the entity uid with its master change sequence number, narrowed
                // by toInt(), which keeps only the low 32 bits of the Long value.
                EntityAck(it.clazzWorkUid, it.clazzWorkMasterChangeSeqNum.toInt())
            }, repo._endpoint, repo._dbPath + "/ClazzWorkDao/_ackClazzWorkReceived", repo._repo)
        }
        
        if(seClazzWorkSubmission != null) {
            repo._httpClient.postEntityAck(listOf(seClazzWorkSubmission).map {
                EntityAck(it.clazzWorkSubmissionUid, it.clazzWorkSubmissionMCSN.toInt())
            }, repo._endpoint, repo._dbPath + "/ClazzWorkDao/_ackClazzWorkSubmissionReceived", repo._repo)
        }
        
        if(sePerson != null) {
            repo._httpClient.postEntityAck(listOf(sePerson).map {
                EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt())
            }, repo._endpoint, repo._dbPath + "/ClazzWorkDao/_ackPersonReceived", repo._repo)
        }
        
        if(seClazzMember != null) {
            repo._httpClient.postEntityAck(listOf(seClazzMember).map {
                EntityAck(it.clazzMemberUid, it.clazzMemberMasterChangeSeqNum.toInt())
            }, repo._endpoint, repo._dbPath + "/ClazzWorkDao/_ackClazzMemberReceived", repo._repo)
        }
        
        
        return seClazzMember
    }

}
