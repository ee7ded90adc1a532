/*
 * Wraps the HolidayCalendar DAO so that every query and write still runs against the local `_dao`,
 * with repository sync behaviour added around it. The non-suspend reads return the local result at
 * once and launch a background load through the repository. The suspend lookups instead run a
 * RepositoryLoadHelper request and then re-read the local row, repeating while the helper asks for
 * another mirror. Writes stamp each entity with the current client id before delegating. Inserts
 * also give a uid of 0 a fresh id from the sync repository, and updates reset one change sequence
 * number. After each write, `handleTableChanged("HolidayCalendar")` is called.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendarWithNumEntries

import io.ktor.client.HttpClient

import java.sql.SQLException

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HolidayCalendarDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: HolidayCalendarDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: HolidayCalendarDao_SyncHelper
): HolidayCalendarDao() {

    /**
     * Not cached: `_clientIdFn(_db)` runs again on every read, so a list write calls it once per
     * element.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    /**
     * `numEntries` counts only Holiday rows whose `holHolidayCalendarUid` matches this calendar
     * and whose `holActive` is 1; the outer filter keeps active calendars with category 1.
     */
    @Query("SELECT HolidayCalendar.* ,\n            (SELECT COUNT(*) FROM Holiday \n               WHERE holHolidayCalendarUid = HolidayCalendar.umCalendarUid \n               AND CAST(holActive AS INTEGER) = 1) AS numEntries \n             FROM HolidayCalendar WHERE CAST(umCalendarActive AS INTEGER) = 1 AND \n             umCalendarCategory = 1")
    override fun findAllHolidaysWithEntriesCount(): DataSource.Factory<Int, HolidayCalendarWithNumEntries> {
        val _result =_dao.findAllHolidaysWithEntriesCount()
        // Fire-and-forget: the factory below is returned before this load finishes, so the first
        // pages come from rows already stored locally.
        GlobalScope.launch { findAllHolidaysWithEntriesCount(this@HolidayCalendarDao_Repo) }
        return _result
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override fun replaceList(list: List<HolidayCalendar>) {
        list.forEach{
            it.umCalendarLastChangedBy = _clientId
            // A uid of 0 means none is assigned yet. The cast requires `_repo` to be a
            // DoorDatabaseSyncRepository, or it throws ClassCastException.
            if(it.umCalendarUid == 0L)
                it.umCalendarUid = (_repo as DoorDatabaseSyncRepository).nextId(28)
                
        }
        _dao.replaceList(list)
        // Runs only after the local replace returns, so a failing replace skips the notification.
        _repo.handleTableChanged("HolidayCalendar")
    }

    @Query("SELECT * FROM HolidayCalendar WHERE CAST(umCalendarActive AS INTEGER) = 1 AND umCalendarCategory = 1")
    override fun findAllHolidaysLiveData(): DoorLiveData<List<HolidayCalendar>>  {
        val _result =_dao.findAllHolidaysLiveData()
        // The task gets the same LiveData it returns, so the caller observes that object while the
        // load runs.
        GlobalScope.launch { FindAllHolidaysLiveDataTask(this@HolidayCalendarDao_Repo, _result).load() }
        return _result
    }

    @Query("SELECT * FROM HolidayCalendar WHERE umCalendarUid = :uid AND CAST(umCalendarActive AS INTEGER) = 1")
    override  fun findByUidLive(uid: Long): DoorLiveData<HolidayCalendar?>  {
        val _result =_dao.findByUidLive(uid)
        GlobalScope.launch { HolidayCalendarDaoRepoFindByUidLive(this@HolidayCalendarDao_Repo, _result, uid).run() }
        return _result
    }
 
    @Update
    override suspend fun updateAsync(entity: HolidayCalendar): Int {
        // Read once before the write. On a syncable primary the master sequence number is set to
        // 0; otherwise the local one is.
        val _isSyncablePrimary = _db.syncableAndPrimary
        val _updateCount = _dao.updateAsync(entity.apply{
            umCalendarLastChangedBy = _clientId
            if(_isSyncablePrimary){
                umCalendarMasterChangeSeqNum = 0L
            }else {
                umCalendarLocalChangeSeqNum = 0L
            }
        })
        _repo.handleTableChanged("HolidayCalendar")
        
    
        return _updateCount
    }

    @Query("SELECT * FROM HolidayCalendar WHERE umCalendarUid = :uid")
    override suspend fun findByUid(uid: Long): HolidayCalendar? {
        // The `false` flag and `uri` go to the helper as given. `loadFn` builds a
        // HolidayCalendarDaoRepoFindByUidLoadHelper for this uid and invokes it with the helper's
        // argument.
        val _loadHelper = RepositoryLoadHelper<HolidayCalendar?>(_repo, false,
                uri = "HolidayCalendarDao/findByUid",
                loadFn = { HolidayCalendarDaoRepoFindByUidLoadHelper(this, uid)(it) })
        var _result: HolidayCalendar? = null
        // Query the local database again while the load helper wants another mirror tried
        do {
            try {
                _loadHelper.doRequest()
            }catch(_e: Exception) {
                // Cancellation is rethrown so coroutine cancellation still propagates. Any other
                // failure is only printed, so the local read below still runs and may return a
                // stored row or null.
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            // Re-read after every attempt, so the final value reflects whatever the last request
            // managed to store.
            _result = _dao.findByUid(uid)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _result
    }

    @Throws(SQLException::class)
    @Query("SELECT * FROM HolidayCalendar WHERE umCalendarUid = :uid")
    override suspend fun findByUidAsync(uid: Long): HolidayCalendar? {
        val _loadHelper = RepositoryLoadHelper<HolidayCalendar?>(_repo, false,
                uri = "HolidayCalendarDao/findByUidAsync",
                loadFn = { holidayCalendarLoadHelper(uid, it) })
        var _result: HolidayCalendar? = null
        // Query the local database again while the load helper wants another mirror tried
        do {
            try {
                _loadHelper.doRequest()
            }catch(_e: Exception) {
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            // Same loop as `findByUid`, but the load goes through `holidayCalendarLoadHelper` and
            // the read through `findByUidAsync`.
            _result = _dao.findByUidAsync(uid)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _result
    }

    @Insert
    override fun insert(entity: HolidayCalendar): Long {
        _dao.insert(entity.apply{
                umCalendarLastChangedBy = _clientId
                if(umCalendarUid == 0L)
                    umCalendarUid = (_repo as DoorDatabaseSyncRepository).nextId(28) 
                }).also {
            _repo.handleTableChanged("HolidayCalendar")
        }
        // Returns the uid on the entity (generated above when it was 0), not the value
        // `_dao.insert` returns.
        return entity.umCalendarUid 
    }
 
    @Insert
    override suspend fun insertAsync(entity: HolidayCalendar): Long {
        _dao.insertAsync(entity.apply{
                umCalendarLastChangedBy = _clientId
                if(umCalendarUid == 0L)
                    // Suspend variant: takes the new id from `nextIdAsync` instead of `nextId`.
                    umCalendarUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(28) 
                }).also {
            _repo.handleTableChanged("HolidayCalendar")
        }
        return entity.umCalendarUid 
    }

    @Insert
    override fun insertList(entityList: List<HolidayCalendar>) {
        // `apply` edits the caller's objects in place, so after the call they carry the client id
        // and any generated uids.
        _dao.insertList(entityList.apply {
            forEach {
                it.umCalendarLastChangedBy = _clientId
                if(it.umCalendarUid == 0L)
                    it.umCalendarUid = (_repo as DoorDatabaseSyncRepository).nextId(28)
                
            }
        }).also {
        _repo.handleTableChanged("HolidayCalendar")
        }
    }

    @Update
    override fun updateList(entityList: List<HolidayCalendar>) {
        val _isSyncablePrimary = _db.syncableAndPrimary
        // Each element gets the same primary-dependent reset that `updateAsync` applies to a
        // single entity.
        _dao.updateList(entityList.apply{
                    forEach {
                    it.umCalendarLastChangedBy = _clientId
                    if(_isSyncablePrimary){
                        it.umCalendarMasterChangeSeqNum = 0L
                    }else {
                        it.umCalendarLocalChangeSeqNum = 0L
                    }
                }
            })
        _repo.handleTableChanged("HolidayCalendar")
        
    
    }

 
    @Update
    override fun update(entity: HolidayCalendar) {
        val _isSyncablePrimary = _db.syncableAndPrimary
        _dao.update(entity.apply{
                umCalendarLastChangedBy = _clientId
                if(_isSyncablePrimary){
                    umCalendarMasterChangeSeqNum = 0L
                }else {
                    umCalendarLocalChangeSeqNum = 0L
                }
            }).also {
            // The notification follows the single-row update, matching the other write methods.
            _repo.handleTableChanged("HolidayCalendar")
        }
                
    }
    

    
    
}
