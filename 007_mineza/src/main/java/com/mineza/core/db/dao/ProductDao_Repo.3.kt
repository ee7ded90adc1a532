package com.mineza.core.db.dao

import androidx.paging.DataSource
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
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

public class ProductDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    private val _dao: ProductDao,
    val _httpClient: HttpClient,
    val _clientId: Int,
    val _endpoint: String,
    val _dbPath: String,
    val _syncHelper: ProductDao_SyncHelper,
    ) : ProductDao() {

    @Query("SELECT * FROM Product WHERE productName = :name AND CAST(productActive AS INTEGER) = 1")
    override fun findByNameSync(name: String): Product? {
        var _result: Product? = null
        // Fetches the product from the server, stores it locally and acknowledges receipt
        val _loadHelper = RepositoryLoadHelper<Product?>(
            repo = _repo,
            useMirrorIfAvailable = false,
            logPrefix = "ProductDao/findByNameSync",
        ) { _endpointToTry ->
            _httpClient.getOrNull<Product> {
                // Each attempt builds its URL from the endpoint being tried, not from _endpoint.
                url { takeFrom("${_endpointToTry}${_dbPath}/ProductDao/findByNameSync") }
                doorNodeAndVersionHeaders(_repo)
                header("x-nid", _clientId)
                parameter("name", name)
            }?.also { entity ->
                _db.doorWithTransaction { _syncHelper._replaceProduct(listOf(entity)) }
            }?.also { entity ->
               _httpClient.postEntityAck(listOf(EntityAck(entity.productUid, entity.productMCSN.toInt())), _endpoint, "${_dbPath}/ProductDao/_ackProductReceived", _repo)
            }
        }
        // The result always comes from the local DAO after each attempt, so a row stored by an
        // earlier sync is still returned when the server sends nothing. The loop repeats while the
        // helper reports another mirror to try.
        do {
            // runBlocking blocks the caller, since this method is synchronous.
            runBlocking { _loadHelper.doRequest() }
            _result= _dao.findByNameSync(name)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _result
    }

    @Query("SELECT * FROM Product WHERE CAST(productActive AS INTEGER) = 1 ")
    override fun findAllActiveProducts(): DataSource.Factory<Int, Product> {
        val _result = _dao.findAllActiveProducts()
        // The local factory is returned at once. The request runs in the background and never
        // delays the query.
        GlobalScope.launch {
            try {
                val _loadHelper = RepositoryLoadHelper<Unit>(
                    repo = _repo,
                    useMirrorIfAvailable = false,
                    logPrefix = "ProductDao/findAllActiveProducts",
                ) { _endpoint ->
                }
                _loadHelper.doRequest()
            }catch(e: Exception) {
                println("Caught doRequest exception:")
            }
        }
        return _result
    }

}
