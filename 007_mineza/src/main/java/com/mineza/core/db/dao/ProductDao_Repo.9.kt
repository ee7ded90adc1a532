package com.mineza.core.db.dao

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.Product

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

// Repository DAO wrapper for ProductDao. The category lookup by leUid loads over HTTP,
// stores the result through the sync helper and acknowledges it; the product lookup
// by uids reads the local DAO; the insert sets the client id and assigns a uid.
class ProductDao_Repo: ProductDao() {

    val _repo: DoorDatabaseRepository

    val _dao: ProductDao

    val _clientId: Int

    @androidx.room.Query("\n            SELECT Category.* FROM ProductCategoryJoin\n            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n            LEFT JOIN Person AS LE ON LE.personUid = :leUid\n            WHERE \n            ProductCategoryJoin.productCategoryJoinProductUid IN \n    \n            (SELECT Product.productUid FROM Product WHERE \n                Product.productPersonAdded = LE.personUid OR CAST(LE.admin AS INTEGER) = 1\n            )\n            \n            \n            AND CAST(productCategoryJoinActive AS INTEGER ) = 1\n             GROUP BY Category.categoryUid\n             ORDER BY Category.categoryDateAdded DESC\n        ")
    override suspend fun findAllCategoriesByLeUidAsync(leUid: kotlin.Long): 
            List<com.mineza.lib.db.entities.Category> {
        val _loadHelper = RepositoryLoadHelper(_repo, false,
                uri = "ProductDao/findAllCategoriesByLeUidAsync") { _endpointToTry ->
            val _httpResult = _httpClient.get<List<Category>> {
                url {
                    takeFrom(_endpointToTry)
                    // Appends the DAO route to any path already on the endpoint rather than
                    // replacing it.
                    encodedPath = "${encodedPath}${_dbPath}/ProductDao/findAllCategoriesByLeUidAsync"
                }
                doorNodeAndVersionHeaders(_repo)
                header("x-nid", _clientId)
                parameter("leUid", leUid)
            }
            val _seCategory = _httpResult
            // Received categories are replaced inside one transaction, so the local query below
            // sees them all or none.
            _db.doorWithTransaction {
                _syncHelper._replaceCategory(_seCategory)
            }
            // An acknowledgement is posted only when something arrived; the ack version is
            // categoryMCSN narrowed to Int.
            if(_seCategory.isNotEmpty()) {
                val _ackList = _seCategory.map { EntityAck(it.categoryUid, it.categoryMCSN.toInt()) }
                _httpClient.postEntityAck(_ackList, _endpoint, "${_dbPath}/ProductDao/_ackCategoryReceived", _repo)
            }
            _httpResult
        }

        // Retry against another mirror while the load helper asks for it; the local DAO is always the result
        var _daoResult: List<Category>
        do {
            try {
                _loadHelper.doRequest()
            } catch(_e: Exception) {
                println("Caught doRequest exception: $_e")
            }
            // The result always comes from the local DAO, so a failed or skipped request still
            // returns whatever is stored locally.
            _daoResult = _dao.findAllCategoriesByLeUidAsync(leUid)
        } while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    @androidx.room.Query("SELECT Product.productUid AS uid, Product.productName As labelName \n                    FROM Product WHERE productUid IN (:productList)")
    override suspend fun getProductsFromUids(productList: List<kotlin.Long>):
            List<com.mineza.lib.db.entities.UidAndLabel> {
        return _dao.getProductsFromUids(productList)
    }

    @androidx.room.Insert
    override fun insert(entity: Product): kotlin.Long {
        // Every insert stamps productLCB with this client's id, overwriting any value the caller
        // set.
        entity.productLCB = _clientId
        // A caller-supplied non-zero uid is kept; only 0 gets a generated one, and _repo must be a
        // DoorDatabaseSyncRepository or this cast throws.
        if(entity.productUid == 0L) {
            entity.productUid = (_repo as DoorDatabaseSyncRepository).nextId(213)
        }

        _dao.insert(entity)
        // Reports the change only after the row is written.
        _repo.handleTableChanged("Product")
        return entity.productUid
    }
}
