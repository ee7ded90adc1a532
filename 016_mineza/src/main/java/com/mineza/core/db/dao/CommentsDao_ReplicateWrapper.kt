/*
 * Wraps a CommentsDao so that writes get a primary key and a fresh last-change time before they
 * reach the wrapped _dao. Reads, the replication calls and updateInActiveByCommentUid pass
 * straight through unchanged. Inserts take a new commentsUid from the primary key manager of the
 * root database reached from _db, but only when the entity's uid is still 0, and updates only
 * restamp commentsLct. The stamping is done in place on the caller's own objects before the
 * delegate runs, so callers see the assigned uid and time afterwards.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.RoomDatabase

import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.CommentsWithPerson

/**
 * _db is used only to reach the primary key manager, and _dao does all of the storage work.
 */
class CommentsDao_ReplicateWrapper(private val _db: RoomDatabase, private val _dao: CommentsDao): CommentsDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        return _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        return _dao.replicateOnChange()
    }

    /**
     * Reads need no stamping, so these forwards return the delegate's result as is, and a null
     * from findByUidAsync comes back as null.
     */
    override fun findByUidAsync(uid: Long): Comments? {
        return _dao.findByUidAsync(uid)
    }

    override fun findPublicByEntityTypeAndUidLive(entityType: Int, entityUid: Long):
            DataSource.Factory<Int, CommentsWithPerson> {
        return _dao.findPublicByEntityTypeAndUidLive(entityType, entityUid)
    }

    override fun findPrivateByEntityTypeAndUidAndForPersonLive(entityType: Int, entityUid: Long, personUid: Long):
            DataSource.Factory<Int, CommentsWithPerson> {
        return _dao.findPrivateByEntityTypeAndUidAndForPersonLive(entityType, entityUid, personUid)
    }

    override fun findPrivateByEntityTypeAndUidAndForPersonLive2(entityType: Int, entityUid: Long, submitterUid: Long):
            DataSource.Factory<Int, CommentsWithPerson> {
        return _dao.findPrivateByEntityTypeAndUidAndForPersonLive2(entityType, entityUid, submitterUid)
    }

    override fun findPrivateByEntityTypeAndUidAndPersonLive(entityType: Int, entityUid: Long, personUid: Long):
            DataSource.Factory<Int, CommentsWithPerson> {
        return _dao.findPrivateByEntityTypeAndUidAndPersonLive(entityType, entityUid, personUid)
    }

    override fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive(entityType: Int, entityUid: Long,
                                                                               personFrom: Long):
            DataSource.Factory<Int, CommentsWithPerson> {
        return _dao.findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive(entityType, entityUid, personFrom)
    }

    override fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(entityType: Int, entityUid: Long,
                                                                               personFrom: Long, personTo: Long):
            List<CommentsWithPerson> {
        return _dao.findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(entityType,
                entityUid, personFrom, personTo)
    }

    /**
     * No entity passes through here to be stamped, so the change time is whatever the caller
     * supplies.
     */
    override suspend fun updateInActiveByCommentUid(uid: Long, inActive: Boolean, changeTime: Long) {
        return _dao.updateInActiveByCommentUid(uid, inActive, changeTime)
    }

    override fun insert(entity: Comments): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        // A uid of 0 marks an entity that has no key yet. An entity with commentsUid 0 gets the
        // next id, while one that already holds 42 keeps 42 and is inserted under it.
        if(entity.commentsUid == 0L) {
            // The value 208 is passed as given, and every key request in this class uses the same
            // value.
            val _newPk = _pkManager.nextId(208)
            entity.commentsUid = _newPk
        }
        // The time is set on every insert, whether or not a key was assigned, and before the
        // delegate call so that the stored row carries it.
        entity.commentsLct = systemTimeInMillis()
        _dao.insert(entity)
        // Returns the uid held by the entity, either assigned here or already present, rather than
        // the value _dao.insert returns.
        return entity.commentsUid
    }

    override suspend fun insertAsync(entity: Comments): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.commentsUid == 0L) {
            val _newPk = _pkManager.nextIdAsync(208)
            entity.commentsUid = _newPk
        }
        entity.commentsLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.commentsUid
    }

    override fun insertList(entityList: List<Comments>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        // Each entity is keyed and stamped in turn, and then the whole list goes to the delegate
        // in one call. The clock is read once per entity, so items in one list can get slightly
        // different commentsLct values.
        entityList.forEach {
            if(it.commentsUid == 0L) {
                val _newPk = _pkManager.nextId(208)
                it.commentsUid = _newPk
                _generatedPks.add(_newPk)
            }
            it.commentsLct = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<Comments>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            // Updates keep whatever commentsUid the entities already have, and only the change
            // time is refreshed.
            it.commentsLct = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }

    override fun update(entity: Comments) {
        entity.commentsLct = systemTimeInMillis()
        _dao.update(entity)
    }

    override suspend fun insertListAsync(entityList: List<Comments>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        // This is the suspending form of insertList, with the same per-entity rules and
        // nextIdAsync for the keys.
        entityList.forEach {
            if(it.commentsUid == 0L) {
                val _newPk = _pkManager.nextIdAsync(208)
                it.commentsUid = _newPk
                _generatedPks.add(_newPk)
            }
            it.commentsLct = systemTimeInMillis()
        }
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<Comments>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            it.commentsLct = systemTimeInMillis()
        }
        _dao.updateListAsync(entityList)
    }
}
