/*
 * Wraps a local SaleDelivery DAO so that writes and reads also take part in remote sync. Each
 * write stamps saleDeliveryLCB with the client id and zeroes one of two sequence fields, chosen by
 * whether the database is syncable primary. It then delegates to the wrapped DAO and tells the
 * repository that the SaleDelivery table changed. Each read fetches matching rows from the remote
 * endpoint through a RepositoryLoadHelper, replaces them into local tables with the sync helper
 * inside a transaction, and posts acknowledgements for what arrived. It then answers from the
 * local DAO, so the caller always gets local data even when the remote request fails.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.SaleDelivery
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
 * The client id is both sent as the x-nid header and stamped on written rows; _dbPath is put in
 * front of every remote query path and every acknowledgement path.
 */
class SaleDeliveryDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository, 
    val _dao: SaleDeliveryDao,
    val _httpClient: HttpClient, 
    val _clientId: Int, 
    val _endpoint: String, 
    val _dbPath: String, 
    val _attachmentsDir: String,
    val _syncHelper: SaleDeliveryDao_SyncHelper
    )
    : SaleDeliveryDao() {
    @Update
    override suspend fun updateAsync(entity: SaleDelivery) : Int {
        // This flag picks which sequence field is reset: on a syncable primary saleDeliveryMCSN
        // becomes 0 and saleDeliveryLCSN keeps its incoming value; otherwise it is the other way
        // round.
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entity.saleDeliveryLCB = _clientId
        if(_isSyncablePrimary) {
            entity.saleDeliveryMCSN = 0L
        }else {
            entity.saleDeliveryLCSN = 0L
        }
        val _result = _dao.updateAsync(entity)
        // The table-change notice is sent whatever count the update returns, including 0.
        _repo.handleTableChanged("SaleDelivery")
        
        return _result
    }
    
    
    @Query( " \n                    SELECT SaleDelivery.* FROM SaleDelivery \n                    WHERE SaleDelivery.saleDeliverySaleUid = :saleUid \n                        AND CAST(SaleDelivery.saleDeliveryActive AS INTEGER) = 1\n                    \n                ")
    override fun findAllBySale(saleUid: Long) : DataSource.Factory<Int, SaleDelivery> {
        // The local factory is taken first and returned at once without waiting for the remote
        // fetch; rows the background fetch replaces land in the same SaleDelivery table that this
        // factory queries.
        val _daoResult = _dao.findAllBySale(saleUid)
        // GlobalScope ties the fetch to no caller scope, so it keeps running after this method has
        // returned.
        GlobalScope.launch {
            try {
                // Any exception other than cancellation from the fetch is caught and only printed, so the caller never
                // sees a remote failure from this method.
                val _loadHelper1 = RepositoryLoadHelper(_repo, false, uri = "SaleDeliveryDao/findAllBySale") { _endpointToTry ->
                    val _httpResult = _httpClient.get<kotlin.collections.List<com.mineza.lib.db.entities.SaleDelivery>>{
                        url {
                            takeFrom(_endpointToTry)
                            // The query path is appended to the endpoint's own path; for example
                            // an endpoint path of "/sync/" with _dbPath "main" gives
                            // "/sync/main/SaleDeliveryDao/findAllBySale".
                            encodedPath = "${encodedPath}${_dbPath}/SaleDeliveryDao/findAllBySale"
                        }
                        doorNodeAndVersionHeaders(_repo)
                        header("x-nid", _clientId)
                        parameter("saleUid", saleUid)
                    }
                    val _seSaleDelivery = _httpResult
                    // Rows are written locally before any acknowledgement is posted, so a failure
                    // inside the transaction leaves the rows unacknowledged.
                    _db.doorWithTransaction { _syncHelper._replaceSaleDelivery(_seSaleDelivery) }
                    if(_seSaleDelivery.isNotEmpty()) {
                        // Each acknowledgement pairs the row uid with its saleDeliveryMCSN
                        // converted by toInt; an empty result posts nothing.
                        val _ackList = _seSaleDelivery.map { EntityAck(it.saleDeliveryUid, it.saleDeliveryMCSN.toInt()) }
                        _httpClient.postEntityAck(_ackList, _endpoint,
                                "${_dbPath}/SaleDeliveryDao/_ackSaleDeliveryReceived", _repo)
                    }
                    // The fetched list is handed back to the load helper as the request's result.
                    _httpResult
                }
                _loadHelper1.doRequest()
            }catch(_e: Exception) { if (_e is CancellationException) throw _e; println("Caught doRequest exception: $_e") }
        }
        
        return _daoResult        
    }
    
    
    @Query(" \n                    SELECT SaleDelivery.* FROM SaleDelivery \n                    WHERE SaleDelivery.saleDeliverySaleUid = :saleUid \n                        AND CAST(SaleDelivery.saleDeliveryActive AS INTEGER) = 1\n                    \n                ")
    override suspend fun findAllBySaleAsList(saleUid: Long) : List<SaleDelivery> {
        // Same fetch, replace and acknowledge steps as the paged query, but this method waits for
        // them and then reads locally.
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "SaleDeliveryDao/findAllBySaleAsList") { _endpointToTry ->
            val _httpResult = _httpClient.get<kotlin.collections.List<com.mineza.lib.db.entities.SaleDelivery>>{
                url {
                    takeFrom(_endpointToTry)
                    encodedPath = "${encodedPath}${_dbPath}/SaleDeliveryDao/findAllBySaleAsList"
                }
                doorNodeAndVersionHeaders(_repo)
                header("x-nid", _clientId)
                parameter("saleUid", saleUid)
            }
            val _seSaleDelivery = _httpResult
            _db.doorWithTransaction { _syncHelper._replaceSaleDelivery(_seSaleDelivery) }
            if(_seSaleDelivery.isNotEmpty()) {
                val _ackList = _seSaleDelivery.map { EntityAck(it.saleDeliveryUid, it.saleDeliveryMCSN.toInt()) }
                _httpClient.postEntityAck(_ackList, _endpoint,
                        "${_dbPath}/SaleDeliveryDao/_ackSaleDeliveryReceived", _repo)
            }
            _httpResult
        }

        // Repeat the request and local query while the helper asks for another mirror
        do {

            // Any failure other than cancellation is printed and swallowed, so the local query
            // below still runs and an offline caller gets whatever rows are already stored.
            try {
                _loadHelper.doRequest()
            }catch (_e: Exception) { if (_e is CancellationException) throw _e; println("Caught doRequest exception: $_e") }

            // Querying locally after each attempt means the returned list includes any remote rows
            // the attempt just merged.
            val _daoResult = _dao.findAllBySaleAsList(saleUid)
            // The loop repeats the request and the local query only while the helper reports that
            // another mirror should be tried; otherwise the current local result is returned.
            if(!_loadHelper.shouldTryAnotherMirror()) {
                return _daoResult
            }

        }while(true)

    }
    
    
    @Query("\n        SELECT Product.* FROM InventoryItem\n        LEFt JOIN Product ON Product.productUid = InventoryItem.inventoryItemProductUid\n         WHERE InventoryItem.inventoryItemSaleDeliveryUid = :saleDeliveryUid\n         AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n    ")
    override suspend fun findAllProductsInThisDelivery(saleDeliveryUid: Long) : List<Product> {
        // Fetched Product rows are replaced into the Product table and acknowledged at the product
        // acknowledgement path, not the SaleDelivery one.
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "SaleDeliveryDao/findAllProductsInThisDelivery") { _endpointToTry ->
            val _httpResult = _httpClient.get<kotlin.collections.List<com.mineza.lib.db.entities.Product>>{
                url {
                    takeFrom(_endpointToTry)
                    encodedPath = "${encodedPath}${_dbPath}/SaleDeliveryDao/findAllProductsInThisDelivery"
                }
                doorNodeAndVersionHeaders(_repo)
                header("x-nid", _clientId)
                parameter("saleDeliveryUid", saleDeliveryUid)
            }
            val _seProduct = _httpResult
            _db.doorWithTransaction { _syncHelper._replaceProduct(_seProduct) }
            if(_seProduct.isNotEmpty()) {
                val _ackList = _seProduct.map { EntityAck(it.productUid, it.productMCSN.toInt()) }
                _httpClient.postEntityAck(_ackList, _endpoint,
                        "${_dbPath}/SaleDeliveryDao/_ackProductReceived", _repo)
            }
            _httpResult
        }

        do {

            try {
                _loadHelper.doRequest()
            }catch (_e: Exception) { if (_e is CancellationException) throw _e; println("Caught doRequest exception: $_e") }

            // The local join returns products only for active inventory items linked to this
            // delivery.
            val _daoResult = _dao.findAllProductsInThisDelivery(saleDeliveryUid)
            if(!_loadHelper.shouldTryAnotherMirror()) {
                return _daoResult
            }

        }while(true)

    }
    
    
    @Query("\n        SELECT * FROM SaleDelivery WHERE saleDeliveryUid = :uid \n        AND CAST(saleDeliveryActive AS INTEGER) = 1\n    ")
    override suspend fun findByUidAsync(uid: Long) : SaleDelivery? {
        // The single-row fetch uses getOrNull, so the lambda must handle a null result.
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "SaleDeliveryDao/findByUidAsync") { _endpointToTry ->
            val _httpResult = _httpClient.getOrNull<SaleDelivery>{
                url {
                    takeFrom(_endpointToTry)
                    encodedPath = "${encodedPath}${_dbPath}/SaleDeliveryDao/findByUidAsync"
                }
                doorNodeAndVersionHeaders(_repo)
                header("x-nid", _clientId)
                parameter("uid", uid)
            }
            val _seSaleDelivery = _httpResult
            // The transaction is opened even when the result is null, but nothing is replaced in
            // that case.
            _db.doorWithTransaction { if(_seSaleDelivery != null) _syncHelper._replaceSaleDelivery(listOf(_seSaleDelivery)) }
            // Only a non-null row is acknowledged, as a one-element list.
            if(_seSaleDelivery != null) {
                val _ackList = listOf(_seSaleDelivery).map { EntityAck(it.saleDeliveryUid, it.saleDeliveryMCSN.toInt()) }
                _httpClient.postEntityAck(_ackList, _endpoint,
                        "${_dbPath}/SaleDeliveryDao/_ackSaleDeliveryReceived", _repo)
            }
            _httpResult
        }

        do {

            try {
                _loadHelper.doRequest()
            }catch (_e: Exception) { if (_e is CancellationException) throw _e; println("Caught doRequest exception: $_e") }

            // This returns null when no active local row has this uid, including after a remote
            // fetch that found nothing.
            val _daoResult = _dao.findByUidAsync(uid)
            if(!_loadHelper.shouldTryAnotherMirror()) {
                return _daoResult
            }

        }while(true)

    }
    
    
    @Query("\n        SELECT SaleItem.*, Product.*, 0 as deliveredCount FROM SaleItem \n        LEFT JOIN Product ON Product.productUid = SaleItem.saleItemProductUid\n        WHERE SaleItem.saleItemSaleUid = :saleUid \n        \n        \n    ")
    override suspend fun findAllSaleItemsByDelivery(saleUid: Long) : List<SaleItemWithProduct> {
        // One response carries both sale items and their products, and the two are stored and
        // acknowledged separately.
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "SaleDeliveryDao/findAllSaleItemsByDelivery") { _endpointToTry ->
            val _httpResult = _httpClient.get<kotlin.collections.List<com.mineza.lib.db.entities.SaleItemWithProduct>>{
                url {
                    takeFrom(_endpointToTry)
                    encodedPath = "${encodedPath}${_dbPath}/SaleDeliveryDao/findAllSaleItemsByDelivery"
                }
                doorNodeAndVersionHeaders(_repo)
                header("x-nid", _clientId)
                parameter("saleUid", saleUid)
            }
            // Items without a nested product are dropped; for example, three items of which one
            // has no saleItemProduct yield two products to replace.
            val _seProduct = _httpResult.mapNotNull { ext ->
                ext.saleItemProduct
            }
            val _seSaleItem = _httpResult
            // Products and sale items are replaced in one transaction, with products written
            // first.
            _db.doorWithTransaction {
                _syncHelper._replaceProduct(_seProduct)
                _syncHelper._replaceSaleItem(_seSaleItem)
            }
            if(_seProduct.isNotEmpty()) {
                val _ackList = _seProduct.map { EntityAck(it.productUid, it.productMCSN.toInt()) }
                _httpClient.postEntityAck(_ackList, _endpoint,
                        "${_dbPath}/SaleDeliveryDao/_ackProductReceived", _repo)
            }
            // Sale item acknowledgements use saleItemUid and saleItemMCSN and go to their own
            // path; an empty response posts neither acknowledgement.
            if(_seSaleItem.isNotEmpty()) {
                val _ackList = _seSaleItem.map { EntityAck(it.saleItemUid, it.saleItemMCSN.toInt()) }
                _httpClient.postEntityAck(_ackList, _endpoint,
                        "${_dbPath}/SaleDeliveryDao/_ackSaleItemReceived", _repo)
            }
            _httpResult
        }

        do {

            try {
                _loadHelper.doRequest()
            }catch (_e: Exception) { if (_e is CancellationException) throw _e; println("Caught doRequest exception: $_e") }

            // The local query fills deliveredCount with the constant 0 for every row.
            val _daoResult = _dao.findAllSaleItemsByDelivery(saleUid)
            if(!_loadHelper.shouldTryAnotherMirror()) {
                return _daoResult
            }

        }while(true)

    }
    
    
    @Query("\n        UPDATE SaleDelivery SET saleDeliverySaleUid = 0 \n        WHERE saleDeliveryUid = :saleDeliveryUid\n    ")
    override suspend fun deactivateSaleFromSaleDelivery(saleDeliveryUid: Long) : Int {
        // The query unlinks the delivery by setting saleDeliverySaleUid to 0; unlike the other
        // writes, it does not stamp saleDeliveryLCB or reset a sequence field.
        val _result = _dao.deactivateSaleFromSaleDelivery(saleDeliveryUid)
        // The table-change notice is sent only if a row matched; an unknown uid returns 0 and
        // sends no notice.
        if(_result > 0) {
            _repo.handleTableChanged("SaleDelivery")
        }
        
        return _result
    }
    
    
    @Insert
    override fun insert(entity: SaleDelivery) : Long {
        entity.saleDeliveryLCB = _clientId
        // A uid of 0 counts as unassigned and is replaced by an id from the sync repository; a
        // nonzero uid is kept. The cast throws ClassCastException if _repo is not a
        // DoorDatabaseSyncRepository.
        if(entity.saleDeliveryUid == 0L) {
            entity.saleDeliveryUid = (_repo as DoorDatabaseSyncRepository).nextId(315)
            
        
        }
        _dao.insert(entity)
        _repo.handleTableChanged("SaleDelivery")
        
        // The entity's uid is returned, not the wrapped insert's return value, so the caller gets
        // the id assigned above.
        return entity.saleDeliveryUid
    }
    
    
    @Insert
    override suspend fun insertAsync(entity: SaleDelivery) : Long {
        entity.saleDeliveryLCB = _clientId
        if(entity.saleDeliveryUid == 0L) {
            // The suspending id source is used here, so the coroutine is not blocked while the id
            // is taken.
            entity.saleDeliveryUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(315)
            
        
        }
        _dao.insertAsync(entity)
        _repo.handleTableChanged("SaleDelivery")
        
        return entity.saleDeliveryUid
    }
    
    
    @Insert
    override fun insertList(entityList: List<SaleDelivery>) {
        // Every entity is stamped and given an id before the batch insert, and one table-change
        // notice covers the whole list, even an empty one.
        entityList.forEach { 
            it.saleDeliveryLCB = _clientId
            if(it.saleDeliveryUid == 0L) {
                it.saleDeliveryUid = (_repo as DoorDatabaseSyncRepository).nextId(315)
                
            
            }
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("SaleDelivery")
        
        
    }
    
    
    @Update
    override fun updateList(entityList: List<SaleDelivery>) {
        // The flag is read once and applied to every entity in the batch.
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entityList.forEach { 
            it.saleDeliveryLCB = _clientId
            if(_isSyncablePrimary) {
                it.saleDeliveryMCSN = 0
            }else {
                it.saleDeliveryLCSN = 0
            }
        }
        // The whole list is written in one delegated call after every entity has been stamped.
        _dao.updateList(entityList)
        _repo.handleTableChanged("SaleDelivery")
        
        
    }
    
    
    @Update
    override fun update(entity: SaleDelivery) {
        // The single-row update follows the same stamping rule as updateAsync but returns no
        // count.
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entity.saleDeliveryLCB = _clientId
        if(_isSyncablePrimary) {
            entity.saleDeliveryMCSN = 0L
        }else {
            entity.saleDeliveryLCSN = 0L
        }
        _dao.update(entity)
        _repo.handleTableChanged("SaleDelivery")
        
        
    }
    
    
    @Insert
    override suspend fun insertListAsync(entityList: List<SaleDelivery>) {
        // Ids are assigned in list order before the batch insert, with one call to the repository
        // per entity whose uid is 0.
        entityList.forEach { 
            it.saleDeliveryLCB = _clientId
            if(it.saleDeliveryUid == 0L) {
                it.saleDeliveryUid = (_repo as DoorDatabaseSyncRepository).nextId(315)
                
            
            }
        }
        _dao.insertListAsync(entityList)
        _repo.handleTableChanged("SaleDelivery")
        
        
    }
    
    
    @Update
    override suspend fun updateListAsync(entityList: List<SaleDelivery>) {
        // As in updateList, the flag is read once and the same field is reset on every entity.
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entityList.forEach { 
            it.saleDeliveryLCB = _clientId
            if(_isSyncablePrimary) {
                it.saleDeliveryMCSN = 0
            }else {
                it.saleDeliveryLCSN = 0
            }
        }
        _dao.updateListAsync(entityList)
        // The notice is sent after the batch update returns, whatever the list size.
        _repo.handleTableChanged("SaleDelivery")
        
        
    }
    
    
}
