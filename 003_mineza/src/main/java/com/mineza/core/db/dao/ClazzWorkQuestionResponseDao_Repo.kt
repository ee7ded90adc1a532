/*
 * Wraps the local ClazzWorkQuestionResponse DAO so that reads first try to refresh data from
 * remote mirrors and writes stamp sync bookkeeping fields before delegating. Each query builds a
 * RepositoryLoadHelper, runs its request, then reads from the local _dao, repeating while the
 * helper says another mirror should be tried. Each write sets the last-changed-by field to the
 * current client id, then calls the matching _dao method and reports the table as changed to
 * _repo. Inserts also assign a new uid from the sync repository when the entity's uid is 0.
 */
package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.runBlocking

class ClazzWorkQuestionResponseDao_Repo(
	val _db: DoorDatabase,
	val _repo: DoorDatabaseRepository,
	val _dao: ClazzWorkQuestionResponseDao,
	val _httpClient: HttpClient,
	val _clientIdFn: (DoorDatabase) -> Int,
	val _endpoint: String,
 	val _dbPath: String,
	val _attachmentsDir: String,
	val _syncHelper: ClazzWorkQuestionResponseDao_SyncHelper
) : ClazzWorkQuestionResponseDao(){

	/**
	 * Recomputed on every read by calling _clientIdFn with _db, so the value is never cached here.
	 */
	val _clientId: Int
		get() = _clientIdFn(_db)

	@Query("SELECT * FROM ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseUid = :uid  AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0")
	override fun findByUidAsync(uid: Long): ClazzWorkQuestionResponse? {
		val loadHelper = RepositoryLoadHelper<ClazzWorkQuestionResponse?>(_repo, false,
			uri = "ClazzWorkQuestionResponseDao/findByUidAsync"
		) {
			// Requests the entity from the given mirror endpoint
			val _endpointToTry = it
			findByUidLoadHelper(_endpointToTry, uid)
		}
		var daoResult: ClazzWorkQuestionResponse? = null
		// A do-while loop, so the local lookup runs at least once even if every remote request
		// fails.
		do {
			// runBlocking blocks the calling thread because this method is not suspending. A
			// failed request is only printed, so the local read below still returns whatever is
			// already stored.
			runBlocking {
				try {
					loadHelper.doRequest()
				}catch(_e: Exception) {
					println("Caught doRequest exception: $_e")
				}
			}
			daoResult = _dao.findByUidAsync(uid)
		}while(loadHelper.shouldTryAnotherMirror())
		return daoResult
	}

	@Query("\n            SELECT * FROM ClazzWorkQuestionResponse WHERE\n            clazzWorkQuestionResponseQuestionUid = :uid\n            AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0\n            AND clazzWorkQuestionResponseClazzMemberUid = :clazzMemberUid\n        ")
	override suspend fun findByQuestionUidAndClazzMemberUidAsync(uid: Long,clazzMemberUid: Long): List<ClazzWorkQuestionResponse>? {
		val loadHelper = RepositoryLoadHelper<List<ClazzWorkQuestionResponse>?>(_repo, false,
			uri = "ClazzWorkQuestionResponseDao/findByQuestionUidAndClazzMemberUidAsync"
		) {
			// Requests the matching responses from the given mirror endpoint
			val _endpointToTry = it
			FindByQuestionUidAndClazzMemberUidAsyncLoadHelper(this, uid, clazzMemberUid)(_endpointToTry)
		}
		var daoResult: List<ClazzWorkQuestionResponse>? = null
		do {
			// This runs in the caller's coroutine, so no runBlocking is needed here, unlike in
			// findByUidAsync.
			try {
				loadHelper.doRequest()
			}catch(e: Exception) {
				// Cancellation is rethrown so the generic catch does not hide coroutine
				// cancellation.
				if(e is CancellationException) throw e
				println("Caught doRequest exception: $e")
			}
			daoResult = _dao.findByQuestionUidAndClazzMemberUidAsync(uid, clazzMemberUid)
		}while(loadHelper.shouldTryAnotherMirror())
		return daoResult
	}

	@Update
	override suspend fun updateAsync(entity: ClazzWorkQuestionResponse): Int? {
		// Read once before stamping. When true, MCSN is reset to 0; otherwise LCSN is reset to 0.
		val _isSyncablePrimary = _db.syncableAndPrimary
				entity.clazzWorkQuestionResponseLCB = _clientId
				
			if(_isSyncablePrimary) {
			entity.clazzWorkQuestionResponseMCSN = 0
			}else {
			entity.clazzWorkQuestionResponseLCSN = 0
		}
		val _result = _dao.updateAsync(entity)
		
		// This is called only after the local write returns, so anything reacting to the change
		// sees the updated row.
		_repo.handleTableChanged("ClazzWorkQuestionResponse")
		return _result
	}

	@Insert
	override fun insert(entity: ClazzWorkQuestionResponse): Long {
		entity.clazzWorkQuestionResponseLCB = _clientId
		
		// A uid of 0 marks an unassigned entity, and any nonzero uid is kept. For example, an
		// entity passed in with uid 0 gets a uid from nextId(209), and that new uid is what this
		// method returns. The cast requires _repo to be a DoorDatabaseSyncRepository, or it
		// throws.
		if(entity.clazzWorkQuestionResponseUid == 0L) {
			entity.clazzWorkQuestionResponseUid = (_repo as DoorDatabaseSyncRepository).nextId(209)
		}
		
		_dao.insert(entity)
		
		_repo.handleTableChanged("ClazzWorkQuestionResponse")
		return entity.clazzWorkQuestionResponseUid
	}

	@Insert
	override suspend fun insertAsync(entity: ClazzWorkQuestionResponse): Long {
		entity.clazzWorkQuestionResponseLCB = _clientId
		
		if(entity.clazzWorkQuestionResponseUid == 0L) {
			// This is the suspending counterpart of nextId, with the same cast requirement on
			// _repo.
			entity.clazzWorkQuestionResponseUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(209)
		}
		
		_dao.insertAsync(entity)
		
		_repo.handleTableChanged("ClazzWorkQuestionResponse")
		return entity.clazzWorkQuestionResponseUid
	}

	@Insert
	override fun insertList(entityList: List<ClazzWorkQuestionResponse>) {
		// Every entity is stamped, and given a uid if it has none, before the whole list goes to
		// the DAO in one call.
		entityList.forEach {
			it.clazzWorkQuestionResponseLCB = _clientId
			if(it.clazzWorkQuestionResponseUid == 0L) {
				it.clazzWorkQuestionResponseUid = (_repo as DoorDatabaseSyncRepository).nextId(209)
			}
		}
		_dao.insertList(entityList)
		_repo.handleTableChanged("ClazzWorkQuestionResponse")
	}

	@Update
	override fun updateList(entityList: List<ClazzWorkQuestionResponse>) {
		// The flag is read once and applied to each entity in the list.
		val _isSyncablePrimary = _db.syncableAndPrimary
				entityList.forEach {
				it.clazzWorkQuestionResponseLCB = _clientId
					if(_isSyncablePrimary) {
					it.clazzWorkQuestionResponseMCSN = 0
					}else {
					it.clazzWorkQuestionResponseLCSN = 0
				}
			}
		
		_dao.updateList(entityList)
		
		_repo.handleTableChanged("ClazzWorkQuestionResponse")
	}

	@Update
	override fun update(entity: ClazzWorkQuestionResponse) {
		val _isSyncablePrimary = _db.syncableAndPrimary
				entity.clazzWorkQuestionResponseLCB = _clientId
					if(_isSyncablePrimary) {
					entity.clazzWorkQuestionResponseMCSN = 0
					}else {
					entity.clazzWorkQuestionResponseLCSN = 0
				}
		
		// As in the other writes, the change notification follows the local update.
		_dao.update(entity)
		
		_repo.handleTableChanged("ClazzWorkQuestionResponse")
	}
}
