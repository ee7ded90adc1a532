/*
 * Loads persons with sale information from the remote findAllPersonWithSaleInfo endpoint for the
 * given leUid, filter and searchText. It saves them through the repository's sync helper, then
 * acknowledges what arrived.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.PersonWithSaleInfo

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class PersonWithSaleInfoLoadHelper(
    private val repo: SaleDao_Repo,
    private val leUid: Long,
    private val filter: Int,
    private val searchText: String,
) {
    suspend operator fun invoke(endpointToTry: String): List<PersonWithSaleInfo>{
        var _result = repo._httpClient.get<List<PersonWithSaleInfo>> {
            url {
                takeFrom(endpointToTry)
                encodedPath += "${repo._dbPath}/SaleDao/findAllPersonWithSaleInfo"
            }
            doorNodeAndVersionHeaders(repo._repo)
            header("x-nid", repo._clientId)
            parameter("leUid", leUid)
            parameter("filter", filter)
            parameter("searchText", searchText)
        }
        // Saving runs inside one database transaction before the acknowledgement, so if
        // _replacePerson throws, no ack is posted for these rows.
        repo._db.doorWithTransaction {
            repo._syncHelper._replacePerson(_result)
        }
        if(_result.isNotEmpty()) {
            // Each ack pairs personUid with personMasterChangeSeqNum narrowed by toInt; an empty
            // result skips the post entirely.
            repo._httpClient.postEntityAck(_result.map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) }, repo._endpoint, "${repo._dbPath}/SaleDao/_ackPersonReceived", repo._repo)
        }
        return _result
    }
}
