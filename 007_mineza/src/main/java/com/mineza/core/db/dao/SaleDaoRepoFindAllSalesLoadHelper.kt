/*
 * Fetches a sale list from one candidate endpoint, using the constructor's leUid, filter and
 * searchText as query parameters. It then stores the embedded customers and the sales through the
 * repo's sync helper, and acknowledges both to the repo's own _endpoint. That _endpoint is not
 * necessarily the endpoint that was queried. The helper keeps only the query arguments; the
 * client, database and paths all come from the SaleDao_Repo.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.SaleListDetail

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 * Loads sales from the given endpoint, stores them and their customers locally, then
 * acknowledges the received entities back to the endpoint.
 */
class SaleDaoRepoFindAllSalesLoadHelper(private val repo: SaleDao_Repo,
    private val leUid: Long,
    private val filter: Int,
    private val searchText: String,
){

    /**
     * Failures in the request or in either acknowledgement propagate out of this suspend call.
     */
    suspend operator fun invoke(_endpointToTry: String): List<com.mineza.lib.db.entities.SaleListDetail> {
                                    val _resultVal = repo._httpClient.get<List<com.mineza.lib.db.entities.SaleListDetail>>(){
                                        url {
                                            takeFrom(_endpointToTry)
                                            encodedPath += "${repo._dbPath}/SaleDao/findAllSales"
                                        }
                                        doorNodeAndVersionHeaders(repo._repo)
                                        header("x-nid", repo._clientId)
                                        parameter("leUid", leUid)
                                        parameter("filter", filter)
                                        parameter("searchText", searchText)
                                    }
                                    // Sales with a null customer add nothing here, and a customer
                                    // shared by several sales appears once per sale.
                                    val _sePerson = _resultVal.mapNotNull { it.customer }
                                    // Persons are written before sales within one transaction,
                                    // which completes before any acknowledgement is sent.
                                    repo._db.doorWithTransaction { _ ->
                                        repo._syncHelper._replacePerson(_sePerson)
                                        repo._syncHelper._replaceSale(_resultVal)
                                    }
                                    if(_sePerson.isNotEmpty()) {
                                        // Long change sequence numbers are narrowed with toInt(),
                                        // which keeps only their low 32 bits.
                                        repo._httpClient.postEntityAck(_sePerson.map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt())},  repo._endpoint,
                                                "${repo._dbPath}/SaleDao/_ackPersonReceived", repo._repo)
                                    }
                                    // An empty result sends no acknowledgement request, just as
                                    // persons are skipped above.
                                    if(_resultVal.isNotEmpty()) {
                                        repo._httpClient.postEntityAck(_resultVal.map { EntityAck(it.saleUid, it.saleMCSN.toInt())},  repo._endpoint,
                                                "${repo._dbPath}/SaleDao/_ackSaleReceived", repo._repo)
                                    }
                                    return _resultVal
                                }

}
