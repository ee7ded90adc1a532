/*
 * Wraps a local SaleItem DAO so that reads also pull matching rows from a remote server and insert
 * and update methods stamp sync fields before reaching the local database. Each remote read builds
 * a RepositoryLoadHelper whose load function sends an HTTP GET to the endpoint it is given, stores
 * the returned sale items and any embedded products through the sync helper, then posts entity
 * acknowledgements for what it stored. Paged and live reads start that fetch in a GlobalScope
 * coroutine and return the local result at once, while suspend reads repeat fetch-then-local-query
 * until the helper stops offering another mirror. Inserts and updates set saleItemLCB to
 * _clientId, and updates also zero saleItemMCSN or saleItemLCSN depending on
 * getSyncableAndPrimary(). Inserts assign new ids to items whose saleItemUid is 0, and every write
 * path then calls handleTableChanged("SaleItem").
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.SaleItem
import com.mineza.lib.db.entities.SaleItemWithProduct
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Every override delegates to _dao for the local result; this class adds only network fetches,
 * field stamping and change notification around that call.
 */
class SaleItemDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: SaleItemDao,
    val _httpClient: HttpClient,
    val _clientId: Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: SaleItemDao_SyncHelper
) : SaleItemDao() {

    @Query("UPDATE SaleItem SET saleItemSaleUid = 0\n        WHERE saleItemUid = :saleItemUid\n    ")
    override suspend fun deactivateSaleFromSaleItem(saleItemUid: Long): Int {
        var daoResult: Int
        daoResult = _dao.deactivateSaleFromSaleItem(saleItemUid)
        // Passes straight to the local DAO without stamping saleItemLCB or either sync field, and
        // announces a SaleItem change only when at least one row was affected, so a uid that
        // matches nothing (result 0) triggers no refresh.
        if (daoResult > 0)
            _repo.handleTableChanged("SaleItem")
        return daoResult
    }
    /**
     * UPDATE (no onconflict strategy)
     */
    @Update
    override suspend fun updateAsync(entity: SaleItem): Int {
        var daoResult: Int
        val _db = _db
        // getSyncableAndPrimary() picks which field is zeroed: on a primary node saleItemMCSN
        // becomes 0, elsewhere saleItemLCSN becomes 0, and the other field keeps whatever the
        // caller set.
        val _isPrimary = _db.getSyncableAndPrimary()
        // Overwrites any saleItemLCB the caller supplied with this client's id before the write.
        entity.saleItemLCB = _clientId
        if(_isPrimary) {
            entity.saleItemMCSN = 0
        }else {
            entity.saleItemLCSN = 0
        }
        daoResult = _dao.updateAsync(entity)
        // Unlike deactivateSaleFromSaleItem, the change is announced even when the update matched
        // no row.
        _repo.handleTableChanged("SaleItem")
        return daoResult
    }
    /**
     * Query to find all items for the given sales id
     */
    @Query(" \n                    SELECT SaleItem.*, \n                        Product.* , \n                        (SELECT count(*) FROM inventorytransaction WHERE \n                            inventorytransactionsaleitemuid = SaleItem.saleItemUid AND \n                            CAST(inventorytransactionactive AS INTEGER) = 1 \n                            AND inventoryTransactionSaleDeliveryUid != 0 ) as deliveredCount\n                    FROM SaleItem \n                        LEFT JOIN Product ON SaleItem.saleItemProductUid = Product.productUid \n                       \n                    WHERE \n                        CAST(saleItemActive AS INTEGER) = 1 AND SaleItem.saleItemSaleUid = :saleUid \n                ")
    override fun findAllBySale(saleUid: Long): DataSource.Factory<Int, SaleItemWithProduct> {
        var daoResult: DataSource.Factory<Int, SaleItemWithProduct>
        // The factory comes from the local database and is returned before any network result
        // arrives; rows saved by the background fetch reach the caller only through that local
        // data.
        daoResult = _dao.findAllBySale(saleUid)
        // Fire-and-forget: the coroutine is not tied to any caller scope, so nothing awaits it and
        // it can outlive the caller.
        GlobalScope.launch {
            try {
                RepositoryLoadHelper<List<SaleItemWithProduct>>(
                    repository = _repo,
                    autoRetryEmptyMirrorResult = false,
                    uri = "SaleItemDao/findAllBySale",
                    loadFn = { _endpointToTry ->
                        _httpClient.get<List<SaleItemWithProduct>> {
                            url {
                                takeFrom(_endpointToTry)
                                // Appends _dbPath and the method path to the endpoint's own path;
                                // for example an endpoint path of "/srv/" with _dbPath "main"
                                // gives "/srv/main/SaleItemDao/findAllBySale".
                                encodedPath = "${encodedPath}${_dbPath}/SaleItemDao/findAllBySale"
                            }
                            doorNodeAndVersionHeaders(_repo)
                            // The x-nid header carries _clientId, the same id written into
                            // saleItemLCB by the insert and update methods.
                            header("x-nid", _clientId)
                            parameter("saleUid", saleUid)
                        }.also { _httpResult ->
                            val productList = _httpResult.mapNotNull { it.saleItemProduct }
                            // Products are written before the sale items inside one
                            // doorWithTransaction block; mapNotNull leaves out items whose
                            // saleItemProduct is null, so three items of which one has no product
                            // give two product rows and three sale item rows.
                            _db.doorWithTransaction {
                                _syncHelper._replaceProduct(productList)
                                _syncHelper._replaceSaleItem(_httpResult)
                            }
                            // Acks are posted only after the local writes return, so an exception
                            // while storing skips both acks; an empty response posts none.
                            if(productList.isNotEmpty()) {
                                // Each ack pairs an entity uid with its MCSN converted to Int.
                                _httpClient.postEntityAck(productList.map { EntityAck(it.productUid, it.productMCSN.toInt()) },
                                    _endpoint, "${_dbPath}/SaleItemDao/_ackProductReceived", _repo)
                            }
                            if(_httpResult.isNotEmpty()) {
                                _httpClient.postEntityAck(_httpResult.map{ EntityAck(it.saleItemUid, it.saleItemMCSN.toInt()) },
                                    _endpoint, "${_dbPath}/SaleItemDao/_ackSaleItemReceived", _repo)
                            }
                        }
                    }).doRequest()
            }catch(e: Exception) {
                // Cancellation is rethrown so the coroutine still stops when cancelled instead of
                // being logged like a failed fetch.
                if (e is CancellationException) throw e
                // A failed fetch is only printed. The caller keeps the local factory either way.
                println("Caught doRequest exception: $e")
            }
        }
        return daoResult
    }
    /**
     * List query to find all Sale Items for the given Sales id
     */
    @Query(" \n                    SELECT SaleItem.*, \n                        Product.* , \n                        (SELECT count(*) FROM inventorytransaction WHERE \n                            inventorytransactionsaleitemuid = SaleItem.saleItemUid AND \n                            CAST(inventorytransactionactive AS INTEGER) = 1 \n                            AND inventoryTransactionSaleDeliveryUid != 0 ) as deliveredCount\n                    FROM SaleItem \n                        LEFT JOIN Product ON SaleItem.saleItemProductUid = Product.productUid \n                       \n                    WHERE \n                        CAST(saleItemActive AS INTEGER) = 1 AND SaleItem.saleItemSaleUid = :saleUid \n                ")
    override suspend fun findAllBySaleListAsList(saleUid: Long): List<SaleItemWithProduct> {
        var daoResult: List<SaleItemWithProduct>
        // Same request, storage and ack steps as findAllBySale, but run in the caller's coroutine
        // so the method waits for them before querying locally.
        val _requestHelper = RepositoryLoadHelper<List<SaleItemWithProduct>>(
            repository = _repo,
            autoRetryEmptyMirrorResult = false,
            uri = "SaleItemDao/findAllBySaleListAsList",
            loadFn = { _endpointToTry ->
                _httpClient.get<List<SaleItemWithProduct>> {
                    url {
                        takeFrom(_endpointToTry)
                        encodedPath = "${encodedPath}${_dbPath}/SaleItemDao/findAllBySaleListAsList"
                    }
                    doorNodeAndVersionHeaders(_repo)
                    header("x-nid", _clientId)
                    parameter("saleUid", saleUid)
                }.also { _httpResult ->
                    // Store the received entities locally, then acknowledge receipt to the server
                    val productList = _httpResult.mapNotNull { it.saleItemProduct }
                    _db.doorWithTransaction {
                        _syncHelper._replaceProduct(productList)
                        _syncHelper._replaceSaleItem(_httpResult)
                    }
                    if(productList.isNotEmpty()) {
                        _httpClient.postEntityAck(productList.map { EntityAck(it.productUid, it.productMCSN.toInt()) },
                            _endpoint, "${_dbPath}/SaleItemDao/_ackProductReceived", _repo)
                    }
                    if(_httpResult.isNotEmpty()) {
                        _httpClient.postEntityAck(_httpResult.map{ EntityAck(it.saleItemUid, it.saleItemMCSN.toInt()) },
                            _endpoint, "${_dbPath}/SaleItemDao/_ackSaleItemReceived", _repo)
                    }
                }
            }
        )
        // Each pass ends with a local query, so the result reflects whatever the last fetch
        // stored; after a failed fetch it is simply the existing local rows. Another pass runs
        // only while shouldTryAnotherMirror() returns true.
        do {
            try {
                _requestHelper.doRequest()
            }catch(_e: Exception) {
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: ${_e}")
            }
            daoResult = _dao.findAllBySaleListAsList(saleUid)
        }while(_requestHelper.shouldTryAnotherMirror())
        return daoResult
    }
    /**
     * Live total of saleItemPricePerPiece times saleItemQuantity for the active items of the given sale
     */
    @Query("\n            SELECT SUM(saleItemPricePerPiece * saleItemQuantity) FROM SaleItem\n            WHERE saleItemSaleUid = :saleUid AND CAST(saleItemActive AS INTEGER) = 1 ")
    override fun findTotalBySaleLive(saleUid: Long): DoorLiveData<Long> {
        var daoResult: DoorLiveData<Long>
        // Reads only the local database; no remote fetch is made, so the total covers only sale
        // items already present here.
        daoResult = _dao.findTotalBySaleLive(saleUid)
        return daoResult
    }
    /**
     * Total of saleItemPricePerPiece times saleItemQuantity for the active items of the given sale
     */
    @Query("\n            SELECT CASE WHEN SUM(saleItemPricePerPiece * saleItemQuantity) \n                THEN SUM(saleItemPricePerPiece * saleItemQuantity) ELSE 0 END \n             FROM SaleItem \n            WHERE saleItemSaleUid = :saleUid AND CAST(saleItemActive AS INTEGER) = 1 ")
    override suspend fun findTotalBySale(saleUid: Long): Long {
        var daoResult: Long
        // With no active items SUM yields NULL, and the annotated CASE maps that, as well as a
        // total of exactly 0, to 0. Example: active items of 3 at 250 and 2 at 100 give 3*250 +
        // 2*100 = 950.
        daoResult = _dao.findTotalBySale(saleUid)
        return daoResult
    }
    /**
     * Query with product to get sale item
     */
    @Query("\n            SELECT SaleItem.* , Product.*, \n            ( \n            SELECT \n                    CASE WHEN CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 \n                        THEN SUM(InventoryItem.inventoryItemQuantity) \n                        ELSE 0 \n                    END\n                FROM InventoryItem WHERE\n                InventoryItem.inventoryItemProductUid = Product.productUid\n                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)\n                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n            ) as deliveredCount \n            FROM SaleItem \n            LEFT JOIN Product ON Product.productUid = SaleItem.saleItemProductUid\n            LEFT JOIN PERSON AS LE ON LE.personUid = :leUid\n            WHERE SaleItem.saleItemUid = :uid AND CAST(SaleItem.saleItemActive AS INTEGER ) = 1\n        ")
    override suspend fun findWithProductByUidAsync(uid: Long, leUid: Long): SaleItemWithProduct? {
        // Uses getOrNull, so the remote side may answer with no item; a null result stores and
        // acknowledges nothing, and the local lookup still runs.
        var daoResult: SaleItemWithProduct?
        val _requestHelper = RepositoryLoadHelper<SaleItemWithProduct?>(
            repository = _repo,
            autoRetryEmptyMirrorResult = false,
            uri = "SaleItemDao/findWithProductByUidAsync",
            loadFn = { _endpointToTry ->
                _httpClient.getOrNull<SaleItemWithProduct> {
                    url {
                        takeFrom(_endpointToTry)
                        encodedPath = "${encodedPath}${_dbPath}/SaleItemDao/findWithProductByUidAsync"
                    }
                    doorNodeAndVersionHeaders(_repo)
                    header("x-nid", _clientId)
                    parameter("uid", uid)
                    // leUid is sent because the annotated query uses it for deliveredCount: when
                    // that person's admin flag is 1 all active inventory for the product is
                    // summed, otherwise only rows whose inventoryItemLeUid equals leUid.
                    parameter("leUid", leUid)
                }.also { _httpResult ->
                    val _seProduct = _httpResult?.saleItemProduct
                    // The product taken from the fetched item is stored before the item itself; an
                    // item without a product stores only the item.
                    _db.doorWithTransaction {
                        if(_seProduct != null) {
                            _syncHelper._replaceProduct(listOf(_seProduct))
                        }
                        if(_httpResult != null) {
                            _syncHelper._replaceSaleItem(listOf(_httpResult))
                        }
                    }
                    if(_seProduct != null) {
                        _httpClient.postEntityAck(listOf(_seProduct).map { EntityAck(it.productUid, it.productMCSN.toInt()) },
                            _endpoint, "${_dbPath}/SaleItemDao/_ackProductReceived", _repo)
                    }
                    if(_httpResult != null) {
                        _httpClient.postEntityAck(listOf(_httpResult).map{ EntityAck(it.saleItemUid, it.saleItemMCSN.toInt()) },
                            _endpoint, "${_dbPath}/SaleItemDao/_ackSaleItemReceived", _repo)
                    }
                }
            }
        )
        // Same fetch-then-local-query loop as findAllBySaleListAsList, with a single nullable item
        // in place of a list.
        do {
            try {
                _requestHelper.doRequest()
            }catch(_e: Exception) {
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: ${_e}")
            }
            // Returns null when the local database has no active item with that uid, even if a
            // fetch ran.
            daoResult = _dao.findWithProductByUidAsync(uid, leUid)
        }while(_requestHelper.shouldTryAnotherMirror())
        return daoResult
    }
    /**
     * Finds all active Sale Items
     */
    @Query("SELECT * FROM SaleItem WHERE CAST(saleItemActive AS INTEGER) = 1 ")
    override fun findAllActiveLive(): DoorLiveData<List<SaleItem>> {
        var daoResult: DoorLiveData<List<SaleItem>>
        // The returned live data is also handed to the helper as autoRetryOnEmptyLiveData.
        daoResult = _dao.findAllActiveLive()
        GlobalScope.launch {
            try {
                // Sends no query parameters and receives plain SaleItem rows without products, so
                // only _replaceSaleItem is called and only sale item acks are posted.
                RepositoryLoadHelper<List<SaleItem>>(
                    repository = _repo,
                    autoRetryEmptyMirrorResult = false,
                    autoRetryOnEmptyLiveData = daoResult,
                    uri = "SaleItemDao/findAllActiveLive",
                    loadFn = { _endpointToTry ->
                        _httpClient.get<List<SaleItem>> {
                            url {
                                takeFrom(_endpointToTry)
                                encodedPath = "${encodedPath}${_dbPath}/SaleItemDao/findAllActiveLive"
                            }
                            doorNodeAndVersionHeaders(_repo)
                            header("x-nid", _clientId)
                        }.also { _httpResult ->
                            _db.doorWithTransaction {
                                _syncHelper._replaceSaleItem(_httpResult)
                            }
                            if(_httpResult.isNotEmpty()) {
                                _httpClient.postEntityAck(_httpResult.map{ EntityAck(it.saleItemUid, it.saleItemMCSN.toInt()) },
                                    _endpoint, "${_dbPath}/SaleItemDao/_ackSaleItemReceived", _repo)
                            }
                        }
                    }).doRequest()
            }catch(e: Exception) {
                if (e is CancellationException) throw e
                println("Caught doRequest exception: $e")
            }
        }
        return daoResult
    }
    /**
     * Query with product to get sale item
     */
    @Query("\n            SELECT SaleItem.* , Product.*, \n            ( \n            SELECT \n                    CASE WHEN CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 \n                        THEN SUM(InventoryItem.inventoryItemQuantity) \n                        ELSE 0 \n                    END\n                FROM InventoryItem WHERE\n                InventoryItem.inventoryItemProductUid = Product.productUid\n                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)\n                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n            ) as deliveredCount \n            FROM SaleItem \n            LEFT JOIN Product ON Product.productUid = SaleItem.saleItemProductUid\n            LEFT JOIN PERSON AS LE ON LE.personUid = :leUid\n            WHERE SaleItem.saleItemUid = :uid AND CAST(SaleItem.saleItemActive AS INTEGER ) = 1\n        ")
    override fun findWithProductByUidLive(uid: Long,
            leUid: Long): DoorLiveData<SaleItemWithProduct?> {
        var daoResult: DoorLiveData<SaleItemWithProduct?>
        // The local live data is returned at once while the same single-item fetch, storage and
        // ack steps as findWithProductByUidAsync run in the background.
        daoResult = _dao.findWithProductByUidLive(uid, leUid)
        GlobalScope.launch {
            try {
                RepositoryLoadHelper<SaleItemWithProduct?>(
                    repository = _repo,
                    autoRetryEmptyMirrorResult = false,
                    autoRetryOnEmptyLiveData = daoResult,
                    uri = "SaleItemDao/findWithProductByUidLive",
                    loadFn = { _endpointToTry ->
                        _httpClient.getOrNull<SaleItemWithProduct> {
                            url {
                                takeFrom(_endpointToTry)
                                encodedPath = "${encodedPath}${_dbPath}/SaleItemDao/findWithProductByUidLive"
                            }
                            doorNodeAndVersionHeaders(_repo)
                            header("x-nid", _clientId)
                            parameter("uid", uid)
                            // Both uid and leUid go to the server, matching the parameters of the
                            // annotated query.
                            parameter("leUid", leUid)
                        }.also { _httpResult ->
                            val _seProduct = _httpResult?.saleItemProduct
                            _db.doorWithTransaction {
                                if(_seProduct != null) {
                                    _syncHelper._replaceProduct(listOf(_seProduct))
                                }
                                if(_httpResult != null) {
                                    _syncHelper._replaceSaleItem(listOf(_httpResult))
                                }
                            }
                            if(_seProduct != null) {
                                _httpClient.postEntityAck(listOf(_seProduct).map { EntityAck(it.productUid, it.productMCSN.toInt()) },
                                    _endpoint, "${_dbPath}/SaleItemDao/_ackProductReceived", _repo)
                            }
                            if(_httpResult != null) {
                                _httpClient.postEntityAck(listOf(_httpResult).map{ EntityAck(it.saleItemUid, it.saleItemMCSN.toInt()) },
                                    _endpoint, "${_dbPath}/SaleItemDao/_ackSaleItemReceived", _repo)
                            }
                        }
                    }).doRequest()
            }catch(e: Exception) {
                if (e is CancellationException) throw e
                println("Caught doRequest exception: $e")
            }
        }
        return daoResult
    }
    /**
     * INSERT (no onconflict strategy)
     */
    @Insert
    override fun insert(entity: SaleItem): Long {
        var daoResult: Long
        entity.saleItemLCB = _clientId
        // A saleItemUid of 0 means unassigned, and nextId(313) supplies one; any other value is
        // kept. Example: uid 0 becomes the id nextId returns, while uid 42 is inserted as 42. The
        // cast requires _repo to be a DoorDatabaseSyncRepository and throws ClassCastException
        // otherwise.
        entity.saleItemUid = if(entity.saleItemUid == 0L) { (_repo as DoorDatabaseSyncRepository).nextId(313) } else {entity.saleItemUid}
        _dao.insert(entity)
        _repo.handleTableChanged("SaleItem")
        // Returns the entity's uid rather than the DAO's insert result, and the caller's object
        // now holds that uid as well.
        daoResult = entity.saleItemUid
        return daoResult
    }
    /**
     * INSERT (no onconflict strategy)
     */
    @Insert
    override suspend fun insertAsync(entity: SaleItem): Long {
        var daoResult: Long
        entity.saleItemLCB = _clientId
        // Same id rule as insert, but through the suspend nextIdAsync.
        entity.saleItemUid = if(entity.saleItemUid == 0L) { (_repo as DoorDatabaseSyncRepository).nextIdAsync(313) } else {entity.saleItemUid}
        _dao.insertAsync(entity)
        _repo.handleTableChanged("SaleItem")
        daoResult = entity.saleItemUid
        return daoResult
    }
    /**
     * INSERT LIST (no onconflict strategy)
     */
    @Insert
    override fun insertList(entityList: List<SaleItem>) {
        // Mutates the caller's list elements in place: each gets saleItemLCB, then each zero uid
        // gets its own nextId(313) call, so n new items make n calls.
        entityList.forEach{ it.saleItemLCB = _clientId }
        entityList.forEach{ it.saleItemUid = if(it.saleItemUid == 0L) { (_repo as DoorDatabaseSyncRepository).nextId(313) } else {it.saleItemUid} }
        _dao.insertList(entityList)
        // A single change notification covers the whole list, sent after the DAO insert returns.
        _repo.handleTableChanged("SaleItem")
    }
    /**
     * UPDATE LIST (no onconflict strategy)
     */
    @Update
    override fun updateList(entityList: List<SaleItem>) {
        val _db = _db
        // Primary status is read once and applied to every element of the list.
        val _isPrimary = _db.getSyncableAndPrimary()
        entityList.forEach{ it.saleItemLCB = _clientId }
        // Each element gets saleItemMCSN zeroed on a primary node and saleItemLCSN zeroed
        // elsewhere, the same rule as update.
        entityList.forEach{ if(_isPrimary) {it.saleItemMCSN = 0} else {it.saleItemLCSN = 0 }}
        _dao.updateList(entityList)
        _repo.handleTableChanged("SaleItem")
    }
    /**
     * UPDATE (no onconflict strategy)
     */
    @Update
    override fun update(entity: SaleItem) {
        val _db = _db
        // Same stamping as updateAsync, for the blocking path.
        val _isPrimary = _db.getSyncableAndPrimary()
        entity.saleItemLCB = _clientId
        if(_isPrimary) {
            entity.saleItemMCSN = 0
        }else {
            entity.saleItemLCSN = 0
        }
        _dao.update(entity)
        // The change is announced whether or not the update matched a row.
        _repo.handleTableChanged("SaleItem")
    }
    /**
     * INSERT LIST (no onconflict strategy)
     */
    @Insert
    override suspend fun insertListAsync(entityList: List<SaleItem>) {
        entityList.forEach{ it.saleItemLCB = _clientId }
        // Same LCB and id stamping as insertList, done before the suspend DAO insert.
        entityList.forEach{ it.saleItemUid = if(it.saleItemUid == 0L) { (_repo as DoorDatabaseSyncRepository).nextId(313) } else {it.saleItemUid} }
        _dao.insertListAsync(entityList)
        _repo.handleTableChanged("SaleItem")
    }
    /**
     * UPDATE LIST (no onconflict strategy)
     */
    @Update
    override suspend fun updateListAsync(entityList: List<SaleItem>) {
        val _db = _db
        // Same per-list stamping as updateList, ahead of the suspend DAO update.
        val _isPrimary = _db.getSyncableAndPrimary()
        entityList.forEach{ it.saleItemLCB = _clientId }
        entityList.forEach{ if(_isPrimary) {it.saleItemMCSN = 0} else {it.saleItemLCSN = 0 }}
        _dao.updateListAsync(entityList)
        // One notification follows the whole list update.
        _repo.handleTableChanged("SaleItem")
    }
}
