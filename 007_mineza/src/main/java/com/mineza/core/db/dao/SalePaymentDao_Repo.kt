/*
 * Wraps a local SalePayment DAO so that writes are stamped with this client's id and announced to
 * the repository, and reads are first refreshed from a remote server. Each write sets
 * salePaymentLCB to the client id, gives new rows a uid from the sync repository when theirs is 0,
 * and zeroes one change-sequence field. It then delegates to the local DAO and calls
 * handleTableChanged. Most reads use a RepositoryLoadHelper: its block fetches rows over HTTP,
 * replaces them locally in a transaction, acknowledges them to the server, and the answer is read
 * back from the local DAO.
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
import com.mineza.door.doorWithTransaction
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.SalePayment
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * _clientId is sent as the x-nid header and written into salePaymentLCB, _dbPath is placed between
 * each endpoint's path and the DAO route, and _endpoint is only the base for acknowledgement
 * posts.
 */
class SalePaymentDao_Repo(
    
    val _db: DoorDatabase, 
    val _repo: DoorDatabaseRepository, 
    val _dao: SalePaymentDao, 
    val _httpClient: HttpClient, 
    val _clientId: Int, 
    val _endpoint: String, 
    val _dbPath: String, 
    val _attachmentsDir: String, 
    val _syncHelper: SalePaymentDao_SyncHelper
) : SalePaymentDao(){

    @Update
    override suspend fun updateAsync(entity: SalePayment) : Int {
        // The flag picks which sequence field is zeroed before the write: true clears
        // salePaymentMCSN and false clears salePaymentLCSN, so only one of the two is touched.
        val _dbVersionVal = _db.syncableAndPrimary
        entity.salePaymentLCB = _clientId
        if(_dbVersionVal) {
            entity.salePaymentMCSN = 0
        }else {
            entity.salePaymentLCSN = 0
        }
        val _result = _dao.updateAsync(entity)
        // The change is announced after the local write returns, so anything reacting to it sees
        // the updated row.
        _repo.handleTableChanged("SalePayment")
        return _result
    }

    /**
     * Returns the local row after trying to refresh it from the server; a server failure only
     * means the possibly stale or missing local row is returned.
     */
    @Query("\n        SELECT * FROM SalePayment WHERE salePaymentUid = :uid \n        AND CAST(salePaymentActive AS INTEGER) = 1\n    ")
    override suspend fun findByUidAsync(uid: Long): SalePayment? {
        // Fetches the entity from the server, stores it locally and acknowledges receipt
        val _loadHelper = RepositoryLoadHelper(_repo,
			autoRetryEmptyMirrorResult = false,
			uri = "SalePaymentDao/findByUidAsync") { _endpointToTry ->
			val _httpResult = _httpClient.getOrNull<SalePayment>() {
				url {
					takeFrom(_endpointToTry)
					// The route is appended to whatever path the endpoint already has, e.g. path
					// "/api/" with _dbPath "db1" becomes "/api/db1/SalePaymentDao/findByUidAsync".
					encodedPath = "${encodedPath}${_dbPath}/SalePaymentDao/findByUidAsync"
				}
				doorNodeAndVersionHeaders(_repo)
				header("x-nid", _clientId)
				parameter("uid", uid)
			}
			val _seSalePayment = _httpResult
			_db.doorWithTransaction {
				if(_seSalePayment != null) {
					_syncHelper._replaceSalePayment(listOf(_seSalePayment))
				}
			}
			if(_seSalePayment != null) {
				val _ackList = listOf(_seSalePayment).map {
					// Each acknowledgement pairs the uid with the server change sequence number
					// received, narrowed from its stored type to Int.
					EntityAck(it.salePaymentUid, it.salePaymentMCSN.toInt())
				}
				_httpClient.postEntityAck(_ackList, _endpoint,
					"$_dbPath/SalePaymentDao/_ackSalePaymentReceived", _repo)
			}
			// The raw HTTP result goes back to the helper, which uses it to judge whether another
			// mirror should be tried; empty results are not retried because
			// autoRetryEmptyMirrorResult is false.
			_httpResult
		}
        // Cancellation is rethrown to keep coroutine cancellation working, while any other request
        // error is printed and swallowed so the local query still runs; the loop repeats only
        // while the helper asks for another mirror.
        do {
			try {
				_loadHelper.doRequest()
			}catch(_e: Exception) {
				if (_e is CancellationException) throw _e
				println("Caught doRequest exception: $_e")
			}
			val _daoResult = _dao.findByUidAsync(uid)
			if(!_loadHelper.shouldTryAnotherMirror()) {
				return _daoResult
			}
		}while(true)
    }

    @Query(" \n                 SELECT * FROM SalePayment WHERE salePaymentSaleUid = :saleUid AND \n                 CAST(salePaymentActive AS INTEGER) = 1 ORDER BY salePaymentPaidDate DESC\n                    \n                ")
    override fun findAllBySale(saleUid: Long): DataSource.Factory<Int, SalePayment> {
        // The paging factory is returned at once, and the server refresh runs in GlobalScope,
        // detached from the caller, writing into the same local table later.
        val _factory = _dao.findAllBySale(saleUid)
			GlobalScope.launch {
			try {
				RepositoryLoadHelper(_repo,
					autoRetryEmptyMirrorResult = false,
					uri = "SalePaymentDao/findAllBySale") { _endpointToTry ->
					val _httpResult = _httpClient.get<List<SalePayment>> {
						url {
							takeFrom(_endpointToTry)
							encodedPath = "${encodedPath}${_dbPath}/SalePaymentDao/findAllBySale"
						}
						doorNodeAndVersionHeaders(_repo)
						header("x-nid", _clientId)
						parameter("saleUid", saleUid)
					}
					val _seSalePayment = _httpResult
					_db.doorWithTransaction {
						_syncHelper._replaceSalePayment(_seSalePayment)
					}
					// Acknowledgements are posted only when the server sent rows; an empty list
					// still runs the replace step.
					if(_seSalePayment.isNotEmpty()) {
						val _ackList = _seSalePayment.map {
							EntityAck(it.salePaymentUid, it.salePaymentMCSN.toInt())
						}
						_httpClient.postEntityAck(_ackList, _endpoint,
							"$_dbPath/SalePaymentDao/_ackSalePaymentReceived", _repo)
					}
					_httpResult
				}.doRequest()
			}catch(e: Exception) {
				if (e is CancellationException) throw e
				println("Caught doRequest exception: $e")
			}
			
		}
        
        return _factory
    }

    @Query(" \n                 SELECT * FROM SalePayment WHERE salePaymentSaleUid = :saleUid AND \n                 CAST(salePaymentActive AS INTEGER) = 1 ORDER BY salePaymentPaidDate DESC\n                    \n                ")
    override suspend fun findAllBySaleAsList(saleUid: Long): List<SalePayment> {
        // Same fetch, replace and acknowledge sequence as findAllBySale, but the caller waits for
        // it and then gets the local list.
        val _loadHelper = RepositoryLoadHelper(_repo,
			autoRetryEmptyMirrorResult = false,
			uri = "SalePaymentDao/findAllBySaleAsList") { _endpointToTry ->
			val _httpResult = _httpClient.get<List<SalePayment>> {
				url {
					takeFrom(_endpointToTry)
					encodedPath = "${encodedPath}${_dbPath}/SalePaymentDao/findAllBySaleAsList"
				}
				doorNodeAndVersionHeaders(_repo)
				header("x-nid", _clientId)
				parameter("saleUid", saleUid)
			}
			val _seSalePayment = _httpResult
			_db.doorWithTransaction {
				_syncHelper._replaceSalePayment(_seSalePayment)
			}
			if(_seSalePayment.isNotEmpty()) {
				val _ackList = _seSalePayment.map {
					EntityAck(it.salePaymentUid, it.salePaymentMCSN.toInt())
				}
				_httpClient.postEntityAck(_ackList, _endpoint,
					"$_dbPath/SalePaymentDao/_ackSalePaymentReceived", _repo)
			}
			_httpResult
		}
        // The local query runs after every attempt, even a failed one, and its result is returned
        // once no further mirror is wanted.
        do {
			try {
				_loadHelper.doRequest()
			}catch(_e: Exception) {
				if (_e is CancellationException) throw _e
				println("Caught doRequest exception: $_e")
			}
			val _daoResult = _dao.findAllBySaleAsList(saleUid)
			if(!_loadHelper.shouldTryAnotherMirror()) {
				return _daoResult
			}
		}while(true)
    }

    @Query("\n            SELECT CASE WHEN SUM(salePaymentPaidAmount) THEN SUM(salePaymentPaidAmount) ELSE 0 END FROM SalePayment \n            WHERE salePaymentSaleUid = :saleUid AND CAST(salePaymentActive AS INTEGER) = 1 ")
    override suspend fun findTotalBySale(saleUid: Long): Long {
        return _dao.findTotalBySale(saleUid)
    }

    @Query("UPDATE SalePayment SET salePaymentSaleUid = 0\n        WHERE salePaymentUid = :salePaymentUid\n    ")
    override suspend fun deactivateSaleFromSalePayment(salePaymentUid: Long): Int {
        val _result = _dao.deactivateSaleFromSalePayment(salePaymentUid)
        // A count of 0 means no row had that uid, so no change is announced.
        if(_result > 0) {
            _repo.handleTableChanged("SalePayment")
        }
        return _result
    }

    @Insert
    override fun insert(entity: SalePayment) : Long {
        entity.salePaymentLCB = _clientId
        // A caller-supplied non-zero uid is kept; only 0 is treated as unassigned and replaced
        // with a generated id.
        if(entity.salePaymentUid == 0L) {
            entity.salePaymentUid  = (_repo as DoorDatabaseSyncRepository).nextId(317)
        }
        _dao.insert(entity)
        _repo.handleTableChanged("SalePayment")
        // The returned value is the entity's uid, assigned or kept, not the value returned by the
        // local insert.
        return entity.salePaymentUid 
    }

    @Insert
    override suspend fun insertAsync(entity: SalePayment) : Long {
        entity.salePaymentLCB = _clientId
        if(entity.salePaymentUid == 0L) {
            // Suspending counterpart of insert, using nextIdAsync to get the uid.
            entity.salePaymentUid  = (_repo as DoorDatabaseSyncRepository).nextIdAsync(317)
        }
        _dao.insertAsync(entity)
        _repo.handleTableChanged("SalePayment")
        return entity.salePaymentUid 
    }

    @Insert
    override fun insertList(entityList: List<SalePayment>) {
        // Every entity is stamped and given a uid before one batch insert, and one change notice
        // covers the whole list.
        entityList.forEach {
		it.salePaymentLCB = _clientId
		if(it.salePaymentUid == 0L) {
			it.salePaymentUid  = (_repo as DoorDatabaseSyncRepository).nextId(317)
		}
		}
        _dao.insertList(entityList)
        _repo.handleTableChanged("SalePayment")
    }

    @Update
    override fun updateList(entityList: List<SalePayment>) {
        // The flag is read once and applied to each entity in the list.
        val _dbVersionVal = _db.syncableAndPrimary
        entityList.forEach {
			it.salePaymentLCB = _clientId
			if(_dbVersionVal) {
				it.salePaymentMCSN = 0
			}else {
				it.salePaymentLCSN = 0
			}
		}
        _dao.updateList(entityList)
        _repo.handleTableChanged("SalePayment")
    }

    @Update
    override fun update(entity: SalePayment) {
        // Same stamping as updateAsync, but the affected-row count is not returned.
        val _dbVersionVal = _db.syncableAndPrimary
        entity.salePaymentLCB = _clientId
        if(_dbVersionVal) {
            entity.salePaymentMCSN = 0
        }else {
            entity.salePaymentLCSN = 0
        }
        _dao.update(entity)
        _repo.handleTableChanged("SalePayment")
    }

    @Insert
    override suspend fun insertListAsync(entityList: List<SalePayment>) {
        // Suspending form of insertList with the same per-entity stamping and uid rule.
        entityList.forEach {
		it.salePaymentLCB = _clientId
		if(it.salePaymentUid == 0L) {
			it.salePaymentUid  = (_repo as DoorDatabaseSyncRepository).nextId(317)
		}
		}
        _dao.insertListAsync(entityList)
        _repo.handleTableChanged("SalePayment")
    }

    @Update
    override suspend fun updateListAsync(entityList: List<SalePayment>) {
        // Suspending form of updateList; one change notice follows the batch update.
        val _dbVersionVal = _db.syncableAndPrimary
        entityList.forEach {
			it.salePaymentLCB = _clientId
			if(_dbVersionVal) {
				it.salePaymentMCSN = 0
			}else {
				it.salePaymentLCSN = 0
			}
		}
        _dao.updateListAsync(entityList)
        _repo.handleTableChanged("SalePayment")
    }
}
