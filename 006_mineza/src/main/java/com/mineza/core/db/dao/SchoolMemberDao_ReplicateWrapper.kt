/*
 * Intercepts writes to school member rows on their way to the wrapped dao, while read queries and
 * replication calls pass straight through. Inserts give a uid to entities that lack one, using the
 * primary key manager fetched from the root of _db on each call. Every insert and update stamps
 * schoolMemberLct with the current time on the caller's own object before delegating.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.SchoolMemberWithPerson

/**
 * Wraps a SchoolMemberDao: assigns primary keys from the root database's primary key manager and
 * sets the last-changed time on entities before delegating to the wrapped dao.
 */
class SchoolMemberDao_ReplicateWrapper(
    private val _db: DoorDatabase,
    private val _dao: SchoolMemberDao
) : SchoolMemberDao() {

    /**
     * Replication calls are forwarded unchanged, with no key assignment or time stamping.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override fun findByUidAsync(schoolMemberUid: Long): SchoolMember? {
        return _dao.findByUidAsync(schoolMemberUid)
    }

    override suspend fun updateAsync(entity: SchoolMember): Int {
        // Overwrites any last-changed time the caller had already set on this entity.
        entity.schoolMemberLct = systemTimeInMillis()
        return _dao.updateAsync(entity)
    }

    override suspend fun findBySchoolAndPersonAndRole(
        schoolUid: Long,
        personUid: Long,
        role: Int,
        timeFilter: Long
    ): List<SchoolMember> {
        return _dao.findBySchoolAndPersonAndRole(schoolUid, personUid, role, timeFilter)
    }

    override fun findAllActiveMembersBySchoolAndRoleUid(
        schoolUid: Long,
        role: Int,
        sortOrder: Int,
        searchQuery: String,
        accountPersonUid: Long
    ): DoorDataSourceFactory<Int, SchoolMemberWithPerson> {
        return _dao.findAllActiveMembersBySchoolAndRoleUid(schoolUid, role, sortOrder, searchQuery,
        accountPersonUid)
    }

    override suspend fun findAllTest(
        schoolUid: Long,
        role: Int,
        searchQuery: String
    ): List<SchoolMemberWithPerson> {
        return _dao.findAllTest(schoolUid, role, searchQuery)
    }

    override fun insert(entity: SchoolMember): Long {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        // A uid of 0 means unassigned; a nonzero uid is kept as given, so an entity with uid 42 is
        // stored as 42, while one with uid 0 gets the manager's next id.
        if(entity.schoolMemberUid == 0L) {
            val _newPk = _pkManager.nextId(200)
            entity.schoolMemberUid = _newPk
        }
        // Stamped after the key is settled and before delegation, so the stored row carries it.
        entity.schoolMemberLct = systemTimeInMillis()
        _dao.insert(entity)
        // Returns the uid held on the entity; the wrapped insert's own return value is not used.
        return entity.schoolMemberUid
    }


    override suspend fun insertAsync(entity: SchoolMember): Long {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        if(entity.schoolMemberUid == 0L) {
            // Same key rule as insert, but obtains the id by suspending instead of blocking.
            val _newPk = _pkManager.nextIdAsync(200)
            entity.schoolMemberUid = _newPk
        }
        entity.schoolMemberLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.schoolMemberUid
    }

    override fun insertList(entityList: List<SchoolMember>) {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if(it.schoolMemberUid == 0L) {
                val _newPk = _pkManager.nextId(200)
                it.schoolMemberUid = _newPk
                _generatedPks.add(_newPk)
            }
            // The time is read once per entity, so items in one list can carry slightly different
            // times.
            it.schoolMemberLct = systemTimeInMillis()
        }
        // The whole list is delegated in one call; nothing is returned, so callers read new uids
        // from their own entities.
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<SchoolMember>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            // Only the time is set and uids are left alone, so every item must already have its
            // key.
            it.schoolMemberLct = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }

    override fun update(entity: SchoolMember) {
        // Same stamping as updateAsync, but the wrapped call's result is not returned.
        entity.schoolMemberLct = systemTimeInMillis()
        _dao.update(entity)
    }

}
