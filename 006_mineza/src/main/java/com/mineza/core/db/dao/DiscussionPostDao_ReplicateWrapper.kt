/*
 * Wraps another DiscussionPostDao and passes every query and replication call straight to it,
 * adding work only around writes. Each insert and update first stamps discussionPostLct with the
 * current time on the caller's own entity objects. Inserts also give a post a key from the root
 * database's primary key manager when discussionPostUid is 0, then return that uid. The wrapper
 * keeps no state of its own beyond the database and the wrapped DAO.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.DiscussionPost
import com.mineza.lib.db.entities.DiscussionPostWithDetails

class DiscussionPostDao_ReplicateWrapper(
    private val _db: DoorDatabase,
    private val _dao: DiscussionPostDao
) : DiscussionPostDao(){
  
  /**
   * Replication calls are passed on unchanged, with no timestamps or keys added.
   */
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }
  
  override fun getPostsByDiscussionTopic(discussionTopicUid: Long):
      DoorDataSourceFactory<Int, DiscussionPostWithDetails> = _dao
      .getPostsByDiscussionTopic(discussionTopicUid)
  
  override suspend fun getPostTitle(postUid: Long): String? = _dao.getPostTitle(postUid)
  
  override suspend fun findByUid(uid: Long): DiscussionPost? = _dao.findByUid(uid)
  
  override suspend fun findWithDetailsByUid(uid: Long): DiscussionPostWithDetails? =
      _dao.findWithDetailsByUid(uid)
  
  override fun findWithDetailsByUidLive(uid: Long): DoorLiveData<DiscussionPostWithDetails?> =
      _dao.findWithDetailsByUidLive(uid)
  
  override suspend fun updateAsync(entity: DiscussionPost): Int {
    // The timestamp is written into the passed object, so the caller sees the new value after the
    // call.
    entity.discussionPostLct = systemTimeInMillis()
    return _dao.updateAsync(entity)
  }
  
  override fun insert(entity: DiscussionPost): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    // Only 0 counts as unset; a nonzero uid chosen by the caller is kept as it is.
    if(entity.discussionPostUid == 0L) {
      val _newPk = _pkManager.nextId(132)
      entity.discussionPostUid = _newPk
    }

    entity.discussionPostLct = systemTimeInMillis()
    _dao.insert(entity)
    // The entity's uid is returned rather than the delegate's result, so both generated and
    // supplied keys come back to the caller.
    return entity.discussionPostUid
  }
  
  override suspend fun insertAsync(entity: DiscussionPost): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    if(entity.discussionPostUid == 0L) {
      // This is the suspending form of the same key assignment used by insert.
      val _newPk = _pkManager.nextIdAsync(132)
      entity.discussionPostUid = _newPk
    }

    entity.discussionPostLct = systemTimeInMillis()
    _dao.insertAsync(entity)
    return entity.discussionPostUid
  }
  
  override fun insertList(entityList: List<DiscussionPost>) {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      
      if(it.discussionPostUid == 0L) {
        val _newPk = _pkManager.nextId(132)
        it.discussionPostUid = _newPk
        _generatedPks += _newPk
        
      }

      // Each entity reads the clock separately, so posts in one list can get slightly different
      // timestamps.
      it.discussionPostLct = systemTimeInMillis()
    }
    _dao.insertList(entityList)
  }
  
  override fun updateList(entityList: List<DiscussionPost>) {
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      
      // Updates only refresh the timestamp; they never assign keys, so uids must already be set.
      it.discussionPostLct = systemTimeInMillis()
    }
    _dao.updateList(entityList)
  }
  
  override fun update(entity: DiscussionPost) {
    entity.discussionPostLct = systemTimeInMillis()
    _dao.update(entity)
  }
}
