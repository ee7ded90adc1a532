package com.mineza.core.db.dao

import androidx.room.Query
import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Product
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

/**
 * Repository for products. A lookup by uid tries the endpoints through the load helper,
 * stores what it receives, and returns the result from the local DAO.
 */
class ProductDao_Repo(
) : ProductDao() {

    @Query("SELECT * FROM Product WHERE productUid = :uid  AND CAST(productActive AS INTEGER) = 1")
    override suspend fun findByUidAsync(uid: Long): Product? {
        val _loadHelper = RepositoryLoadHelper(repo, false, uri = "ProductDao/findByUidAsync") { endpoint ->
            val _result = httpClient.getOrNull<Product> {
                url {
                    takeFrom(endpoint)
                    // The DAO path is appended after any path the endpoint already has.
                    encodedPath = "${encodedPath}$dbPath/ProductDao/findByUidAsync"
                }
                doorNodeAndVersionHeaders(repo)
                header("x-nid", clientId)
                parameter("uid", uid)
            }
            val _db = db
            
            _db.doorWithTransaction {
                if(_result != null) {
                    syncHelper._replaceProduct(listOf(_result))
                }
            }
            
            if(_result != null)
                // The acknowledgement is sent only after the product has been stored, and it
                // carries the product's uid and MCSN.
                httpClient.postEntityAck(listOf(_result).map { EntityAck(it.productUid,it.productMCSN.toInt()) }, this@ProductDao_Repo.endpoint, "$dbPath/ProductDao/_ackProductReceived", repo)
            _result
        }
        var _daoResult: Product?
        do {
            // A failed request is only printed, so the local DAO is still queried and returns
            // whatever is stored, possibly null.
            try { _loadHelper.doRequest() }
            catch(e: Exception) {println("Caught doRequest exception: $e")}
            _daoResult = dao.findByUidAsync(uid)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }
}
