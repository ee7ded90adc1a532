/*
 * Wraps a local ClazzMemberDao so that reads can first pull data from a remote mirror and writes
 * stamp each row with the local client before delegating. Single-result suspend reads build a
 * RepositoryLoadHelper, run doRequest, then re-read the local database, repeating while the helper
 * asks for another mirror. Paged reads return the local DataSource.Factory at once and start the
 * remote load in a background coroutine. Writes set clazzMemberLastChangedBy, assign a uid from
 * the sync repository when it is 0, reset one change sequence number on updates, and then call
 * handleTableChanged("ClazzMember") so that table observers are told of the change.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMemberWithClazz
import com.mineza.lib.db.entities.ClazzMemberWithPerson

import io.ktor.client.HttpClient

import java.sql.SQLException

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * _dao does the actual SQL work, while _repo supplies id allocation, mirror requests and change
 * notification. _clientIdFn is kept as a function of the database rather than a fixed value.
 */
class ClazzMemberDao_Repo(val _db: DoorDatabase, val _repo: DoorDatabaseRepository, val _dao: ClazzMemberDao, val _httpClient: HttpClient, val _clientIdFn: ((DoorDatabase) -> Int), val _endpoint: String, val _dbPath: String, val _attachmentsDir: String, val _syncHelper: ClazzMemberDao_SyncHelper) : ClazzMemberDao() {

    /**
     * Recomputed on every read by calling _clientIdFn(_db). The list inserts therefore call it
     * once per entity.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    @Insert
    override fun insertListAsync(entityList: List<ClazzMember>) {
        // Entities are changed in place, so the caller's objects get the new uid and author. A uid
        // of 0 means not yet assigned. The cast requires _repo to be a DoorDatabaseSyncRepository,
        // or it throws ClassCastException.
        entityList.forEach {
            it.clazzMemberLastChangedBy = _clientId
            if(it.clazzMemberUid == 0L) {
                it.clazzMemberUid = (_repo as DoorDatabaseSyncRepository).nextId(65)
            }
        }
        
        // Notification follows the write, so observers that re-query see the inserted rows.
        _dao.insertListAsync(entityList)
        _repo.handleTableChanged("ClazzMember")
    }

    @Query("SELECT * FROM ClazzMember WHERE clazzMemberPersonUid = :personUid AND clazzMemberClazzUid = :clazzUid")
    override suspend fun findByPersonUidAndClazzUidAsync(personUid: Long, clazzUid: Long): ClazzMember?{
        // The load function passes the repository and both uids to the per-query helper class and
        // calls it with the helper's argument.
        val _liveDataHelper = RepositoryLoadHelper<ClazzMember?>(
                repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ClazzMemberDao/findByPersonUidAndClazzUidAsync",
                loadFn = { ClazzMemberDaoRepoFindByPersonUidAndClazzUidAsyncLoadHelper(this, personUid, clazzUid)(it) }
        )
        var _result : ClazzMember? = null


        // Any exception from doRequest other than CancellationException is printed and dropped, so
        // the local query still runs when the remote is unreachable. Rethrowing cancellation keeps
        // coroutine cancellation working. Each pass overwrites _result, so the value from the last
        // mirror tried is returned.
        do {
            try {
                _liveDataHelper.doRequest()
            }catch(_e: Exception) {
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }


            _result = _dao.findByPersonUidAndClazzUidAsync(personUid, clazzUid)
        }while(_liveDataHelper.shouldTryAnotherMirror())

        return _result
    }


    @Query("UPDATE ClazzMember SET clazzMemberDateLeft = :endDate,\n            clazzMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n            WHERE clazzMemberUid = :clazzMemberUid")
    override suspend fun updateDateLeftByUid(clazzMemberUid: Long, endDate: Long)  {
        // The SQL itself sets clazzMemberLastChangedBy from SyncNode, so no entity is stamped
        // here. The notification is sent even when no row matched.
        _dao.updateDateLeftByUid(clazzMemberUid, endDate)
        _repo.handleTableChanged("ClazzMember")
    }

    @Update
    override suspend fun updateAsync(entity: ClazzMember): Int {
        var _newMcsn = 0
        // Decides which of the two change sequence numbers the update resets.
        val _isSyncableAndPrimary = _db.getSyncableAndPrimary()

        // When syncable-and-primary is true, clazzMemberMasterChangeSeqNum becomes 0 and the local
        // one is left alone. Otherwise clazzMemberLocalChangeSeqNum becomes 0. The value returned
        // is whatever Int the DAO's update yields.
        _newMcsn = _dao.updateAsync(entity.apply {clazzMemberLastChangedBy = _clientId
if(_isSyncableAndPrimary) {
    this.clazzMemberMasterChangeSeqNum = 0L
} else {
    this.clazzMemberLocalChangeSeqNum = 0L
} })
        _repo.handleTableChanged("ClazzMember")

        return _newMcsn
    }


    /**
     * A date of 0 turns off the date filter. Any other date keeps only memberships whose
     * joined..left range contains it, counting both ends.
     */
    @Query("SELECT ClazzMember.*, Clazz.* \n        FROM ClazzMember\n        LEFT JOIN Clazz ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid\n        WHERE ClazzMember.clazzMemberPersonUid = :personUid\n        AND (:date = 0 OR :date BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft)\n    ")
    override fun findAllClazzesByPersonWithClazz(personUid: Long, date: Long) : DataSource.Factory<Int, ClazzMemberWithClazz> {
        val _result = _dao.findAllClazzesByPersonWithClazz(personUid, date)
        // The factory is returned before the remote load finishes. The load runs in GlobalScope,
        // so it is not cancelled with the caller.
        GlobalScope.launch {
            FindAllClazzesByPersonWithClazzRequest(this@ClazzMemberDao_Repo, personUid, date).load()
        }
        return _result
    }


    @Query("SELECT ClazzMember.*, Clazz.* \n        FROM ClazzMember\n        LEFT JOIN Clazz ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid\n        WHERE ClazzMember.clazzMemberPersonUid = :personUid\n        AND (:date = 0 OR :date BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft)\n    ")
    override suspend fun findAllClazzesByPersonWithClazzAsListAsync(personUid: Long, date: Long): List<ClazzMemberWithClazz>{
        // Uses the loadHelper overload that takes personUid and date.
        val _liveDataHelper = RepositoryLoadHelper<List<ClazzMemberWithClazz>?>(
                repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ClazzMemberDao/findAllClazzesByPersonWithClazzAsListAsync",
                loadFn = { loadHelper(it, personUid, date) }
        )
        var _result : List<ClazzMemberWithClazz>? = null


        do {
            try {
                _liveDataHelper.doRequest()
            }catch(_e: Exception) {
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }


            _result = _dao.findAllClazzesByPersonWithClazzAsListAsync(personUid, date)
        }while(_liveDataHelper.shouldTryAnotherMirror())

        return _result!!
    }


    /**
     * Unlike the person query, there is no 0 escape for date here. A roleFilter of 0 drops the
     * role condition. For example, roleFilter 0 with date 500 returns every role whose joined <=
     * 500 <= left.
     */
    @Query("SELECT ClazzMember.*, Person.*\n        FROM ClazzMember\n        LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid\n        WHERE ClazzMember.clazzMemberClazzUid = :clazzUid\n        AND :date BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft\n        AND (:roleFilter = 0 OR ClazzMember.clazzMemberRole = :roleFilter)\n    ")
    override suspend fun getAllClazzMembersAtTimeAsync(clazzUid: Long, date: Long, roleFilter: Int): List<ClazzMemberWithPerson>{
        val _liveDataHelper = RepositoryLoadHelper<List<ClazzMemberWithPerson>?>(
                repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ClazzMemberDao/getAllClazzMembersAtTimeAsync",
                loadFn = { loadHelper(it, clazzUid, date, roleFilter) }
        )
        var _result : List<ClazzMemberWithPerson>? = null


        do {
            try {
                _liveDataHelper.doRequest()
            }catch(_e: Exception) {
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }


            _result = _dao.getAllClazzMembersAtTimeAsync(clazzUid, date, roleFilter)
        }while(_liveDataHelper.shouldTryAnotherMirror())

        return _result!!
    }


    /**
     * Declared to throw SQLException for Java callers. The body follows the same mirror-then-local
     * loop as the other single-row read.
     */
    @Query("SELECT * FROM ClazzMember WHERE clazzMemberUid = :uid")
    @Throws(SQLException::class)
    override suspend fun findByUid(uid: Long): ClazzMember?{
        val _liveDataHelper = RepositoryLoadHelper<ClazzMember?>(
                repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ClazzMemberDao/findByUid",
                loadFn = { ClazzMemberDaoRepoFindByUidLoadHelper1(this, uid)(it) }
        )
        var _result : ClazzMember? = null


        do {
            try {
                _liveDataHelper.doRequest()
            }catch(_e: Exception) {
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }


            _result = _dao.findByUid(uid)
        }while(_liveDataHelper.shouldTryAnotherMirror())

        return _result
    }


    /**
     * sortOrder 1 or 2 sorts by first names ascending or descending, 3 or 4 by last name, 5 or 6
     * by attendance percentage, 7 or 8 by date joined, and 9 or 10 by date left. Other values make
     * every key a constant, which leaves the row order unspecified. searchText is matched with
     * LIKE against "firstNames lastName", so callers must add any % wildcards themselves.
     */
    @Query("SELECT ClazzMember.*, Person.* FROM \n        ClazzMember\n        LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid\n        WHERE ClazzMember.clazzMemberClazzUid = :clazzUid AND ClazzMember.clazzMemberRole = :roleId\n        AND CAST(clazzMemberActive AS INT) = 1\n        AND Person.firstNames || ' ' || Person.lastName LIKE :searchText\n        ORDER BY CASE(:sortOrder)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(:sortOrder)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC,\n            CASE(:sortOrder)\n                WHEN 5 THEN ClazzMember.clazzMemberAttendancePercentage\n                WHEN 7 THEN ClazzMember.clazzMemberDateJoined\n                WHEN 9 THEN ClazzMember.clazzMemberDateLeft\n                ELSE 0\n            END ASC,\n            CASE(:sortOrder)\n                WHEN 6 THEN ClazzMember.clazzMemberAttendancePercentage\n                WHEN 8 THEN ClazzMember.clazzMemberDateJoined\n                WHEN 10 THEN ClazzMember.clazzMemberDateLeft\n                ELSE 0\n            END DESC\n    ")
    override fun findByClazzUidAndRole(clazzUid: Long, roleId: Int, sortOrder: Int, searchText: String?) : DataSource.Factory<Int, ClazzMemberWithPerson> {
        val _result = _dao.findByClazzUidAndRole(clazzUid, roleId, sortOrder, searchText)
        // Same pattern as the person query: the local factory is returned while
        // findByClazzUidAndRoleLoad runs in the background.
        GlobalScope.launch {
            findByClazzUidAndRoleLoad(clazzUid, roleId, sortOrder, searchText)
        }
        return _result
    }


    @Query("UPDATE ClazzMember SET clazzMemberActive = :enrolled,\n                clazzMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n                WHERE clazzMemberPersonUid = :personUid AND clazzMemberClazzUid = :clazzUid")
    override  fun updateClazzMemberActiveForPersonAndClazz(personUid: Long, clazzUid: Long, enrolled: Int): Int {
        val _result = _dao.updateClazzMemberActiveForPersonAndClazz(personUid, clazzUid, enrolled)
        // Observers are notified only when at least one row changed. An update matching 0 rows
        // returns 0 and triggers nothing.
        if(_result > 0) {
         _repo.handleTableChanged("ClazzMember")
        }

        return _result
    }


    @Query("UPDATE ClazzMember SET clazzMemberActive = :enrolled,\n            clazzMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n            WHERE clazzMemberUid = :clazzMemberUid")
    override  fun updateClazzMemberActiveForClazzMember(clazzMemberUid: Long, enrolled: Int): Int {
        val _result = _dao.updateClazzMemberActiveForClazzMember(clazzMemberUid, enrolled)
        // Same rule as the person-and-class variant: no notification when no row matched.
        if(_result > 0) {
         _repo.handleTableChanged("ClazzMember")
        }

        return _result
    }

    @Insert
    override fun insert(entity: ClazzMember) : Long {
        entity.clazzMemberLastChangedBy = _clientId
        // Returns the entity's uid, which was either given by the caller or newly allocated,
        // rather than the DAO's return value.
        if(entity.clazzMemberUid ==0L) {
            entity.clazzMemberUid = (_repo as DoorDatabaseSyncRepository).nextId(65)
        }
        
        _dao.insert(entity)
        _repo.handleTableChanged("ClazzMember")
        return entity.clazzMemberUid
    }


    @Insert
    override suspend fun insertAsync(entity: ClazzMember): Long {
        entity.clazzMemberLastChangedBy = _clientId
        if(entity.clazzMemberUid ==0L) {
            // The suspend variant allocates ids with nextIdAsync so this coroutine is not blocked.
            entity.clazzMemberUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(65)
        }
        
        val _result = _dao.insertAsync(entity)
        _repo.handleTableChanged("ClazzMember")
        return entity.clazzMemberUid
    }


    @Insert
    override fun insertList(entityList: List<ClazzMember>) {
        entityList.forEach {
            it.clazzMemberLastChangedBy = _clientId
            if(it.clazzMemberUid == 0L) {
                it.clazzMemberUid = (_repo as DoorDatabaseSyncRepository).nextId(65)
            }
        }
        
        // All ids are allocated before the single batch insert, and one notification covers the
        // whole list.
        _dao.insertList(entityList)
        _repo.handleTableChanged("ClazzMember")
    }


    @Update
    override fun updateList(entityList: List<ClazzMember>) : Unit {
        val _isSyncableAndPrimary = _db.getSyncableAndPrimary()

        // apply returns the same list after forEach has changed each entity in place, so the
        // caller's list carries the new author and reset sequence number.
        _dao.updateList(entityList.apply { forEach {
it.clazzMemberLastChangedBy = _clientId
if(_isSyncableAndPrimary) {
    it.clazzMemberMasterChangeSeqNum = 0L
} else {
    it.clazzMemberLocalChangeSeqNum = 0L
}
        } })
        _repo.handleTableChanged("ClazzMember")
    }


    @Update
    override fun update(entity: ClazzMember) : Unit {
        val _isSyncableAndPrimary = _db.getSyncableAndPrimary()

        // The same stamping as updateAsync, but this version returns Unit and discards the DAO's
        // result.
        _dao.update(entity.apply {clazzMemberLastChangedBy = _clientId
if(_isSyncableAndPrimary) {
    this.clazzMemberMasterChangeSeqNum = 0L
} else {
    this.clazzMemberLocalChangeSeqNum = 0L
} })
        _repo.handleTableChanged("ClazzMember")
    }

}
