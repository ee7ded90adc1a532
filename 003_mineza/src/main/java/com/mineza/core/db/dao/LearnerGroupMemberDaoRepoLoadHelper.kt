/*
 * Fetches the learner group members, with their persons, for one group and content entry from a
 * remote endpoint, stores them locally and acknowledges receipt. loadHelper sends the GET, writes
 * persons and members in one transaction, posts acknowledgements for each non-empty set, then
 * returns the fetched list.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class LearnerGroupMemberDaoRepoLoadHelper(private val repo: LearnerGroupMemberDao_Repo,
                                          private val learnerGroupUid: Long,
                                          private val contentEntryUid: Long) {

    suspend fun loadHelper(endpointToTry: String): List<LearnerGroupMemberWithPerson> {
        val httpResult = this.repo._httpClient.get<List<LearnerGroupMemberWithPerson>>() {
            url {
                takeFrom(endpointToTry)
                // The DAO path is appended to the endpoint's existing encoded path, so a base path
                // in endpointToTry is kept.
                encodedPath = (encodedPath + repo._dbPath + "/LearnerGroupMemberDao/findLearnerGroupMembersByGroupIdAndEntry")
            }
            dbVersionHeader(this@LearnerGroupMemberDaoRepoLoadHelper.repo._db)
            header("x-nid", this@LearnerGroupMemberDaoRepoLoadHelper.repo._clientId)
            parameter("learnerGroupUid", learnerGroupUid)
            parameter("contentEntryUid", contentEntryUid)
        }

        // Members whose person is null contribute no person, but every member is still stored and
        // acknowledged.
        val sePerson = httpResult.mapNotNull { it.person }
        val seLearnerGroupMember = httpResult
        
        // Both entity sets are stored within the same transaction
        this.repo._db.doorWithTransaction {
            repo._syncHelper._replacePerson(sePerson)
            repo._syncHelper._replaceLearnerGroupMember(seLearnerGroupMember)
        }
        
        // Acknowledgements are sent only after the transaction block has returned.
        if(sePerson.isNotEmpty()) {
            repo._httpClient.postEntityAck(sePerson.map {
                        // Each ack pairs a uid with its change sequence number narrowed to Int.
                        EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt())
                    }, this.repo._endpoint, repo._dbPath + "/LearnerGroupMemberDao/_ackPersonReceived", this.repo._repo)
        }
        
        if(seLearnerGroupMember.isNotEmpty()) {
            repo._httpClient.postEntityAck(seLearnerGroupMember.map {
                        EntityAck(it.learnerGroupMemberUid, it.learnerGroupMemberMCSN.toInt())
                    }, this.repo._endpoint, repo._dbPath + "/LearnerGroupMemberDao/_ackLearnerGroupMemberReceived", this.repo._repo)
        }
        
        // Returns the list as received from the server, not reread from the database.
        return httpResult
    }
}
