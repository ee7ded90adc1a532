/*
 * Wraps a ClazzWorkQuestionOptionDao so that every write is stamped before it reaches the inner
 * _dao and announced after it. Inserts set the last-changed-by field to the current client id, and
 * give any entity whose uid is 0 a new uid from the sync repository. Updates also set the client
 * id, then reset either the master or the local change sequence number to 0, depending on whether
 * the database is syncable and primary. Each method delegates to _dao and then calls
 * handleTableChanged on _repo for the ClazzWorkQuestionOption table. Entities passed in are
 * changed in place, so callers see the new uid and stamps.
 */
package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.ClazzWorkQuestionOption

import io.ktor.client.HttpClient

class ClazzWorkQuestionOptionDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ClazzWorkQuestionOptionDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase)->Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String
) : ClazzWorkQuestionOptionDao() {

    /**
     * Evaluated on every read, so the list methods call _clientIdFn once per entity rather than
     * once per batch.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    @Update
    override suspend fun updateAsync(entity: ClazzWorkQuestionOption): Int {
        // The flag is read once, before any stamping. On a syncable primary the master sequence
        // number is reset to 0; on any other database the local one is.
        val _isSyncablePrimary = _db.syncableAndPrimary
        entity.clazzWorkQuestionOptionLastChangedBy = _clientId
        if(_isSyncablePrimary) {
            entity.clazzWorkQuestionOptionMasterChangeSeqNum = 0L
        } else {
            entity.clazzWorkQuestionOptionLocalChangeSeqNum = 0L
        }
        val _result = _dao.updateAsync(entity)
        // The table-change notice is sent only after the inner update returns, so if the update
        // throws, no notice is sent.
        _repo.handleTableChanged("ClazzWorkQuestionOption")
        return _result
    }

    @Query("UPDATE ClazzWorkQuestionOption SET clazzWorkQuestionOptionActive = :active  WHERE clazzWorkQuestionOptionUid = :clazzWorkQuestionOptionUid ")
    override suspend fun updateActiveByQuestionOptionUid(clazzWorkQuestionOptionUid: Long,
            active: Boolean) {
        // Unlike the other writes, this query changes rows by uid only, and stamps neither the
        // client id nor a sequence number.
        _dao.updateActiveByQuestionOptionUid(clazzWorkQuestionOptionUid, active)
        _repo.handleTableChanged("ClazzWorkQuestionOption")
    }

    @Insert
    override fun insert(entity: ClazzWorkQuestionOption): Long {
        entity.clazzWorkQuestionOptionLastChangedBy = _clientId
        // Entities without a primary key get one from the sync repository (table id 203)
        entity.takeIf { it.clazzWorkQuestionOptionUid == 0L }?.also {
            // The cast runs only when the uid is 0, and throws ClassCastException if _repo is not
            // a DoorDatabaseSyncRepository.
            it.clazzWorkQuestionOptionUid = (_repo as DoorDatabaseSyncRepository).nextId(203)
        }
        _dao.insert(entity)
        _repo.handleTableChanged("ClazzWorkQuestionOption")
        // Returns the entity's uid, not a value from the inner insert. A caller-supplied uid of 42
        // comes back as 42, and a uid of 0 comes back as the newly assigned id.
        return entity.clazzWorkQuestionOptionUid
    }

    @Insert
    override suspend fun insertAsync(entity: ClazzWorkQuestionOption): Long {
        entity.clazzWorkQuestionOptionLastChangedBy = _clientId
        entity.takeIf { it.clazzWorkQuestionOptionUid == 0L }?.also {
            it.clazzWorkQuestionOptionUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(203)
        }
        _dao.insertAsync(entity)
        _repo.handleTableChanged("ClazzWorkQuestionOption")
        return entity.clazzWorkQuestionOptionUid
    }

    @Insert
    override fun insertList(entityList: List<ClazzWorkQuestionOption>) {
        // Every entity is stamped and given a uid before the whole list is passed to the inner dao
        // in one call.
        entityList.forEach {
            it.clazzWorkQuestionOptionLastChangedBy = _clientId
            it.takeIf { it.clazzWorkQuestionOptionUid == 0L }?.also {
                it.clazzWorkQuestionOptionUid = (_repo as DoorDatabaseSyncRepository).nextId(203)
            }
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("ClazzWorkQuestionOption")
    }

    @Update
    override fun update(entity: ClazzWorkQuestionOption) {
        val _isSyncablePrimary = _db.syncableAndPrimary
        entity.clazzWorkQuestionOptionLastChangedBy = _clientId
        if(_isSyncablePrimary) {
            entity.clazzWorkQuestionOptionMasterChangeSeqNum = 0L
        } else {
            entity.clazzWorkQuestionOptionLocalChangeSeqNum = 0L
        }
        _dao.update(entity)
        _repo.handleTableChanged("ClazzWorkQuestionOption")
    }

    @Insert
    override suspend fun insertListAsync(entityList: List<ClazzWorkQuestionOption>) {
        entityList.forEach {
            it.clazzWorkQuestionOptionLastChangedBy = _clientId
            it.takeIf { it.clazzWorkQuestionOptionUid == 0L }?.also {
                it.clazzWorkQuestionOptionUid = (_repo as DoorDatabaseSyncRepository).nextId(203)
            }
        }
        _dao.insertListAsync(entityList)
        _repo.handleTableChanged("ClazzWorkQuestionOption")
    }

    @Update
    override suspend fun updateListAsync(entityList: List<ClazzWorkQuestionOption>) {
        // One flag applies to the whole list, so every entity has the same sequence field reset.
        val _isSyncablePrimary = _db.syncableAndPrimary
        entityList.forEach {
            it.clazzWorkQuestionOptionLastChangedBy = _clientId
            if(_isSyncablePrimary) {
                it.clazzWorkQuestionOptionMasterChangeSeqNum = 0L
            } else {
                it.clazzWorkQuestionOptionLocalChangeSeqNum = 0L
            }
        }
        _dao.updateListAsync(entityList)
        _repo.handleTableChanged("ClazzWorkQuestionOption")
    }

    @Update
    override fun updateList(entityList: List<ClazzWorkQuestionOption>) {
        val _isSyncablePrimary = _db.syncableAndPrimary
        entityList.forEach {
            it.clazzWorkQuestionOptionLastChangedBy = _clientId
            if(_isSyncablePrimary) {
                it.clazzWorkQuestionOptionMasterChangeSeqNum = 0L
            } else {
                it.clazzWorkQuestionOptionLocalChangeSeqNum = 0L
            }
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("ClazzWorkQuestionOption")
    }

}
