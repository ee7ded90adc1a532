/*
 * A repository wrapper around ClazzWorkQuestionOptionDao that prepares each entity before handing
 * it to the wrapped _dao and then tells _repo that the ClazzWorkQuestionOption table changed.
 * Inserts stamp the current client id and give a uid to any entity whose uid is 0, taking it from
 * the sync repository with table id 203. Updates stamp the client id and zero either the master or
 * the local change sequence number, chosen by whether the database is syncable and primary. Every
 * write calls _dao first and handleTableChanged second. The passed entities are changed in place.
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
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String
) : ClazzWorkQuestionOptionDao() {

    /**
     * Calls _clientIdFn on every read, so each write uses whatever id the function returns at that
     * moment.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    @Update
    override suspend fun updateAsync(entity: ClazzWorkQuestionOption): Int {
        // Read once before the entity is touched; true zeroes the master sequence number and false
        // zeroes the local one.
        val _currentSyncableStatus = _db.syncableAndPrimary
        entity.clazzWorkQuestionOptionLastChangedBy = _clientId
        if(_currentSyncableStatus) {
            entity.clazzWorkQuestionOptionMasterChangeSeqNum = 0L
        }else {
            entity.clazzWorkQuestionOptionLocalChangeSeqNum = 0L
        }
        val _result = _dao.updateAsync(entity)
        // Runs only after the delegated update returns, so if _dao throws, no table change is
        // reported.
        _repo.handleTableChanged("ClazzWorkQuestionOption")
        return _result
    }

    @Query("UPDATE ClazzWorkQuestionOption SET clazzWorkQuestionOptionActive = :active  WHERE clazzWorkQuestionOptionUid = :clazzWorkQuestionOptionUid ")
    override suspend fun updateActiveByQuestionOptionUid(clazzWorkQuestionOptionUid: Long,
            active: Boolean) {
        // Only the uid and the flag reach the DAO, so neither lastChangedBy nor any change
        // sequence number is stamped here.
        _dao.updateActiveByQuestionOptionUid(clazzWorkQuestionOptionUid,active)
        _repo.handleTableChanged("ClazzWorkQuestionOption")
    }

    @Insert
    override fun insert(entity: ClazzWorkQuestionOption): Long {
        entity.clazzWorkQuestionOptionLastChangedBy = _clientId
        // Only a uid of exactly 0 is replaced. For example, uid 0 becomes the result of
        // nextId(203), while uid 57 stays 57. The cast throws ClassCastException when _repo is not
        // a DoorDatabaseSyncRepository and a uid is needed.
        val _syncResult = entity.takeIf{it.clazzWorkQuestionOptionUid == 0L }?.also{
            it.clazzWorkQuestionOptionUid = (_repo as DoorDatabaseSyncRepository).nextId(203)  }
        _dao.insert(entity)
        _repo.handleTableChanged("ClazzWorkQuestionOption")
        // Returns the uid held on the entity, whether it was generated above or supplied by the
        // caller, instead of a value from _dao.insert.
        return entity.clazzWorkQuestionOptionUid
    }

    @Insert
    override suspend fun insertAsync(entity: ClazzWorkQuestionOption): Long {
        entity.clazzWorkQuestionOptionLastChangedBy = _clientId
        val _syncResult = entity.takeIf{it.clazzWorkQuestionOptionUid == 0L }?.also{
            it.clazzWorkQuestionOptionUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(203)  }
        _dao.insertAsync(entity)
        _repo.handleTableChanged("ClazzWorkQuestionOption")
        return entity.clazzWorkQuestionOptionUid
    }

    @Insert
    override fun insertList(entityList: List<ClazzWorkQuestionOption>) {
        // Each element is stamped, and given a uid if it has 0, before the whole list is inserted
        // in one call.
        entityList.forEach { it.clazzWorkQuestionOptionLastChangedBy = _clientId;  it.takeIf{ it.clazzWorkQuestionOptionUid == 0L }?.also { it.clazzWorkQuestionOptionUid = (_repo as DoorDatabaseSyncRepository).nextId(203)  }}
        _dao.insertList(entityList)
        _repo.handleTableChanged("ClazzWorkQuestionOption")
    }

    @Update
    override fun updateList(entityList: List<ClazzWorkQuestionOption>) {
        val _currentSyncableStatus = _db.syncableAndPrimary
        entityList.forEach {
            it.clazzWorkQuestionOptionLastChangedBy = _clientId
            if(_currentSyncableStatus) {
                it.clazzWorkQuestionOptionMasterChangeSeqNum = 0L
            }else {
                it.clazzWorkQuestionOptionLocalChangeSeqNum = 0L
            }
        }

        _dao.updateList(entityList)
        _repo.handleTableChanged("ClazzWorkQuestionOption")
    }

    @Update
    override fun update(entity: ClazzWorkQuestionOption) {
        val _currentSyncableStatus = _db.syncableAndPrimary
        entity.clazzWorkQuestionOptionLastChangedBy = _clientId
        if(_currentSyncableStatus) {
            entity.clazzWorkQuestionOptionMasterChangeSeqNum = 0L
        }else {
            entity.clazzWorkQuestionOptionLocalChangeSeqNum = 0L
        }
        _dao.update(entity)
        _repo.handleTableChanged("ClazzWorkQuestionOption")
    }

    @Insert
    override suspend fun insertListAsync(entityList: List<ClazzWorkQuestionOption>) {
        entityList.forEach { it.clazzWorkQuestionOptionLastChangedBy = _clientId;  it.takeIf{ it.clazzWorkQuestionOptionUid == 0L }?.also { it.clazzWorkQuestionOptionUid = (_repo as DoorDatabaseSyncRepository).nextId(203)  }}
        _dao.insertListAsync(entityList)
        _repo.handleTableChanged("ClazzWorkQuestionOption")
    }

    @Update
    override suspend fun updateListAsync(entityList: List<ClazzWorkQuestionOption>) {
        // The syncable status is read once and applied to every element of the list.
        val _currentSyncableStatus = _db.syncableAndPrimary
        entityList.forEach {
            it.clazzWorkQuestionOptionLastChangedBy = _clientId
            if(_currentSyncableStatus) {
                it.clazzWorkQuestionOptionMasterChangeSeqNum = 0L
            }else {
                it.clazzWorkQuestionOptionLocalChangeSeqNum = 0L
            }
        }

        _dao.updateListAsync(entityList)
        _repo.handleTableChanged("ClazzWorkQuestionOption")
    }


}
