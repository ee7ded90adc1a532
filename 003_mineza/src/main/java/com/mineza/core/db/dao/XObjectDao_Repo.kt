/*
 * Wraps an XObjectDao so that reads first try to fetch data through the remote repository before
 * answering from the local DAO, and writes stamp sync fields before delegating to it. Each read
 * builds a RepositoryLoadHelper, runs its request while blocking the thread, then queries _dao,
 * and repeats while the helper asks to try another mirror. Each write sets xObjectLastChangedBy
 * from _clientIdFn, assigns an id or resets a change sequence number, calls _dao, then reports the
 * table change to _repo.
 */
package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.XObjectEntity
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.takeFrom
import kotlinx.coroutines.runBlocking

class XObjectDao_Repo(
	val _db: DoorDatabase,
	val _repo: DoorDatabaseRepository,
	val _dao: XObjectDao,
	val _httpClient: HttpClient,
	val _clientIdFn: (DoorDatabase) -> Int,
	val _endpoint: String,
	val _dbPath: String,
	val _attachmentsDir: String,
	val _syncHelper: XObjectDao_SyncHelper,
) : XObjectDao() {
	/**
	 * Computed on every access, so the client id is re-read from _db each time rather than cached.
	 */
	val _clientId: Int
		get() = _clientIdFn.invoke( _db )

	@Query("SELECT * from XObjectEntity WHERE objectId = :id")
	override fun findByObjectId(id: String?): XObjectEntity? {

		val _loadHelper = com.mineza.door.RepositoryLoadHelper<com.mineza.lib.db.entities.XObjectEntity?>(
			_repo,
			false,
			uri = "XObjectDao/findByObjectId",
			loadFn = FindByObjectIdLoadHelper(this, id)::load,
		)
		var _loadResult: com.mineza.lib.db.entities.XObjectEntity? = null
		// The local query runs after every remote attempt, so a result still comes from local data
		// when the request throws, since the exception is only printed; the loop ends once
		// shouldTryAnotherMirror returns false.
		do {
			runBlocking {
				try {
					_loadHelper.doRequest()
				}catch(_e: Exception) {
					println("Caught doRequest exception: $_e")
				}
			}
			_loadResult =_dao.findByObjectId( id)
		}while(_loadHelper.shouldTryAnotherMirror())
		return _loadResult
	}

	@Query("SELECT * from XObjectEntity WHERE xObjectUid = :xObjectUid")
	override fun findByXobjectUid(xObjectUid: Long): XObjectEntity? {
		val _loadHelper = com.mineza.door.RepositoryLoadHelper<com.mineza.lib.db.entities.XObjectEntity?>(
			_repo,
			false,
			uri = "XObjectDao/findByXobjectUid",
			loadFn = XObjectDaoRepoFindByXobjectUidLoadHelper(this, xObjectUid)::invoke,
		)
		var _loadResult: com.mineza.lib.db.entities.XObjectEntity? = null
		do {
			runBlocking {
				try {
					_loadHelper.doRequest()
				}catch(_e: Exception) {
					println("Caught doRequest exception: $_e")
				}
			}
			_loadResult =_dao.findByXobjectUid( xObjectUid)
		}while(_loadHelper.shouldTryAnotherMirror())
		return _loadResult
	}

	@Insert
	override fun insert(entity: XObjectEntity) : Long {
		entity.xObjectLastChangedBy = _clientId
		// A uid of 0 counts as unassigned, and only then is a new id taken from the sync
		// repository; a uid the caller set is kept. The cast throws ClassCastException if _repo is
		// not a DoorDatabaseSyncRepository.
		if(entity.xObjectUid == 0L)
			entity.xObjectUid = (_repo as DoorDatabaseSyncRepository).nextId(64)
			_dao.insert(entity)
		// Runs after the local write so that the repository is told about the change to
		// XObjectEntity.
		_repo.handleTableChanged(  "XObjectEntity")
		return entity.xObjectUid
	}

	@Insert
	override suspend fun insertAsync(entity: XObjectEntity) : Long {
		entity.xObjectLastChangedBy = _clientId
		if(entity.xObjectUid == 0L)
			entity.xObjectUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(64)
			_dao.insertAsync(entity)
		_repo.handleTableChanged(  "XObjectEntity")
		return entity.xObjectUid
	}

	@Insert
	override fun insertList(entityList: kotlin.collections.List<XObjectEntity>) {
		// Ids are assigned one entity at a time, but the entities are then written in a single
		// batch insert.
		entityList.forEach {
			it.xObjectLastChangedBy = _clientId
			if(it.xObjectUid == 0L)
				it.xObjectUid = (_repo as DoorDatabaseSyncRepository).nextId(64)
		}
		_dao.insertList(entityList)
		_repo.handleTableChanged(  "XObjectEntity")
	}

	@Update
	override fun updateList(entityList: kotlin.collections.List<XObjectEntity>) {
		// Read once per call, so every entity in the list gets the same choice of which sequence
		// number to zero.
		val _isSyncablePrimary = _db.getSyncableAndPrimary()
		entityList.forEach {
			it.xObjectLastChangedBy = _clientId
			// On a syncable primary database the master sequence number is reset; otherwise the
			// local one is.
			if(_isSyncablePrimary) it.xObjectMasterChangeSeqNum = 0L else it.xObjectocalChangeSeqNum = 0L
		}
		_dao.updateList(entityList)
		_repo.handleTableChanged(  "XObjectEntity")
	}

	@Update
	override fun update(entity: XObjectEntity) {
		val _isSyncablePrimary = _db.getSyncableAndPrimary()
		entity.xObjectLastChangedBy = _clientId
		if(_isSyncablePrimary) entity.xObjectMasterChangeSeqNum = 0L else entity.xObjectocalChangeSeqNum = 0L
		_dao.update(entity)
		_repo.handleTableChanged(  "XObjectEntity")
	}

}
