/*
 * Fetches one person's group memberships from a remote endpoint, stores them locally through the
 * sync helper, then acknowledges them to the server; the fetched list is returned unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.PersonGroupMember
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class PersonGroupMemberDao_RepoLoadHelper(private val daoRepo: PersonGroupMemberDao_Repo,
                                          private val personUid: Long) {

    suspend operator fun invoke(endpointToTry: String): List<PersonGroupMember> {
        val httpClient = daoRepo._httpClient
        val httpResult: List<PersonGroupMember> = httpClient.get() {
            url(FindAllGroupEndpointBlock(daoRepo, endpointToTry))
            dbVersionHeader(daoRepo._db)
            header("x-nid", daoRepo._clientId)
            parameter("personUid", personUid)
        }

        val sePersonGroupMember = httpResult
        // Rows are replaced locally before the ack below, so receipt is reported only after the
        // local write returns without throwing.
        daoRepo._syncHelper._replacePersonGroupMember(sePersonGroupMember)

        // An empty result posts no acknowledgement.
        if (sePersonGroupMember.isNotEmpty()) {
            // Each ack pairs a row's uid with its master CSN converted by toInt.
            httpClient.postEntityAck(sePersonGroupMember.map{EntityAck(it.groupMemberUid, it.groupMemberMasterCsn.toInt()) },
                daoRepo._endpoint, daoRepo._dbPath + "/PersonGroupMemberDao/_ackPersonGroupMemberReceived", daoRepo._repo)
        }

        return httpResult
    }
}
