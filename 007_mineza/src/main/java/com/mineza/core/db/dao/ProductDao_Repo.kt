package com.mineza.core.db.dao

import androidx.room.Query
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Product
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

@Suppress("REDUNDANT_PROJECTION_CAST","REDUNDANT_LETTER_COMPARISON","CAST_NEVER_SUCCEEDS","REDUNDANT_ELVIS")
class ProductDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ProductDao,
    val _httpClient: HttpClient,
    val _clientId: Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: ProductDao_SyncHelper
) : ProductDao() {

    @Query("SELECT * FROM Product WHERE productName = :name AND CAST(productActive AS INTEGER) = 1")
    override suspend fun findByName(name: String): Product? {
        val _loadHelper = RepositoryLoadHelper<Product?>(_repo, false, uri = "ProductDao/findByName") {
            _endpointToTry: String ->
            val _httpResult = _httpClient.getOrNull<Product> {
                url {
                    takeFrom(_endpointToTry)
                    // The database path and method are added after whatever path the endpoint
                    // already has.
                    encodedPath = "$encodedPath$_dbPath/ProductDao/findByName"
                }
                doorNodeAndVersionHeaders(_repo)
                header("x-nid", _clientId)
                parameter("name", name)
            }
            val _seProduct = _httpResult
            // The row is stored locally before it is acknowledged below, so an acknowledged entity
            // is already saved.
            _db.doorWithTransaction {
                if(_seProduct != null)
                    _syncHelper._replaceProduct(listOf(_seProduct))
            }
            // Acknowledge the received entity so the server does not send it again
            if(_seProduct != null) {
                val _ackList = listOf(_seProduct).map { EntityAck(it.productUid, it.productMCSN.toInt()) }
                _httpClient.postEntityAck(_ackList, _endpoint, "$_dbPath/ProductDao/_ackProductReceived", _repo)
            }
            _httpResult
        }
        var _daoResult: Product?
        do {
            try {
                _loadHelper.doRequest()
            }catch (_e: Exception) {
                println("Caught doRequest exception: $_e")
            }
            // The result always comes from the local DAO, never from the HTTP response, so callers
            // still get a locally stored row when the server is unreachable.
            _daoResult = _dao.findByName(name)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }
}
