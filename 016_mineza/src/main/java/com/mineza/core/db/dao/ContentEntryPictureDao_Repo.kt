/*
 * Implements ContentEntryPictureDao by passing each overridden query, write and replication call
 * straight to the wrapped _dao with the same argument and returning its result unchanged. No
 * method adds logic of its own, so results, threading and errors are whatever _dao gives: suspend
 * methods stay suspend, and the blocking ones block the caller.
 */
package com.mineza.core.db.dao

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ContentEntryPicture

import io.ktor.client.HttpClient

class ContentEntryPictureDao_Repo(val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository, val
    _dao: ContentEntryPictureDao, val _httpClient: HttpClient, val _clientId:
    Long, val _endpoint: String) : ContentEntryPictureDao(){

    /**
     * The new node id is passed through as is; any replication work for that node happens inside
     * _dao.
     */
    public override suspend fun replicateOnNewNode(arg0_newNodeId: Long) {
        _dao.replicateOnNewNode(arg0_newNodeId)
        
    }

    public override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
        
    }

    public override suspend fun findByContentEntryUidAsync(arg0_entryUid: Long): ContentEntryPicture? {
        return _dao.findByContentEntryUidAsync(arg0_entryUid)
        
    }

    public override fun findByContentEntryUidLive(arg0_entryUid: Long): LiveData<ContentEntryPicture?>{
        // The LiveData from _dao is handed back directly, not copied or wrapped, so observers get
        // exactly the updates that object emits.
        val _liveData = _dao.findByContentEntryUidLive(arg0_entryUid)
         return _liveData
        
    }

    public override suspend fun updateAsync(ContentEntryPicture: ContentEntryPicture): Unit {
        _dao.updateAsync(ContentEntryPicture)
        
    }

    public override fun insert(entity: ContentEntryPicture): Long{
        return _dao.insert(entity)
        
    }

    public override suspend fun insertAsync(entity: ContentEntryPicture): Long {
        return _dao.insertAsync(entity)
        
    }

    public override fun insertList(entityList: List<ContentEntryPicture>): Unit {
        _dao.insertList(entityList)
        
    }

    public override fun updateList(entityList: List<ContentEntryPicture>): Unit {
        _dao.updateList(entityList)
        
    }

    public override fun update(entity: ContentEntryPicture): Unit {
        _dao.update(entity)
        
    }
}
