/*
 * Asks the server for a product's stock list, saves the returned people locally in one
 * transaction, then acknowledges them to the server. The constructor fixes the query values, and
 * each invoke names the endpoint to try.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.PersonWithInventoryCount

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class StockListByProductLoadHelper(
    private val repo: InventoryItemDao_Repo,
    private val productUid: Long,
    private val leUid: Long
) {

    suspend operator fun invoke(
        endpointToTry: String
    ): List<PersonWithInventoryCount>  {
        return repo._httpClient.get<List<PersonWithInventoryCount>> {
            url {
                takeFrom(endpointToTry)
                encodedPath = "${encodedPath}${repo._dbPath}/InventoryItemDao/getStockListByProduct"
            }

            doorNodeAndVersionHeaders(repo._repo)
            // Sends this client's id next to the node and version headers.
            header("x-nid", repo._clientId)
            parameter("productUid", productUid)
            parameter("leUid", leUid)
        }.also {
            // Rows are written before the ack is sent, so the server hears only about rows already
            // stored.
            repo._db.doorWithTransaction { _ ->
                repo._syncHelper._replacePerson(it)
            }
            // An empty result sends no acknowledgement.
            if(it.isNotEmpty()) {
                // Each ack pairs personUid with personMasterChangeSeqNum, narrowed to Int by
                // toInt.
                repo._httpClient.postEntityAck(it.map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) },
                    repo._endpoint, "${repo._dbPath}/InventoryItemDao/_ackPersonReceived", repo._repo)
            }
        }!!
    }
}
