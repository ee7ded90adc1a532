package com.mineza.core.db.dao

import androidx.room.Query
import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Category
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class ProductDao_Repo : ProductDao() {

    /*
     * Fetches the categories from the server, stores and acknowledges them, then
     * returns the local DAO result. Repeats while another mirror should be tried.
     */
    @Query("\n            SELECT Category.* FROM ProductCategoryJoin\n            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n            WHERE \n            ProductCategoryJoin.productCategoryJoinProductUid = :productUid\n            AND CAST(productCategoryJoinActive AS INTEGER ) = 1 \n            GROUP BY Category.categoryUid\n            ORDER BY Category.categoryDateAdded DESC\n        ")
    override suspend fun findAllCategoriesOfProductUidAsync(productUid: Long): List<Category> {
            val _loadHelper = RepositoryLoadHelper<List<Category>>(_repo,
                    autoRetryEmptyMirrorResult = false,
                    uri = "ProductDao/findAllCategoriesOfProductUidAsync") { _endpointToTry ->

                val _httpResult = _httpClient.get<List<Category>>(){
                    url {
                        takeFrom(_endpointToTry)
                        // The request path is appended to the endpoint's own path, so a mirror
                        // served under a sub-path keeps it.
                        encodedPath = "${encodedPath}${_dbPath}/ProductDao/findAllCategoriesOfProductUidAsync"
                    }
                    doorNodeAndVersionHeaders(_repo)
                    header("x-nid", _clientId)
                    parameter("productUid", productUid)
                }

                val _seCategory = _httpResult
                // The whole list is written in one transaction, so either all the received
                // categories are stored or none are.
                _db.doorWithTransaction {
                    _syncHelper._replaceCategory(_seCategory)
                }

                // No acknowledgement is posted for an empty result.
                if(_seCategory.isNotEmpty()) {
                    // Long.toInt keeps only the low 32 bits, so a change sequence number above
                    // Int.MAX_VALUE is sent wrapped.
                    val _ackList = _seCategory.map { EntityAck(it.categoryUid, it.categoryMCSN.toInt()) }
                    _httpClient.postEntityAck(_ackList, _endpoint,
                            "$_dbPath/ProductDao/_ackCategoryReceived", _repo)
                }

                _httpResult
            }

            var _daoResult: List<Category>
            do {
                try {
                    // A network or storage failure is only printed, so the method still returns
                    // whatever the local database holds.
                    _loadHelper.doRequest()
                } catch(_e: Exception) {
                    println("Caught doRequest exception: ${_e}")
                }

                // The local query runs after every attempt, so the returned list reflects the last
                // mirror tried.
                _daoResult = _dao.findAllCategoriesOfProductUidAsync(productUid)
            } while(_loadHelper.shouldTryAnotherMirror())

            return _daoResult
    }


}
