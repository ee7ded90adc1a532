/*
 * Wraps a ClazzAssignmentContentJoinDao so that writes get a primary key and a last-changed time
 * before they reach _dao. Inserts fill cacjUid from the root database's key manager when it is 0,
 * then set cacjLct to the current time. Updates only set cacjLct. The two content queries and the
 * replication hooks pass to _dao with their arguments and results unchanged. Entities are changed
 * in place, so callers see the assigned keys on their own objects.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ClazzAssignmentContentJoin
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

class ClazzAssignmentContentJoinDao_ReplicateWrapper(private val _db: DoorDatabase, private val _dao: ClazzAssignmentContentJoinDao): ClazzAssignmentContentJoinDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    /**
     * The same clazzAssignmentUid and personUid reach _dao, and its list is returned as is.
     */
    override suspend fun findAllContentByClazzAssignmentUidAsync(clazzAssignmentUid: Long, personUid: Long): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        return _dao.findAllContentByClazzAssignmentUidAsync(clazzAssignmentUid, personUid)
    }

    /**
     * Returns _dao's Int-keyed paging data source factory itself, without wrapping it.
     */
    override fun findAllContentByClazzAssignmentUidDF(clazzAssignmentUid: Long, personUid: Long): DoorDataSourceFactory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        return _dao.findAllContentByClazzAssignmentUidDF(clazzAssignmentUid, personUid)
    }

    override fun insert(entity: ClazzAssignmentContentJoin): Long {
        val _pkManager = (getDoorPrimaryKeyManager(_db.getRootDatabase()))
        // A uid of 0 means unset. Any other value is kept, so an entity with uid 7 is inserted as
        // 7.
        if(entity.cacjUid == 0L){
            // nextId gets 521 here, where the ChatMember wrapper passes 128.
            entity.cacjUid  = _pkManager.nextId(521)
        }
        entity.cacjLct = systemTimeInMillis()
        _dao.insert(entity)
        return entity.cacjUid
    }

    override suspend fun insertAsync(entity: ClazzAssignmentContentJoin): Long {
        val _pkManager = (getDoorPrimaryKeyManager(_db.getRootDatabase()))
        if(entity.cacjUid == 0L){
            // Same steps as insert, but the key call suspends instead of blocking.
            entity.cacjUid  = _pkManager.nextIdAsync(521)
        }
        entity.cacjLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.cacjUid
    }

    override fun insertList(entityList: List<ClazzAssignmentContentJoin>) {
        val _generatedPks = mutableListOf<Long>()
        val _pkManager = (getDoorPrimaryKeyManager(_db.getRootDatabase()))
        for(_entity in entityList) {
            // Only zero uids draw a key, so a list with uids 0, 5, 0 draws two keys.
            if(_entity.cacjUid == 0L){
                val _newUid = _pkManager.nextId(521)
                _entity.cacjUid  = _newUid
                _generatedPks += _newUid
            }
            _entity.cacjLct = systemTimeInMillis()
        }
        // The list goes to _dao only after every entity is prepared. If nextId throws partway, the
        // earlier entities are already changed and nothing is inserted.
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzAssignmentContentJoin>) {
        val _generatedPks = mutableListOf<Long>()
        for(_entity in entityList) {
            _entity.cacjLct = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }

    override fun update(entity: ClazzAssignmentContentJoin) {
        // Updates never touch cacjUid, so an entity still holding 0 is passed on with 0.
        entity.cacjLct = systemTimeInMillis()
        _dao.update(entity)
    }
}
