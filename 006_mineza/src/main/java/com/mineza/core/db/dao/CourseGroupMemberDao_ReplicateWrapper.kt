/*
 * Intercepts writes to CourseGroupMemberDao so that rows reach the wrapped DAO already carrying a
 * key and a fresh last-change time, while queries and replication calls pass straight through.
 * Inserts draw a key from the root database's primary key manager for any entity whose cgmUid is
 * 0, then stamp cgmLct. Updates only stamp cgmLct. Entities are changed in place, so the caller's
 * objects keep the assigned values after the call.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase

/**
 * Wraps a CourseGroupMemberDao: assigns primary keys and last-change times before delegating to the DAO.
 */
class CourseGroupMemberDao_ReplicateWrapper(
        private val _db: com.mineza.door.DoorDatabase,
        private val _dao: CourseGroupMemberDao) : CourseGroupMemberDao() {
    
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }
    
    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }
    
    override suspend fun findByGroupSetAsync(setUid: Long, clazzUid: Long): kotlin.collections.List<com.mineza.lib.db.entities.CourseGroupMemberPerson> {
        return _dao.findByGroupSetAsync(setUid = setUid, clazzUid = clazzUid)
    }
    
    override suspend fun findByGroupSetOrderedAsync(setUid: Long, clazzUid: Long): kotlin.collections.List<com.mineza.lib.db.entities.CourseGroupMemberPerson> {
        return _dao.findByGroupSetOrderedAsync(setUid = setUid, clazzUid = clazzUid)
    }
    
    override suspend fun findByPersonUid(groupSetUid: Long, studentUid: Long): com.mineza.lib.db.entities.CourseGroupMember? {
        return _dao.findByPersonUid(groupSetUid = groupSetUid, studentUid = studentUid)
    }
    
    override suspend fun insertListAsync(entityList: kotlin.collections.List<com.mineza.lib.db.entities.CourseGroupMember>) {
        // The key manager comes from the root database rather than from _db directly, and is
        // fetched once per call before the loop.
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            // Only a zero uid counts as unset: an entity that arrives with cgmUid 42 keeps 42 and
            // is inserted under that key.
            if(it.cgmUid == 0L) {
                val pk = _pkManager.nextIdAsync(243).also{ pk -> it.cgmUid = pk }
                _generatedPks.add(pk)
            }
            // Each entity reads the clock separately, so entities in one list can carry slightly
            // different cgmLct values.
            it.cgmLct = com.mineza.door.util.systemTimeInMillis()
        }
        _dao.insertListAsync(entityList)
    }
    
    override suspend fun updateListAsync(entityList: kotlin.collections.List<com.mineza.lib.db.entities.CourseGroupMember>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            // Updates never assign keys; an entity with cgmUid 0 is passed on with uid 0 and only
            // its cgmLct refreshed.
            it.cgmLct = com.mineza.door.util.systemTimeInMillis()
        }
        _dao.updateListAsync(entityList)
    }
    
    override fun insert(entity: com.mineza.lib.db.entities.CourseGroupMember): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.cgmUid == 0L) {
            // The blocking nextId is used here because insert is not a suspend function;
            // insertAsync uses nextIdAsync instead.
            val pk = _pkManager.nextId(243).also{ entity.cgmUid = it }
        }
        entity.cgmLct = com.mineza.door.util.systemTimeInMillis()
        _dao.insert(entity)
        // Returns the entity's uid rather than the delegate's result, so the caller gets the
        // generated key, or its own key if cgmUid was nonzero.
        return entity.cgmUid
    }
    
    override suspend fun insertAsync(entity: com.mineza.lib.db.entities.CourseGroupMember): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.cgmUid == 0L) {
            val pk = _pkManager.nextIdAsync(243).also{ entity.cgmUid = it }
        }
        entity.cgmLct = com.mineza.door.util.systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.cgmUid
    }
    
    override fun insertList(entityList: kotlin.collections.List<com.mineza.lib.db.entities.CourseGroupMember>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if(it.cgmUid == 0L) {
                val pk = _pkManager.nextId(243).also{ pk -> it.cgmUid = pk }
                _generatedPks.add(pk)
            }
            it.cgmLct = com.mineza.door.util.systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }
    
    override fun updateList(entityList: kotlin.collections.List<com.mineza.lib.db.entities.CourseGroupMember>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            it.cgmLct = com.mineza.door.util.systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }
    
    override fun update(entity: com.mineza.lib.db.entities.CourseGroupMember) {
        // Stamping happens before delegation so that the stored row carries the new time.
        entity.cgmLct = com.mineza.door.util.systemTimeInMillis()
        _dao.update(entity)
    }
    
}
