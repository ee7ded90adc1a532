/*
 * Serves inventory-item reads and writes for a node that syncs with a server, and every query
 * answers from the local DAO. The two suspend list queries each build a RepositoryLoadHelper whose
 * load runs loadPersonsWithStock. They then read the local DAO in a loop that repeats while the
 * helper asks for another mirror. The paged stock list returns the local factory at once and loads
 * in a background coroutine. Writes stamp this node and assign keys, write locally, then report
 * the InventoryItem table as changed so observers of that table refresh.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.InventoryItem
import com.mineza.lib.db.entities.InventoryTransactionDetail
import com.mineza.lib.db.entities.PersonWithInventoryCount
import com.mineza.lib.db.entities.PersonWithInventoryItemAndStock
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.URLBuilder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The repository DAO of [InventoryItemDao], which `UmAppDatabase_Repo` builds and no file holds, in
 * the form of 007's `SaleItemDao_Repo`: each query with a load function in 007's pieces asks the
 * server through it (`StockListByProductLoadHelper`; those of `getAllWeWithNewInventoryItem` and
 * `getStockAndDeliveryListByProduct`, of which only their URL blocks stand, written here), which
 * stores what comes back and acknowledges it, then answers from the local DAO; a paged query answers
 * with the local factory while its load runs in the background. `getProductTransactionDetail`, which
 * no piece loads, and the update by query answer from the local DAO. Writes stamp this node as the
 * last changer, give a new row a key in this node's range and reset the row's change sequence number.
 */
class InventoryItemDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: InventoryItemDao,
    val _httpClient: HttpClient,
    val _clientId: Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: InventoryItemDao_SyncHelper
) : InventoryItemDao() {

    override suspend fun getAllWeWithNewInventoryItem(leUid: Long, productUid: Long): List<PersonWithInventoryItemAndStock> {
        // The lambda receives the endpoint to try as `it` and hands the shared loader this query's
        // URL block and its two parameters, so the server answers for the same leUid and
        // productUid as the local read below.
        val _requestHelper = RepositoryLoadHelper(_repo, false, uri = "InventoryItemDao/getAllWeWithNewInventoryItem") {
            loadPersonsWithStock(GetAllWeWithNewInventoryItemUrl(it, this)) {
                parameter("leUid", leUid)
                parameter("productUid", productUid)
            }
        }
        var daoResult: List<PersonWithInventoryItemAndStock>
        // Each pass tries the server and then reads locally, and only the last pass's rows are
        // returned. For example, if the first mirror fails and the helper asks for another, a
        // second pass runs and its local read also sees whatever that mirror stored.
        do {
            try {
                _requestHelper.doRequest()
            } catch (_e: Exception) {
                // Cancellation is rethrown so the caller's coroutine still stops. Any other
                // failure is only printed, so the query still answers with the local rows when the
                // server is unreachable.
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: ${_e}")
            }
            // The read comes after the request so that rows stored by the load in this pass are
            // included.
            daoResult = _dao.getAllWeWithNewInventoryItem(leUid, productUid)
        } while (_requestHelper.shouldTryAnotherMirror())
        return daoResult
    }

    override fun getStockListByProduct(productUid: Long, leUid: Long): DataSource.Factory<Int, PersonWithInventoryCount> {
        // The factory is taken from the local DAO before the load starts and is returned without
        // waiting for it. Rows that the background load stores reach the pages through the
        // InventoryItem table.
        val daoResult = _dao.getStockListByProduct(productUid, leUid)
        GlobalScope.launch {
            try {
                RepositoryLoadHelper(_repo, false, uri = "InventoryItemDao/getStockListByProduct",
                        loadFn = StockListByProductLoadHelper(this@InventoryItemDao_Repo, productUid, leUid)::invoke).doRequest()
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                println("Caught doRequest exception: $e")
            }
        }
        return daoResult
    }

    override suspend fun getStockAndDeliveryListByProduct(productUid: Long, leUid: Long,
            saleDeliveryUid: Long): List<PersonWithInventoryItemAndStock> {
        val _requestHelper = RepositoryLoadHelper(_repo, false, uri = "InventoryItemDao/getStockAndDeliveryListByProduct") {
            loadPersonsWithStock(GetStockAndDeliveryListByProductUrl(it, this)) {
                parameter("productUid", productUid)
                parameter("leUid", leUid)
                parameter("saleDeliveryUid", saleDeliveryUid)
            }
        }
        var daoResult: List<PersonWithInventoryItemAndStock>
        do {
            try {
                _requestHelper.doRequest()
            } catch (_e: Exception) {
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: ${_e}")
            }
            daoResult = _dao.getStockAndDeliveryListByProduct(productUid, leUid, saleDeliveryUid)
        } while (_requestHelper.shouldTryAnotherMirror())
        return daoResult
    }

    /**
     * No server load runs for this query; the local factory is returned as it is.
     */
    override fun getProductTransactionDetail(productUid: Long, leUid: Long): DataSource.Factory<Int, InventoryTransactionDetail> =
        _dao.getProductTransactionDetail(productUid, leUid)

    override suspend fun updateSaleDeliveryOnInventoryItems(productUid: Long, leUid: Long, weUid: Long,
            saleDeliveryUid: Long, saleUid: Long, count: Long): Int {
        val daoResult = _dao.updateSaleDeliveryOnInventoryItems(productUid, leUid, weUid, saleDeliveryUid, saleUid, count)
        // The change notice is sent only when rows were actually updated, so an update matching 0
        // rows notifies no one.
        if (daoResult > 0) _repo.handleTableChanged("InventoryItem")
        return daoResult
    }

    /**
     * Asks the address that [urlBlock] sets for persons with their stock, stores the persons and the
     * inventory items they carry and acknowledges both.
     */
    private suspend fun loadPersonsWithStock(urlBlock: (URLBuilder, URLBuilder) -> Unit,
            params: HttpRequestBuilder.() -> Unit): List<PersonWithInventoryItemAndStock> {
        // The request carries the repository's node and version headers and this node's id as
        // `x-nid`. The query's own parameters are applied last by params().
        val _httpResult = _httpClient.get<List<PersonWithInventoryItemAndStock>> {
            url(urlBlock)
            doorNodeAndVersionHeaders(_repo)
            header("x-nid", _clientId)
            params()
        }
        // Only persons that carry an inventory item contribute a row here, so a person with a null
        // item is stored but adds nothing to the item list or its acknowledgement.
        val _seInventoryItem = _httpResult.mapNotNull { it.inventoryItem }
        // Persons and items are replaced in one transaction, and the acknowledgements below are
        // posted only after it returns, so the server is told of receipt only for rows already
        // written.
        _db.doorWithTransaction {
            _syncHelper._replacePerson(_httpResult)
            _syncHelper._replaceInventoryItem(_seInventoryItem)
        }
        // Each acknowledgement list is posted only when it is non-empty. A person is acknowledged
        // by personUid with its master change number, and an item by inventoryItemUid with
        // inventoryItemMCSN.
        if (_httpResult.isNotEmpty()) _httpClient.postEntityAck(_httpResult.map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) },
                _endpoint, "${_dbPath}/InventoryItemDao/_ackPersonReceived", _repo)
        if (_seInventoryItem.isNotEmpty()) _httpClient.postEntityAck(_seInventoryItem.map { EntityAck(it.inventoryItemUid, it.inventoryItemMCSN.toInt()) },
                _endpoint, "${_dbPath}/InventoryItemDao/_ackInventoryItemReceived", _repo)
        // The server list is returned, but both queries ignore it and read the local DAO instead.
        return _httpResult
    }

    override fun insert(entity: InventoryItem): Long {
        // The last-changed-by stamp is set before the write so the stored row carries this node's
        // id.
        entity.inventoryItemLCB = _clientId
        // A key of 0 means the row has none yet and receives the next id from the sync repository.
        // A non-zero key is kept as given. This line needs _repo to be a
        // DoorDatabaseSyncRepository, or the cast throws.
        if (entity.inventoryItemUid == 0L) entity.inventoryItemUid = (_repo as DoorDatabaseSyncRepository).nextId(331)
        _dao.insert(entity)
        _repo.handleTableChanged("InventoryItem")
        // Returns the key the row was written with, whether it was given or newly assigned.
        return entity.inventoryItemUid
    }

    override suspend fun insertAsync(entity: InventoryItem): Long {
        entity.inventoryItemLCB = _clientId
        // This is the suspending form of insert, with the same stamping and key rule but taking
        // the id through nextIdAsync.
        if (entity.inventoryItemUid == 0L) entity.inventoryItemUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(331)
        _dao.insertAsync(entity)
        _repo.handleTableChanged("InventoryItem")
        return entity.inventoryItemUid
    }

    override fun insertList(entityList: List<InventoryItem>) {
        // Every row is stamped and keyed before a single list write, and one change notice
        // follows, even for an empty list.
        entityList.forEach {
            it.inventoryItemLCB = _clientId
            if (it.inventoryItemUid == 0L) it.inventoryItemUid = (_repo as DoorDatabaseSyncRepository).nextId(331)
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("InventoryItem")
    }

    override fun updateList(entityList: List<InventoryItem>) {
        // Each row is stamped before the list is written, so one update call covers them all.
        entityList.forEach { stampChanged(it) }
        _dao.updateList(entityList)
        _repo.handleTableChanged("InventoryItem")
    }

    override fun update(entity: InventoryItem) {
        stampChanged(entity)
        _dao.update(entity)
        _repo.handleTableChanged("InventoryItem")
    }

    private fun stampChanged(entity: InventoryItem) {
        entity.inventoryItemLCB = _clientId
        // Only one number is zeroed. On a syncable primary database the master number is reset,
        // and anywhere else the local one is reset, so an update on a client node zeroes
        // inventoryItemLCSN and leaves inventoryItemMCSN as it was.
        if (_db.getSyncableAndPrimary()) entity.inventoryItemMCSN = 0 else entity.inventoryItemLCSN = 0
    }
}
