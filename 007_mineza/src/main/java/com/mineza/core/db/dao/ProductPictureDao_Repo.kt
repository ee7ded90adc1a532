/*
 * Wraps a local ProductPictureDao so that reads first try to pull the matching ProductPicture from
 * a server, and writes record sync metadata before the row reaches the local database. Each read
 * builds a RepositoryLoadHelper whose lambda fetches one entity over HTTP from the endpoint it is
 * given. The lambda then downloads that entity's attachment, replaces the local row through the
 * sync helper inside a transaction, and posts an acknowledgement. The answer itself is always read
 * from _dao. Each write stores attachments first, sets productPictureLastChangedBy to _clientId,
 * zeroes one CSN field on updates, delegates to _dao and ends with handleTableChanged.
 */
package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.attachments.deleteZombieAttachments
import com.mineza.door.attachments.downloadAttachments
import com.mineza.door.attachments.storeAttachment
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.ProductPicture
import com.mineza.lib.db.entities.asEntityWithAttachment

import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * All methods share these values: _dao runs every local query, _dbPath plus the DAO and method
 * name is appended to each endpoint path, and _clientId is both sent as the x-nid header and
 * written into productPictureLastChangedBy.
 */
class ProductPictureDao_Repo(
        val _db: DoorDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: ProductPictureDao,
        val _httpClient: HttpClient,
        val _clientId: Int,
        val _endpoint: String,
        val _dbPath: String,
        val _attachmentsDir: String,
        val _syncHelper: ProductPictureDao_SyncHelper
        ): ProductPictureDao() {


    @Query("SELECT * FROM ProductPicture \n        WHERE productPictureProductUid = :productUid\n        AND CAST(productPictureActive AS INTEGER) = 1\n        ORDER BY productPictureTimestamp DESC LIMIT 1")
    override suspend fun findByProductUidAsync(productUid: Long): ProductPicture? {
        // The lambda receives the endpoint handed in by the helper and returns the loaded entity,
        // or null when nothing came back.
        val _loadHelper = RepositoryLoadHelper(_repo, false,
                uri = "ProductPictureDao/findByProductUidAsync") {
            val _endpointToTry = it
            val _loadedResult = _httpClient.getOrNull<ProductPicture>() {
                url {
                    takeFrom(_endpointToTry)
                    // The endpoint's own path is kept and extended; for example, an endpoint path
                    // /api/ with _dbPath db becomes
                    // /api/db/ProductPictureDao/findByProductUidAsync.
                    encodedPath = "${encodedPath}${_dbPath}/ProductPictureDao/findByProductUidAsync"
                }
                doorNodeAndVersionHeaders(_repo)
                header("x-nid", _clientId)
                parameter("productUid", productUid)
            }
            // The attachment is only downloaded when the server returned an entity, and before the
            // row is replaced; a null result leaves the local table untouched.
            if(_loadedResult != null) {
                _repo.downloadAttachments(listOf(_loadedResult.asEntityWithAttachment()))
            }
            // The replacement runs inside doorWithTransaction; when the result is null, the
            // transaction body does nothing.
            _db.doorWithTransaction {
                if(_loadedResult != null) {
                    _syncHelper._replaceProductPicture(listOf(_loadedResult))
                }
            }
            if(_loadedResult != null) {
                // The ack pairs the uid with the master CSN, and toInt keeps only the low 32 bits
                // of that Long value.
                _httpClient.postEntityAck(listOf(_loadedResult).map { EntityAck(it.productPictureUid, it.productPictureMasterCsn.toInt()) },
                        _endpoint, _dbPath + "/ProductPictureDao/_ackProductPictureReceived", _repo)
            }
            // Returning the entity lets the helper see whether this endpoint produced data.
            _loadedResult
        }
        // Fetch from the server, then answer from the local database; repeat while another mirror should be tried
        while(true) {
            try {
                _loadHelper.doRequest()
            }catch(e: Exception) {
                // Request failures are only printed, so the local query below still answers;
                // cancellation is rethrown so that coroutine cancellation is not swallowed.
                if (e is CancellationException) throw e
                println("Caught doRequest exception: $e")
            }
            // The answer always comes from the local DAO, which by now holds any row the server
            // returned.
            val _result = _dao.findByProductUidAsync(productUid)
            val _hasAnotherMirror = _loadHelper.shouldTryAnotherMirror()
            if(!_hasAnotherMirror) {
                return _result
            }
        }
    }



    @Query("SELECT * FROM ProductPicture where productPictureProductUid = :productUid ORDER BY  productPictureTimestamp DESC LIMIT 1")
    override fun findByPersonUidLive(productUid: Long): DoorLiveData<ProductPicture?> {
        // The LiveData comes straight from the local DAO and is returned at once; the background
        // fetch writes into the same table that this query reads.
        val _result = _dao.findByPersonUidLive(productUid)
        // The fetch is launched in GlobalScope, so it is not bound to the caller's lifetime, and
        // its failures are caught and printed inside the coroutine.
        GlobalScope.launch {
            try {
                // The returned LiveData is passed as autoRetryOnEmptyLiveData.
                RepositoryLoadHelper(_repo, false, autoRetryOnEmptyLiveData = _result,
                        uri = "ProductPictureDao/findByPersonUidLive") {
                    val _endpointToTry = it
                    val _loadedResult = _httpClient.getOrNull<ProductPicture>() {
                        url {
                            takeFrom(_endpointToTry)
                            encodedPath = "${encodedPath}${_dbPath}/ProductPictureDao/findByPersonUidLive"
                        }
                        doorNodeAndVersionHeaders(_repo)
                        header("x-nid", _clientId)
                        parameter("productUid", productUid)
                    }
                    if(_loadedResult != null) {
                        _repo.downloadAttachments(listOf(_loadedResult.asEntityWithAttachment()))
                    }
                    _db.doorWithTransaction {
                        if(_loadedResult != null) {
                            _syncHelper._replaceProductPicture(listOf(_loadedResult))
                        }
                    }
                    if(_loadedResult != null) {
                        _httpClient.postEntityAck(listOf(_loadedResult).map { EntityAck(it.productPictureUid, it.productPictureMasterCsn.toInt()) },
                                _endpoint, _dbPath + "/ProductPictureDao/_ackProductPictureReceived", _repo)
                    }
                    _loadedResult
                }.doRequest()
            }catch(e: Exception) {
                if (e is CancellationException) throw e
                println("Caught doRequest exception: $e")
            }
        }
        return _result
    }



    @Update
    override suspend fun updateAsync(productPicture: ProductPicture) {
        // The attachment is stored before the row changes, and zombie attachments are deleted only
        // after _dao.updateAsync returns without throwing.
        _repo.storeAttachment(productPicture.asEntityWithAttachment())
        val _isSyncablePrimary = _db.syncableAndPrimary
        productPicture.productPictureLastChangedBy = _clientId
        // syncableAndPrimary decides which single CSN is zeroed: the master CSN on a syncable
        // primary database, and the local CSN otherwise.
        if(_isSyncablePrimary) {
            productPicture.productPictureMasterCsn = 0L
        }else {
            productPicture.productPictureLocalCsn = 0L
        }
        _dao.updateAsync(productPicture)
        _repo.deleteZombieAttachments(productPicture.asEntityWithAttachment())
        // handleTableChanged runs last, once the row and its attachments are settled.
        _repo.handleTableChanged("ProductPicture")
    }


    @Insert
    override fun insert(entity: ProductPicture) : Long {
        // runBlocking lets this non-suspending insert call the suspending storeAttachment, and it
        // blocks the calling thread until the store finishes.
        runBlocking {
            _repo.storeAttachment(entity.asEntityWithAttachment())
        }
        entity.productPictureLastChangedBy = _clientId
        // A uid of 0 counts as unassigned and is replaced by nextId(214); any other uid is kept.
        // The cast throws ClassCastException if _repo is not a DoorDatabaseSyncRepository.
        if(entity.productPictureUid == 0L)
            (_repo as DoorDatabaseSyncRepository).nextId(214).also {
                entity.productPictureUid = it
            }
        _dao.insert(entity)
        _repo.handleTableChanged("ProductPicture")
        // The method returns the uid the entity ended with, not the value returned by _dao.insert.
        return entity.productPictureUid
    }

    @Insert
    override suspend fun insertAsync(entity: ProductPicture) : Long {
        // These are the same steps as insert, but the method suspends instead of blocking and
        // takes its uid from nextIdAsync.
        _repo.storeAttachment(entity.asEntityWithAttachment())
        entity.productPictureLastChangedBy = _clientId
        if(entity.productPictureUid == 0L)
            (_repo as DoorDatabaseSyncRepository).nextIdAsync(214).also {
                entity.productPictureUid = it
            }
        _dao.insertAsync(entity)
        _repo.handleTableChanged("ProductPicture")
        return entity.productPictureUid
    }


    @Insert
    override fun insertList(entityList: List<ProductPicture>) {
        runBlocking {
            // Every attachment is stored before any uid is assigned or any row is written. An
            // empty list still reaches _dao.insertList and handleTableChanged.
            entityList.forEach { _repo.storeAttachment(it.asEntityWithAttachment()) }
        }
        entityList.forEach {
            it.productPictureLastChangedBy = _clientId
            // Each entity still at uid 0 gets its own nextId call, so three such entities cost
            // three calls.
            if(it.productPictureUid == 0L) {
                it.productPictureUid = (_repo as DoorDatabaseSyncRepository).nextId(214)
            }
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("ProductPicture")
    }

    @Update
    override fun updateList(entityList: List<ProductPicture>) {
        runBlocking {
            entityList.forEach { _repo.storeAttachment(it.asEntityWithAttachment()) }
        }
        // syncableAndPrimary is read once for the whole list, so every entity has the same CSN
        // field zeroed.
        val _isSyncablePrimary = _db.syncableAndPrimary
        entityList.forEach {
            it.productPictureLastChangedBy = _clientId
            if(_isSyncablePrimary) {
                it.productPictureMasterCsn = 0L
            }else {
                it.productPictureLocalCsn = 0L
            }
        }
        _dao.updateList(entityList)
        runBlocking {
            // Zombie attachments are deleted only after the whole list update has returned.
            entityList.forEach { _repo.deleteZombieAttachments(it.asEntityWithAttachment()) }
        }
        _repo.handleTableChanged("ProductPicture")
    }


    @Update
    override fun update(entity: ProductPicture)  {
        // This mirrors updateAsync, but it blocks the calling thread around the two suspending
        // attachment calls.
        runBlocking {
            _repo.storeAttachment(entity.asEntityWithAttachment())
        }
        val _isSyncablePrimary = _db.syncableAndPrimary
        entity.productPictureLastChangedBy = _clientId
        if(_isSyncablePrimary) {
            entity.productPictureMasterCsn = 0L
        }else {
            entity.productPictureLocalCsn = 0L
        }
        _dao.update(entity)
        runBlocking {
            _repo.deleteZombieAttachments(entity.asEntityWithAttachment())
        }
        _repo.handleTableChanged("ProductPicture")
    }
}
