/*
 * Serves discussion-topic queries and writes through the DiscussionTopicDao API by forwarding
 * every overridden call to the wrapped _dao and returning its result unchanged. The other
 * constructor values are held as public properties but are not read by these methods. Callers
 * receive exactly the types, nulls and paging sources that _dao produces.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.DiscussionTopic
import com.mineza.lib.db.entities.DiscussionTopicListDetail

import io.ktor.client.HttpClient

/**
 * Every override below depends on _dao, so it must be a working DiscussionTopicDao.
 */
class DiscussionTopicDao_Repo(val _db: DoorDatabase, val _repo: DoorDatabaseRepository, val
        _dao: DiscussionTopicDao, val _httpClient: HttpClient, val _clientId: Long, val _endpoint: String) :
        DiscussionTopicDao() {

    /**
     * The replication hooks pass newNodeId through as given and add no steps of their own.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }


    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override fun getListOfTopicsByDiscussion(discussionUid: Long): 
            DoorDataSourceFactory<Int,DiscussionTopicListDetail> {
        // The same DoorDataSourceFactory instance that _dao returns is handed back, so paging runs
        // against the delegate's source.
        val _result = _dao.getListOfTopicsByDiscussion(discussionUid)
        return _result
    }
    override suspend fun getTopicsByClazz(clazzUid: Long): List<DiscussionTopic> {
        val _result = _dao.getTopicsByClazz(clazzUid)
        return _result
    }
    override fun getDiscussionTopicByUid(discussionTopicUid: Long): DoorLiveData<DiscussionTopic?> {
        // Observers attach to the delegate's own DoorLiveData, which may hold null.
        val _result = _dao.getDiscussionTopicByUid(discussionTopicUid)
        return _result
    }
    override suspend fun updateActiveByUid(uid: Long, active: Boolean, changeTime: Long) {
        // changeTime is forwarded unchanged; this method does not create a timestamp.
        _dao.updateActiveByUid(uid, active, changeTime)
    }
    override suspend fun replaceListAsync(list: List<DiscussionTopic>) {
        _dao.replaceListAsync(list)
    }
    override fun insert(entity: DiscussionTopic): Long {
        // The returned Long is whatever _dao.insert returns.
        val _result = _dao.insert(entity)
        return _result
    }
    override suspend fun insertAsync(entity: DiscussionTopic): Long {
        val _result = _dao.insertAsync(entity)
        return _result
    }
    override fun insertList(entityList: List<DiscussionTopic>) {
        // The whole list goes to _dao in one call, so how an empty list is handled is up to the
        // delegate.
        _dao.insertList(entityList)
    }
    override fun updateList(entityList: List<DiscussionTopic>) {
        _dao.updateList(entityList)
    }
    override fun update(entity: DiscussionTopic) {
        _dao.update(entity)
    }
    override suspend fun insertListAsync(entityList: List<DiscussionTopic>) {
        _dao.insertListAsync(entityList)
    }
    override suspend fun updateListAsync(entityList: List<DiscussionTopic>) {
        _dao.updateListAsync(entityList)
    }
    
}
