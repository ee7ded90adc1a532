/*
 * Fetches active products with inventory counts for one leUid and category from a remote endpoint,
 * stores them locally and then acknowledges receipt. The constructor captures the query arguments.
 * Invoking it with an endpoint builds the request URL through
 * FindAllActiveProductWithInventoryCountUrl, hands the rows to the sync helper inside a
 * transaction and posts one EntityAck per row.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.doorWithTransaction
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ProductWithInventoryCount
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter

class FindAllActiveProductWithInventoryCountLoadHelper(
    private val repo: ProductDao_Repo,
    private val leUid: Long,
    private val searchText: String?,
    private val categoryUid: Long
) {

    suspend operator fun invoke(
        endpointToTry: String
    ): List<ProductWithInventoryCount> {

        val _loadResponse: List<ProductWithInventoryCount> = repo._httpClient.get<List<ProductWithInventoryCount>> {
        url(FindAllActiveProductWithInventoryCountUrl(endpointToTry, repo))
        doorNodeAndVersionHeaders(repo._repo)
        header("x-nid", repo._clientId)

        parameter("leUid", leUid)
        // A null searchText leaves the parameter out instead of sending an empty value.
        if(searchText != null) {
            parameter("searchText", searchText)
        }        
        parameter("categoryUid", categoryUid)
        }

        // Storing comes before acknowledging, so if the replace throws, no ack is posted and the
        // exception reaches the caller.
        repo._db.doorWithTransaction { db ->

            repo._syncHelper._replaceProduct(_loadResponse)
        }

        val _pendingAcks = _loadResponse.map {
            EntityAck(it.productUid, it.productMCSN.toInt())
        }

        if(_pendingAcks.isNotEmpty()) {
            repo._httpClient.postEntityAck(_pendingAcks,
                repo._endpoint, "${repo._dbPath}/ProductDao/_ackProductReceived", repo._repo)
        }

        return _loadResponse
    }

}
