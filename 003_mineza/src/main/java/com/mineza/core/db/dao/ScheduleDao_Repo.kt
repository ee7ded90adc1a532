/*
 * Wraps the local ScheduleDao so that reads first try to pull rows from a remote source and writes
 * stamp sync metadata before delegating. Blocking and suspend finders build a
 * RepositoryLoadHelper, run its request, and then read the local table, repeating while the helper
 * asks for another mirror. Paged and live finders return the local result at once and start the
 * remote load in GlobalScope. Every write sets scheduleLastChangedBy from _clientId, calls the
 * matching _dao method and then calls _repo.handleTableChanged("Schedule").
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
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.Schedule

import io.ktor.client.HttpClient

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ScheduleDao_Repo(
	val _db: DoorDatabase,
	val _repo: DoorDatabaseRepository,
	val _dao: ScheduleDao,
	val _httpClient: HttpClient,
	val _clientIdFn: (DoorDatabase) -> Int,
	val _endpoint: String,
	val _dbPath: String,
	val _attachmentsDir: String,
	val _syncHelper: ScheduleDao_SyncHelper
) : ScheduleDao() {
	
	/**
	 * Not cached: each read calls _clientIdFn(_db) again, so a list write calls it once per
	 * entity.
	 */
	val _clientId : Int
		get() = _clientIdFn(_db)
	
	@Insert
	override fun insert(entity: Schedule): Long {
		entity.scheduleLastChangedBy = _clientId
		if(entity.scheduleUid == 0L){
			// Only a uid of 0 gets a new id, so a caller-supplied uid is kept. The cast fails with
			// ClassCastException unless _repo is a DoorDatabaseSyncRepository.
			entity.scheduleUid = (_repo as DoorDatabaseSyncRepository).nextId(21)
		}
		_dao.insert(entity)
		
		// This runs only after the local insert returns, so a throwing insert sends no change
		// notice.
		_repo.handleTableChanged("Schedule")
		
		return entity.scheduleUid
	}
	
	@Query("SELECT * FROM Schedule WHERE scheduleUid = :uid")
	override fun findByUid(uid: Long): Schedule? {
		// The lambda gets the helper's argument `it` and hands it on with uid to this._loadHelper.
		val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ScheduleDao/findByUid") {
			this._loadHelper(it, uid)
		}
		var _result: Schedule? = null
		// Each pass re-reads the local table after the request, so the value kept is the one read
		// after the last mirror tried.
		do {
			// A failed request is only printed, so the local table is still read.
			runBlocking {
				try {
					_loadHelper.doRequest()
				}catch(_e: Exception) {
					println("Caught doRequest exception: $_e")
				}
			}
			_result = _dao.findByUid(uid)
		} while(_loadHelper.shouldTryAnotherMirror())
		
		return _result
	}
	
	@Query("SELECT * FROM Schedule WHERE scheduleUid = :uid")
	override suspend fun findByUidAsync(uid: Long): Schedule? {
		val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ScheduleDao/findByUidAsync") {
			ScheduleDaoRepoLoadHelper(this, uid).load(it)
		}
		var _result: Schedule? = null
		do {
			// As in the blocking variants, a failed remote load is swallowed so the local result
			// is still returned.
			try {
				_loadHelper.doRequest()
			}catch(__repoLoadEx: Exception) {
				// Rethrowing cancellation lets a cancelled coroutine stop instead of falling
				// through to the local read.
				if(__repoLoadEx is CancellationException) throw __repoLoadEx
				println("Caught doRequest exception: $__repoLoadEx")
			}
			_result = _dao.findByUidAsync(uid)
		} while(_loadHelper.shouldTryAnotherMirror())
		
		return _result
	}
	
	@Query("SELECT * FROM Schedule WHERE scheduleClazzUid = :clazzUid AND CAST(scheduleActive AS INTEGER) = 1 ")
	override fun findAllSchedulesByClazzUid(clazzUid: Long): DataSource.Factory<Int, Schedule>  {	
		val _result = _dao.findAllSchedulesByClazzUid(clazzUid)
		// The launched load is tied to GlobalScope, not the caller, so it can outlive the screen
		// that asked for it; the factory returned sees new rows only once they are written
		// locally.
		GlobalScope.launch { FindAllSchedulesByClazzUidRequest(this@ScheduleDao_Repo, clazzUid).invokeSuspend() }
		return _result
	}
	 
	@Query("SELECT * FROM Schedule WHERE scheduleClazzUid = :clazzUid AND CAST(scheduleActive AS INTEGER) = 1")
	override fun findAllSchedulesByClazzUidAsList(clazzUid: Long): List<Schedule> {
		val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ScheduleDao/findAllSchedulesByClazzUidAsList") {
			loadSchedulesFromServer(it, clazzUid)
		}
		var _result: List<Schedule>
		do {
			runBlocking {
				try {
					_loadHelper.doRequest()
				}catch(_e: Exception) {
					println("Caught doRequest exception: $_e")
				}
			}
			_result = _dao.findAllSchedulesByClazzUidAsList(clazzUid)
		} while(_loadHelper.shouldTryAnotherMirror())
		
		return _result
	}
	
	@Query("SELECT * FROM Schedule WHERE scheduleClazzUid = :clazzUid AND CAST(scheduleActive AS INTEGER) = 1")
	override fun findAllSchedulesByClazzUidAsLiveList(clazzUid: Long): DoorLiveData<List<Schedule>> {	
		val _liveDataResult = _dao.findAllSchedulesByClazzUidAsLiveList(clazzUid)
		// The loader is given the same live data object that is returned, so observers get the
		// local rows first.
		GlobalScope.launch { FindAllSchedulesByClazzUidAsLiveListLoader(this@ScheduleDao_Repo, _liveDataResult, clazzUid).load() }
		return _liveDataResult
	}

	@Query("SELECT * FROM Schedule WHERE scheduleClazzUid = :clazzUid AND CAST(scheduleActive AS INTEGER) = 1 ")
	override suspend fun findAllSchedulesByClazzUidAsync(clazzUid: Long): List<Schedule> {
		val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ScheduleDao/findAllSchedulesByClazzUidAsync") {
			ScheduleDaoRepoFindAllSchedulesByClazzUidAsyncLoadHelper(this, clazzUid).load(it)
		}
		var _result: List<Schedule>
		do {
			try {
				_loadHelper.doRequest()
			}catch(__repoLoadEx: Exception) {
				// Cancellation propagates, while any other failure is printed and the local list
				// is still returned, possibly empty.
				if(__repoLoadEx is CancellationException) throw __repoLoadEx
				println("Caught doRequest exception: $__repoLoadEx")
			}
			_result = _dao.findAllSchedulesByClazzUidAsync(clazzUid)
		} while(_loadHelper.shouldTryAnotherMirror())
		
		return _result
	}
	
	@Insert
	override suspend fun insertAsync(entity: Schedule): Long {
		entity.scheduleLastChangedBy = _clientId
		if(entity.scheduleUid == 0L){
			entity.scheduleUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(21)
		}
		_dao.insertAsync(entity)
		
		_repo.handleTableChanged("Schedule")
		
		return entity.scheduleUid
	}
	
	@Insert
	override fun insertList(entityList: List<Schedule>) {
		// All ids are set before the single batch insert; an empty list still reaches
		// _dao.insertList and still triggers a change notice.
		entityList.forEach {
			it.scheduleLastChangedBy = _clientId
			if(it.scheduleUid == 0L){
				it.scheduleUid = (_repo as DoorDatabaseSyncRepository).nextId(21)
			}
		}
		_dao.insertList(entityList)
		
		_repo.handleTableChanged("Schedule")
		
	}
	
	@Update
	override fun updateList(entityList: List<Schedule>) {
		// Read once per call, not once per entity, so every entity in the batch zeroes the same
		// counter.
		val _isSyncableAndPrimary = _db.getSyncableAndPrimary() 
		entityList.forEach{
			it.scheduleLastChangedBy = _clientId
			// A syncable primary database zeroes the master sequence number, any other zeroes the
			// local one; e.g. on a primary, a Schedule with scheduleMasterChangeSeqNum 57 is
			// written with 0 and its local number untouched.
			if(_isSyncableAndPrimary){
				it.scheduleMasterChangeSeqNum = 0
			}else{
				it.scheduleLocalChangeSeqNum = 0
			}
		}
		_dao.updateList(entityList)
		
		_repo.handleTableChanged("Schedule")
		
	}
	
	@Update
	override fun update(entity: Schedule) {
		val _isSyncableAndPrimary = _db.getSyncableAndPrimary() 
		entity.scheduleLastChangedBy = _clientId
		if(_isSyncableAndPrimary){
			entity.scheduleMasterChangeSeqNum = 0
		}else{
			entity.scheduleLocalChangeSeqNum = 0
		}
		_dao.update(entity)
		
		_repo.handleTableChanged("Schedule")
		
	}
	
	@Insert
	override suspend fun insertListAsync(entityList: List<Schedule>) {
		entityList.forEach {
			it.scheduleLastChangedBy = _clientId
			if(it.scheduleUid == 0L){
				// Assigns ids with the blocking nextId call from inside this suspend function.
				it.scheduleUid = (_repo as DoorDatabaseSyncRepository).nextId(21)
			}
		}
		_dao.insertListAsync(entityList)
		
		_repo.handleTableChanged("Schedule")
		
	}
	
	@Update
	override suspend fun updateListAsync(entityList: List<Schedule>) {
		val _isSyncableAndPrimary = _db.getSyncableAndPrimary() 
		entityList.forEach{
			it.scheduleLastChangedBy = _clientId
			if(_isSyncableAndPrimary){
				it.scheduleMasterChangeSeqNum = 0
			}else{
				it.scheduleLocalChangeSeqNum = 0
			}
		}
		_dao.updateListAsync(entityList)
		
		_repo.handleTableChanged("Schedule")
		
	}
	
	@Update
	override suspend fun updateAsync(entity: Schedule): Int {
		val _isSyncableAndPrimary = _db.getSyncableAndPrimary() 
		entity.scheduleLastChangedBy = _clientId
		if(_isSyncableAndPrimary){
			entity.scheduleMasterChangeSeqNum = 0
		}else{
			entity.scheduleLocalChangeSeqNum = 0
		}
		// The row count from the local update is returned only after the change notice.
		val _result =  _dao.updateAsync(entity)
		
		_repo.handleTableChanged("Schedule")
		
		return _result 
	}
	
	@Query("UPDATE Schedule SET scheduleActive = :active,\n            scheduleLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n            WHERE scheduleUid = :scheduleUid")
	override suspend fun updateScheduleActivated(scheduleUid: Long, active: Boolean) {
		// The SQL sets scheduleLastChangedBy from the SyncNode table, so _clientId is not read and
		// no change sequence number is reset here.
		_dao.updateScheduleActivated(scheduleUid, active)
		
		_repo.handleTableChanged("Schedule")
	}

}
