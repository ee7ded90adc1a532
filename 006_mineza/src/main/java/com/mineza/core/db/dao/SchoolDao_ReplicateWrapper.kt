/*
 * Wraps another SchoolDao and passes every query and replication call straight through to it.
 * Before any insert or update, it stamps each School's last-change time with the current clock. On
 * insert it also takes a primary key from the root database's key manager when schoolUid is 0, so
 * callers get a usable uid back. The wrapped DAO is called only after these fields are set, so it
 * sees the final values.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolWithHolidayCalendar
import com.mineza.lib.db.entities.SchoolWithMemberCountAndLocation

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
class SchoolDao_ReplicateWrapper(
    private val _db: DoorDatabase,
    private val _dao: SchoolDao
) : SchoolDao() {

    /**
     * Replication calls get no key or time stamping.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override suspend fun findByUidAsync(schoolUid: Long): School? {
        return _dao.findByUidAsync(
            schoolUid = schoolUid,
        )
    }

    override suspend fun findByUidWithHolidayCalendarAsync(uid: Long): SchoolWithHolidayCalendar? {
        return _dao.findByUidWithHolidayCalendarAsync(
            uid = uid,
        )
    }

    override suspend fun findBySchoolCode(code: String): School? {
        return _dao.findBySchoolCode(
            code = code,
        )
    }

    override suspend fun findBySchoolCodeFromWeb(code: String): School? {
        return _dao.findBySchoolCodeFromWeb(
            code = code,
        )
    }

    override suspend fun personHasPermissionWithSchool(
        accountPersonUid: Long,
        schoolUid: Long,
        permission: Long,
    ): Boolean {
        return _dao.personHasPermissionWithSchool(
            accountPersonUid = accountPersonUid,
            schoolUid = schoolUid,
            permission = permission,
        )
    }

    override fun findAllActiveSchoolWithMemberCountAndLocationName(
        searchBit: String,
        personUid: Long,
        permission: Long,
        sortOrder: Int,
    ): DoorDataSourceFactory<Int, SchoolWithMemberCountAndLocation> {
        return _dao.findAllActiveSchoolWithMemberCountAndLocationName(
            searchBit = searchBit,
            personUid = personUid,
            permission = permission,
            sortOrder = sortOrder,
        )
    }

    override suspend fun updateAsync(entity: School): Int {
        // The time is set before delegating so the stored row carries it, and the wrapped DAO's
        // update count is returned unchanged.
        entity.schoolLct = systemTimeInMillis()
        return _dao.updateAsync(
            entity = entity,
        )
    }

    /**
     * Returns the entity's own schoolUid, either the caller's non-zero value or the one just
     * generated, and ignores what the wrapped insert returns.
     */
    override fun insert(entity: School): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        // Zero means no key yet: a School with schoolUid 0 gets nextId(164), while one with 42
        // keeps 42.
        if (entity.schoolUid == 0L) {
            val _newPk = _pkManager.nextId(164)
            entity.schoolUid = _newPk

        }
        entity.schoolLct = systemTimeInMillis()
        _dao.insert(
            entity = entity,
        )
        return entity.schoolUid
    }

    /**
     * Same steps as insert, but the key comes from the suspending nextIdAsync so this can run
     * inside coroutines.
     */
    override suspend fun insertAsync(entity: School): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if (entity.schoolUid == 0L) {
            val _newPk = _pkManager.nextIdAsync(164)
            entity.schoolUid = _newPk

        }
        entity.schoolLct = systemTimeInMillis()
        _dao.insertAsync(
            entity = entity,
        )
        return entity.schoolUid
    }

    /**
     * Keys are assigned and times stamped on the caller's objects in place, and then the whole
     * list goes to the wrapped DAO in one call.
     */
    override fun insertList(entityList: List<School>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if (it.schoolUid == 0L) {
                val _newPk = _pkManager.nextId(164)
                it.schoolUid = _newPk

                _generatedPks += _newPk

            }
            // The clock is read once per entity, so entities in one list can get slightly
            // different times.
            it.schoolLct = systemTimeInMillis()
        }
        _dao.insertList(
            entityList = entityList,
        )
    }

    /**
     * Updates only refresh the change time; keys are neither checked nor generated here.
     */
    override fun updateList(entityList: List<School>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            it.schoolLct = systemTimeInMillis()
        }
        _dao.updateList(
            entityList = entityList,
        )
    }

    override fun update(entity: School) {
        entity.schoolLct = systemTimeInMillis()
        _dao.update(
            entity = entity,
        )
    }


}
