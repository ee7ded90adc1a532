/*
 * Fetches entries related to one entry uuid from a chosen endpoint, writes them locally through
 * the repository's sync helper, then acknowledges them; load does these steps in that order and
 * returns the fetched list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal class FindAllLanguageRelatedEntriesLoadHelper(private val daoRepo: ContentEntryDao_Repo, private val entryUuid: Long) {


    suspend fun load(endpointToTry: String): List<com.mineza.lib.db.entities.ContentEntry> {
        val seContentEntry = daoRepo._httpClient.get<List<com.mineza.lib.db.entities.ContentEntry>> {

        // The request goes to the endpoint being tried, while acks always go to daoRepo._endpoint.
        url(ContentEntryDao_RepoFindAllLanguageRelatedEntriesAsyncUrl(daoRepo, endpointToTry))

        dbVersionHeader(daoRepo._db)
        header("x-nid", daoRepo._clientId)
        parameter("entryUuid", entryUuid)
        }
        // Local rows are replaced before acking, so a failed write throws before any ack is sent.
        daoRepo._syncHelper._replaceContentEntry(seContentEntry)
        // Acknowledge the received entries so the server does not send them again
        if(seContentEntry.isNotEmpty()){
            val pendingResponses = seContentEntry.map { com.mineza.door.EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt()) }
            daoRepo._httpClient.postEntityAck(pendingResponses, daoRepo._endpoint, "${daoRepo._dbPath}/ContentEntryDao/_ackContentEntryReceived", daoRepo._repo)}
        return  seContentEntry
    }

}
