/*
 * Wraps another DiscussionTopicDao so that writes get primary keys and change times set before
 * being passed on, while reads and replication calls go straight through. Each insert or replace
 * asks the root database's primary key manager for a new uid when discussionTopicUid is 0. It then
 * stamps discussionTopicLct with the current system time and delegates to the wrapped dao. Update
 * paths only restamp the time. Entities passed in are changed in place, so callers see the
 * assigned uid and time on their own objects.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.DiscussionTopic
import com.mineza.lib.db.entities.DiscussionTopicListDetail

/**
 * _db is used only to reach its root database for the key manager, and _dao does the actual
 * storage.
 */
class DiscussionTopicDao_ReplicateWrapper(private val _db: DoorDatabase, private val _dao: DiscussionTopicDao):
        DiscussionTopicDao() {
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override fun getListOfTopicsByDiscussion(discussionUid: Long):
            DoorDataSourceFactory<Int, DiscussionTopicListDetail> =
        _dao.getListOfTopicsByDiscussion(discussionUid)
    override suspend fun getTopicsByClazz(clazzUid: Long): List<DiscussionTopic> =
        _dao.getTopicsByClazz(clazzUid)
    override fun getDiscussionTopicByUid(discussionTopicUid: Long):
            DoorLiveData<DiscussionTopic?> =
        _dao.getDiscussionTopicByUid(discussionTopicUid)
    override suspend fun updateActiveByUid(uid: Long, active: Boolean, changeTime: Long) {
        _dao.updateActiveByUid(uid, active, changeTime)
    }

    override suspend fun replaceListAsync(list: List<DiscussionTopic>) {
        val _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        val _generatedPks = mutableListOf<Long>()
        list.forEach {
            // Only a uid of 0 counts as unset, so any nonzero uid is kept as given.
            if (it.discussionTopicUid == 0L) {
                // 131 is the table id used by the primary key manager for DiscussionTopic
                val _newPk = _pkManager.nextIdAsync(131)
                it.discussionTopicUid = _newPk
                _generatedPks += _newPk
            }
            // The time is set on every entity, new or existing. Each call reads the clock again,
            // so entities in one list can get slightly different values.
            it.discussionTopicLct = systemTimeInMillis()
        }
        _dao.replaceListAsync(list)
    }

    override fun insert(entity: DiscussionTopic): Long {
        val _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        // For example, an entity with uid 0 gets the next id for table 131 and that id is
        // returned, while an entity with uid 42 keeps and returns 42.
        if (entity.discussionTopicUid == 0L) {
            val _newPk = _pkManager.nextId(131)
            entity.discussionTopicUid = _newPk
        }
        entity.discussionTopicLct = systemTimeInMillis()
        _dao.insert(entity)
        // The result is read back from the entity, not taken from the wrapped dao's insert.
        return entity.discussionTopicUid
    }

    override suspend fun insertAsync(entity: DiscussionTopic): Long {
        val _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        if (entity.discussionTopicUid == 0L) {
            val _newPk = _pkManager.nextIdAsync(131)
            entity.discussionTopicUid = _newPk
        }
        entity.discussionTopicLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.discussionTopicUid
    }

    override fun insertList(entityList: List<DiscussionTopic>) {
        val _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if (it.discussionTopicUid == 0L) {
                val _newPk = _pkManager.nextId(131)
                it.discussionTopicUid = _newPk
                _generatedPks += _newPk
            }
            it.discussionTopicLct = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<DiscussionTopic>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            // Updates never assign a uid, so an entity whose uid is 0 is passed on unchanged apart
            // from its time.
            it.discussionTopicLct = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }

    override fun update(entity: DiscussionTopic) {
        entity.discussionTopicLct = systemTimeInMillis()
        _dao.update(entity)
    }

    override suspend fun insertListAsync(entityList: List<DiscussionTopic>) {
        val _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if (it.discussionTopicUid == 0L) {
                val _newPk = _pkManager.nextIdAsync(131)
                it.discussionTopicUid = _newPk
                _generatedPks += _newPk
            }
            it.discussionTopicLct = systemTimeInMillis()
        }
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<DiscussionTopic>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            it.discussionTopicLct = systemTimeInMillis()
        }
        _dao.updateListAsync(entityList)
    }

}
