/*
 * Fetches one StatementEntity by id from a remote endpoint and stores it locally through the DAO's
 * sync helper. It then acknowledges receipt back to the endpoint. The receiver string is the
 * endpoint base, and the helper's id goes out as a query parameter.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.StatementEntity
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

//load helper method for findByStatementId on the repository
//the id is sent to the endpoint as a query parameter
internal class FindByStatementIdLoadHelper(private val dao: StatementDao_Repo,
                                          private val id: String) {

suspend fun String.load(): com.mineza.lib.db.entities.StatementEntity? {
        val endpointToTry = this
        val entity: com.mineza.lib.db.entities.StatementEntity? = dao._httpClient.getOrNull<StatementEntity>() {
            url {
                takeFrom(endpointToTry)
                // Keeps any path the endpoint already has and appends the database path and DAO
                // method after it.
                encodedPath = "${encodedPath}${dao._dbPath}/StatementDao/findByStatementId"
            }
            dbVersionHeader(dao._db)
            header("x-nid", dao._clientId)
            parameter("id", id)
        }

        // Storing runs before the acknowledgement below, so the replace call has already run when
        // the ack is sent.
        dao._db.doorWithTransaction {
            entity?.also {
                dao._syncHelper._replaceStatementEntity(listOf(it))
            }
        }

        entity?.also {
            // Each ack pairs the statement uid with its master change sequence number, converted
            // with toInt().
            dao._httpClient.postEntityAck(listOf(it).map { EntityAck(it.statementUid, it.statementMasterChangeSeqNum.toInt()) }, dao._endpoint, 
                "${dao._dbPath}/StatementDao/_ackStatementEntityReceived", dao._repo)
        }

        // If the entity is null, nothing was stored or acknowledged.
        return entity
    }
}
