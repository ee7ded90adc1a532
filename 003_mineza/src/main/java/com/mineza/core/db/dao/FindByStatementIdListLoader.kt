/*
 * Fetches statements for the given ids from one endpoint, writes them to the local database in a
 * transaction, then acknowledges them to the server before returning the fetched list. The
 * endpoint is passed in per call, while the ids and repository come from the constructor.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.StatementEntity
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class FindByStatementIdListLoader(private val dao: StatementDao_Repo, private val ids: List<String>) {

    suspend operator fun invoke(endpointToTry: String): List<StatementEntity> {
        val httpResult = dao._httpClient.get<List<StatementEntity>> {
            url {
                this.takeFrom(endpointToTry)
                // Appends the database path and DAO route to whatever path the endpoint URL
                // already has.
                encodedPath = "${encodedPath}${dao._dbPath}/StatementDao/findByStatementIdList"
            }
            dbVersionHeader(dao._db)
            header("x-nid", dao._clientId)
            // Each id becomes a repeated id query parameter, so ids a and b give id=a&id=b.
            for(i in ids) {
                parameter("id", i.toString())
            }
        }



        val seStatementEntity = httpResult

        // The write happens before the acknowledgement, so if it throws, no acknowledgement is
        // sent.
        dao._db.doorWithTransaction {
            dao._syncHelper._replaceStatementEntity(seStatementEntity)
        }
        if(seStatementEntity.isNotEmpty()){
            // Acknowledge the received entities to the server
            val ackList = seStatementEntity.map {
                // The change sequence number is converted to Int for the acknowledgement.
                EntityAck(it.statementUid, it.statementMasterChangeSeqNum.toInt())
            }
            dao._httpClient.postEntityAck(ackList, dao._endpoint,
                    "${dao._dbPath}/StatementDao/_ackStatementEntityReceived", dao._repo)
        }

        return httpResult
    }
}
