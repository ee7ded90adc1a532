/*
 * Wraps a DAO for class log attendance records, adding sync bookkeeping around each call before it
 * reaches the local `_dao`. Every write first stamps the entities with the current client id.
 * Inserts give an id to any entity whose uid is 0, and updates reset one of two change sequence
 * numbers. After the local write, `_repo` is told the table changed. Reads run a remote request
 * through a `RepositoryLoadHelper`, then read the local DAO, and repeat both while the helper says
 * another mirror should be tried.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson

import io.ktor.client.HttpClient

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.runBlocking

/**
 * Any insert of an entity with uid 0 casts `_repo` to `DoorDatabaseSyncRepository`, so such an
 * insert throws ClassCastException if the repository passed in is not of that type.
 */
class ClazzLogAttendanceRecordDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ClazzLogAttendanceRecordDao, val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int, val _endpoint: String, val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: ClazzLogAttendanceRecordDao_SyncHelper
) : ClazzLogAttendanceRecordDao() {

    /**
     * Computed on every read, so `_clientIdFn` runs once per entity inside each loop below, not
     * once per call.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    @androidx.room.Insert
    override suspend fun insertListAsync(entities: List<ClazzLogAttendanceRecord>): Array<Long> {
        // A uid of 0 counts as unset: an entity with uid 0 gets a new id from the repository,
        // while one with uid 42 keeps 42.
        entities.forEach {
            it.clazzLogAttendanceRecordLastChangedBy = _clientId
            if(it.clazzLogAttendanceRecordUid == 0L) { it.clazzLogAttendanceRecordUid = (_repo as DoorDatabaseSyncRepository).nextId(15) }
        }
        val result = _dao.insertListAsync(entities)
        _repo.handleTableChanged("ClazzLogAttendanceRecord")
        // The uids come from the mutated entities, so the array has one entry per input entity, in
        // input order, including ids assigned above.
        return entities.map { it.clazzLogAttendanceRecordUid }.toTypedArray()
    }



    @androidx.room.Query("SELECT * from ClazzLogAttendanceRecord WHERE clazzLogAttendanceRecordUid = :uid")
    override fun findByUid(uid: Long): ClazzLogAttendanceRecord? {
        // Created with `false` and a uri naming this query; the lambda loads through the
        // find-by-uid helper class for the given uid.
        val _loadHelper = RepositoryLoadHelper<ClazzLogAttendanceRecord?>(_repo, false,
            uri = "ClazzLogAttendanceRecordDao/findByUid") {
            ClazzLogAttendanceRecordDao_RepoFindByUidLoadHelper(uid, this).load(it)
        }
        var _result: ClazzLogAttendanceRecord? = null
        // Keep loading until the helper has no other mirror left to try
        do {
            // The caller's thread blocks until the request finishes. Any exception from doRequest
            // is caught and printed, and the local record is still read.
            runBlocking {
                try {
                    _loadHelper.doRequest()
                }catch(_e: Exception) { println("Caught doRequest exception: $_e") }
            }
            // The local read runs after every attempt, whether or not the request threw, so the
            // result is whatever the local table holds, or null if no row matches.
            _result = _dao.findByUid(uid)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _result
    }
    @androidx.room.Update
    override suspend fun updateListAsync(entities: List<ClazzLogAttendanceRecord>) {
        // Read once before the loop, so every entity in the list takes the same branch.
        val isSyncablePrimary = _db.syncableAndPrimary
        entities.forEach {
            it.clazzLogAttendanceRecordLastChangedBy = _clientId
            // Which counter is zeroed depends on the flag: the master sequence number when the
            // database is syncable and primary, otherwise the local one.
            if(isSyncablePrimary) {
                it.clazzLogAttendanceRecordMasterChangeSeqNum = 0L
            }else {
                it.clazzLogAttendanceRecordLocalChangeSeqNum = 0L
            }
        }
        _dao.updateListAsync(entities)
        _repo.handleTableChanged("ClazzLogAttendanceRecord")
    }

    @androidx.room.Query("SELECT ClazzLogAttendanceRecord.*, Person.*\n         FROM ClazzLogAttendanceRecord \n         LEFT JOIN ClazzMember ON ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid = ClazzMember.clazzMemberUid\n         LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid\n         WHERE clazzLogAttendanceRecordClazzLogUid = :clazzLogUid")
    override suspend fun findByClazzLogUid(clazzLogUid: Long): List<ClazzLogAttendanceRecordWithPerson> {
        // Same request-then-local-read loop as findByUid, but it suspends instead of blocking with
        // runBlocking.
        val _loadHelper = RepositoryLoadHelper<List<ClazzLogAttendanceRecordWithPerson>>(_repo, false,
            uri = "ClazzLogAttendanceRecordDao/findByClazzLogUid") {
            this._loadHelper(it, clazzLogUid)
        }
        var _result: List<ClazzLogAttendanceRecordWithPerson>
        do {
            try {
                _loadHelper.doRequest()
            }catch(_e: Exception) { if(_e is CancellationException) throw _e; println("Caught doRequest exception: $_e") }
            _result = _dao.findByClazzLogUid(clazzLogUid)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _result
    }
    @androidx.room.Query("UPDATE ClazzLogAttendanceRecord\n        SET clazzLogAttendanceRecordClazzLogUid = :newClazzLogUid,\n        clazzLogAttendanceRecordLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1)\n        WHERE clazzLogAttendanceRecordClazzLogUid = :oldClazzLogUid\n    ")
    override fun updateRescheduledClazzLogUids(oldClazzLogUid: Long, newClazzLogUid: Long) {
        // The SQL sets last-changed-by itself from the SyncNode table, so no `_clientId` stamping
        // happens here.
        _dao.updateRescheduledClazzLogUids(oldClazzLogUid, newClazzLogUid)
        _repo.handleTableChanged("ClazzLogAttendanceRecord")
    }

    @androidx.room.Insert
    override fun insert(entity: ClazzLogAttendanceRecord): Long {
        entity.clazzLogAttendanceRecordLastChangedBy = _clientId
        // Uses the blocking `nextId`; insertAsync below uses `nextIdAsync` instead, so it suspends
        // rather than blocks.
        if(entity.clazzLogAttendanceRecordUid == 0L) { entity.clazzLogAttendanceRecordUid = (_repo as DoorDatabaseSyncRepository).nextId(15) }
        _dao.insert(entity)
        _repo.handleTableChanged("ClazzLogAttendanceRecord")
        return entity.clazzLogAttendanceRecordUid
    }

    @androidx.room.Insert
    override suspend fun insertAsync(entity: ClazzLogAttendanceRecord): Long {
        entity.clazzLogAttendanceRecordLastChangedBy = _clientId
        if(entity.clazzLogAttendanceRecordUid == 0L) { entity.clazzLogAttendanceRecordUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(15) }
        _dao.insertAsync(entity)
        _repo.handleTableChanged("ClazzLogAttendanceRecord")
        return entity.clazzLogAttendanceRecordUid
    }

    @androidx.room.Insert
    override fun insertList(entityList: List<ClazzLogAttendanceRecord>) {
        // Nothing is returned, so callers read any assigned uids from the entities, which are
        // changed in place.
        entityList.forEach {
            it.clazzLogAttendanceRecordLastChangedBy = _clientId
            if(it.clazzLogAttendanceRecordUid == 0L) { it.clazzLogAttendanceRecordUid = (_repo as DoorDatabaseSyncRepository).nextId(15) }
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("ClazzLogAttendanceRecord")
    }

    @androidx.room.Update
    override fun updateList(entityList: List<ClazzLogAttendanceRecord>) {
        val isSyncablePrimary = _db.syncableAndPrimary
        entityList.forEach {  entity ->
            entity.clazzLogAttendanceRecordLastChangedBy = _clientId
            if(isSyncablePrimary) {
                entity.clazzLogAttendanceRecordMasterChangeSeqNum = 0L
            }else {
                entity.clazzLogAttendanceRecordLocalChangeSeqNum = 0L
            }
        }

        // As in every write here, the change is announced only after the local DAO call returns,
        // so an exception from the DAO skips the notification.
        _dao.updateList(entityList)
        _repo.handleTableChanged("ClazzLogAttendanceRecord")
    }

    @androidx.room.Update
    override fun update(entity: ClazzLogAttendanceRecord) {
        // Single-entity form of the update rule: the entity is stamped with the client id, then
        // one sequence number is zeroed according to the flag.
        val isSyncablePrimary = _db.syncableAndPrimary
        entity.clazzLogAttendanceRecordLastChangedBy = _clientId

        if(isSyncablePrimary) {
            entity.clazzLogAttendanceRecordMasterChangeSeqNum = 0L
        }else {
            entity.clazzLogAttendanceRecordLocalChangeSeqNum = 0L
        }

        _dao.update(entity)
        _repo.handleTableChanged("ClazzLogAttendanceRecord")
    }

}
