/*
 * Wraps a HolidayDao so that reads first run a remote load through a RepositoryLoadHelper and then
 * answer from the local DAO, while writes adjust fields before delegating to it. Each query loops:
 * doRequest, read local rows, and repeat while the helper says another mirror should be tried.
 * Inserts stamp holLastModBy with the client id and give a zero holUid a new id from the
 * repository. Updates stamp holLastModBy and zero one change sequence number. Every write then
 * calls handleTableChanged("Holiday") after the DAO call returns.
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
import com.mineza.lib.db.entities.Holiday
import io.ktor.client.HttpClient
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.runBlocking

class HolidayDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: HolidayDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: HolidayDao_SyncHelper
): HolidayDao() {
  /**
   * Recomputed on each access by calling _clientIdFn with _db, so the list methods call it once
   * per entity.
   */
  val _clientId: Int
    get() = _clientIdFn(_db)

  @Query("SELECT * FROM Holiday WHERE holHolidayCalendarUid = :holidayCalendarUid")
  override fun findByHolidayCalendaUid(holidayCalendarUid: Long): List<Holiday> {
    // Mirror results that come back empty are not retried automatically; the uri string names this
    // query to the helper.
    val _loadHelper = RepositoryLoadHelper<List<Holiday>>(
        repository = _repo,
        autoRetryEmptyMirrorResult = false,
        uri = "HolidayDao/findByHolidayCalendaUid",
        loadFn = { _findHolidaysFromEndpoint(this, holidayCalendarUid, it) },
      )
    var _result: List<Holiday>
    do {
      // runBlocking holds the calling thread until the remote attempt finishes; any exception is
      // only printed, so the local read below still runs.
      runBlocking {
        try {
          _loadHelper.doRequest()
        }catch(_e: Exception) {
          println("Caught doRequest exception: $_e")
        }
      }
      // The local table is read after every attempt, so the list returned comes from the final
      // pass of the loop.
      _result = _dao.findByHolidayCalendaUid(holidayCalendarUid = holidayCalendarUid)
    } while(_loadHelper.shouldTryAnotherMirror())
    return _result
  }

  @Query("SELECT * FROM Holiday WHERE holHolidayCalendarUid = :holidayCalendarUid")
  override suspend fun findByHolidayCalendaUidAsync(holidayCalendarUid: Long): List<Holiday> {
    val _loadHelper = RepositoryLoadHelper<List<Holiday>>(
        repository = _repo,
        autoRetryEmptyMirrorResult = false,
        uri = "HolidayDao/findByHolidayCalendaUidAsync",
        loadFn = { findByHolidayCalendaUidLoadHelper(it, holidayCalendarUid) },
      )
    var _result: List<Holiday>
    do {
      // As in the blocking variant, request failures are printed and swallowed, so the local rows
      // are still returned.
      try {
        _loadHelper.doRequest()
      }catch(_e: Exception) {
        // Cancellation is rethrown so that cancelling the calling coroutine still stops it.
        if(_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
      }
      _result = _dao.findByHolidayCalendaUidAsync(holidayCalendarUid = holidayCalendarUid)
    } while(_loadHelper.shouldTryAnotherMirror())
    return _result
  }

  @Query("UPDATE Holiday SET holActive = :active, \n        holLastModBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n        WHERE holUid = :holidayUid")
  override fun updateActiveByUid(holidayUid: Long, active: Boolean) {
    // No client id is stamped here; the SQL fills holLastModBy from the first SyncNode row.
    _dao.updateActiveByUid(holidayUid = holidayUid, active = active)
    _repo.handleTableChanged("Holiday")
  }

  @Insert
  override suspend fun updateAsync(entity: Holiday) {
    entity.holLastModBy = _clientId
    // Only a holUid of 0 counts as unassigned: 0 is replaced by nextIdAsync(99), while 42 is kept.
    // The cast fails unless _repo is a DoorDatabaseSyncRepository.
    if(entity.holUid == 0L)
          entity.holUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(99)
    _dao.updateAsync(entity)
    _repo.handleTableChanged("Holiday")
  }

  @Insert
  override fun insert(entity: Holiday): Long {
    entity.holLastModBy = _clientId
    if(entity.holUid == 0L)
          entity.holUid = (_repo as DoorDatabaseSyncRepository).nextId(99)
    _dao.insert(entity)
    _repo.handleTableChanged("Holiday")
    // The caller gets the holUid held on the entity, which is the newly assigned one when it
    // started at 0.
    return  entity.holUid
  }

  @Insert
  override suspend fun insertAsync(entity: Holiday): Long {
    entity.holLastModBy = _clientId
    if(entity.holUid == 0L)
          entity.holUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(99)
    _dao.insertAsync(entity)
    _repo.handleTableChanged("Holiday")
    return  entity.holUid
  }

  @Insert
  override fun insertList(entityList: List<Holiday>) {
    // Ids are filled in one entity at a time before the whole list goes to the DAO in a single
    // call.
    entityList.forEach {
      it.holLastModBy = _clientId
      if(it.holUid == 0L)
          it.holUid = (_repo as DoorDatabaseSyncRepository).nextId(99)
    }
    _dao.insertList(entityList)
    _repo.handleTableChanged("Holiday")
  }

  @Update
  override fun updateList(entityList: List<Holiday>) {
    // The flag is read once, so every entity in the list has the same counter cleared.
    val _isSyncablePrimary = _db.syncableAndPrimary
    entityList.forEach {
      it.holLastModBy = _clientId
      // On a syncable primary database the master CSN is set to 0; otherwise the local CSN is.
      if(_isSyncablePrimary) {
         it.holMasterCsn = 0L
      }else {
         it.holLocalCsn = 0L
      }
    }
    _dao.updateList(entityList)
    _repo.handleTableChanged("Holiday")
  }

  @Update
  override fun update(entity: Holiday) {
    val _isSyncablePrimary = _db.syncableAndPrimary
    entity.holLastModBy = _clientId
    if(_isSyncablePrimary) {
       entity.holMasterCsn = 0L
    }else {
      entity.holLocalCsn = 0L
    }
    _dao.update(entity)
    _repo.handleTableChanged("Holiday")
  }

  @Insert
  override suspend fun insertListAsync(entityList: List<Holiday>) {
    // Same stamping as insertList, followed by the suspending batch insert.
    entityList.forEach {
      it.holLastModBy = _clientId
      if(it.holUid == 0L)
          it.holUid = (_repo as DoorDatabaseSyncRepository).nextId(99)
    }
    _dao.insertListAsync(entityList)
    _repo.handleTableChanged("Holiday")
  }

  @Update
  override suspend fun updateListAsync(entityList: List<Holiday>) {
    val _isSyncablePrimary = _db.syncableAndPrimary
    entityList.forEach {
      it.holLastModBy = _clientId
      if(_isSyncablePrimary) {
         it.holMasterCsn = 0L
      }else {
         it.holLocalCsn = 0L
      }
    }
    _dao.updateListAsync(entityList)
    _repo.handleTableChanged("Holiday")
  }

  
}
