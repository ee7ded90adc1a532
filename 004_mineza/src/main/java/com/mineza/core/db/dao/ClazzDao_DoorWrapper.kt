/*
 * Wraps a ClazzDao so that reads go straight to the delegate while writes first prepare the
 * entity. Before an insert, a clazzUid of 0 is replaced by an id from the root database's primary
 * key manager, and every insert or update stamps clazzLct with the current system time. The entity
 * object passed in is changed in place, so callers see the assigned uid and timestamp afterwards.
 * The uid and timestamp are set before the delegate call, so the stored row carries them.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource

import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.Clazz

/**
 * _db is used only to reach the root database's primary key manager, while _dao receives every
 * call once any field changes are done.
 */
class ClazzDao_DoorWrapper(private val _db: androidx.room.RoomDatabase, private val _dao: ClazzDao): ClazzDao() {

    /**
     * Query methods such as this one add nothing: arguments and results pass through to the
     * delegate unchanged, and Flows and the PagingSource come straight from it.
     */
    override fun findByUid(uid: Long): Clazz? {
        return _dao.findByUid(uid)
    }

    override fun findByUidLive(uid: Long): kotlinx.coroutines.flow.Flow<com.mineza.lib.db.entities.Clazz?> {
        return _dao.findByUidLive(uid)
    }

    override suspend fun findByClazzCode(code: String): com.mineza.lib.db.entities.Clazz? {
        return _dao.findByClazzCode(code)
    }

    override suspend fun findByClazzCodeFromWeb(code: String): com.mineza.lib.db.entities.Clazz? {
        return _dao.findByClazzCodeFromWeb(code)
    }

    override fun findAllLive(): kotlinx.coroutines.flow.Flow<List<com.mineza.lib.db.entities.Clazz?>> {
        return _dao.findAllLive()
    }

    override fun findAll(): List<com.mineza.lib.db.entities.Clazz?> {
        return _dao.findAll()
    }

    override suspend fun findByUidAsync(clazzUid: Long): com.mineza.lib.db.entities.Clazz? {
        return _dao.findByUidAsync(clazzUid)
    }

    override suspend fun clazzUidExistsAsync(clazzUid: Long): Boolean {
        return _dao.clazzUidExistsAsync(clazzUid)
    }

    override fun findByUidAsFlow(uid: Long): kotlinx.coroutines.flow.Flow<com.mineza.lib.db.entities.Clazz?> {
        return _dao.findByUidAsFlow(uid)
    }

    override suspend fun findByUidWithHolidayCalendarAsync(uid: Long): com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndAndTerminology? {
        return _dao.findByUidWithHolidayCalendarAsync(uid)
    }

    /**
     * Any clazzLct the caller set is overwritten before the update, and the returned number is
     * whatever the delegate reports.
     */
    override suspend fun updateAsync(entity: com.mineza.lib.db.entities.Clazz): Int {
        entity.clazzLct = systemTimeInMillis()
        return _dao.updateAsync(entity)
    }

    override fun findClazzesWithPermission(searchQuery: String, accountPersonUid: Long, excludeSelectedClazzList: List<Long>, sortOrder: Int, filter: Int, currentTime: Long, permission: Long): PagingSource<Int, com.mineza.lib.db.entities.ClazzWithListDisplayDetails> {
        return _dao.findClazzesWithPermission(searchQuery, accountPersonUid, excludeSelectedClazzList, sortOrder, filter, currentTime, permission)
    }

    override suspend fun getClassNamesFromListOfIds(ids: List<Long>): List<com.mineza.lib.db.entities.UidAndLabel> {
        return _dao.getClassNamesFromListOfIds(ids)
    }

    override fun findByClazzName(name: String): List<com.mineza.lib.db.entities.Clazz?> {
        return _dao.findByClazzName(name)
    }

    override suspend fun updateClazzAttendanceAverageAsync(clazzUid: Long, timeChanged: Long) {
        _dao.updateClazzAttendanceAverageAsync(clazzUid, timeChanged)
    }

    override fun clazzAndDetailPermissionsAsFlow(accountPersonUid: Long, clazzUid: Long): kotlinx.coroutines.flow.Flow<com.mineza.lib.db.composites.ClazzAndDetailPermissions?> {
        return _dao.clazzAndDetailPermissionsAsFlow(accountPersonUid, clazzUid)
    }

    override fun getClazzWithDisplayDetails(clazzUid: Long, currentTime: Long, accountPersonUid: Long): kotlinx.coroutines.flow.Flow<com.mineza.lib.db.composites.ClazzAndDisplayDetails?> {
        return _dao.getClazzWithDisplayDetails(clazzUid, currentTime, accountPersonUid)
    }

    override fun findClazzesWithEffectiveHolidayCalendarAndFilter(filterUid: Long): List<com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndAndTerminology> {
        return _dao.findClazzesWithEffectiveHolidayCalendarAndFilter(filterUid)
    }

    override fun getTitleByUidAsFlow(clazzUid: Long): kotlinx.coroutines.flow.Flow<String?> {
        return _dao.getTitleByUidAsFlow(clazzUid)
    }

    override fun getClazzNameAndTerminologyAsFlow(clazzUid: Long): kotlinx.coroutines.flow.Flow<com.mineza.lib.db.composites.ClazzNameAndTerminology?> {
        return _dao.getClazzNameAndTerminologyAsFlow(clazzUid)
    }

    override fun getClazzNameAsFlow(clazzUid: Long): kotlinx.coroutines.flow.Flow<String?> {
        return _dao.getClazzNameAsFlow(clazzUid)
    }

    override suspend fun getClazzTimeZoneByClazzUidAsync(clazzUid: Long): String? {
        return _dao.getClazzTimeZoneByClazzUidAsync(clazzUid)
    }

    override suspend fun getCoursesByName(names: List<String>): List<com.mineza.lib.db.entities.Clazz?> {
        return _dao.getCoursesByName(names)
    }

    override suspend fun findOneRosterUserClazzes(accountPersonUid: Long, filterByEnrolledMemberPersonUid: Long): List<com.mineza.lib.db.entities.Clazz> {
        return _dao.findOneRosterUserClazzes(accountPersonUid, filterByEnrolledMemberPersonUid)
    }

    /**
     * Returns the uid the entity ends up with, not the delegate's result, which is discarded. An
     * entity arriving with clazzUid 0 gets a freshly generated id, while one arriving with
     * clazzUid 42 keeps 42, and 42 is returned.
     */
    override fun insert(entity: com.mineza.lib.db.entities.Clazz): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager ;
        // Zero marks an entity without a key, and any non-zero uid, including a negative one, is
        // kept as given.
        if(entity.clazzUid == 0L){
            // The argument 6 is passed to the key manager as is, and the same value is used in
            // each insert path of this class.
            val _newPk = _pkManager.nextId(6)
            entity.clazzUid  = _newPk
        }
        entity.clazzLct = systemTimeInMillis()
        _dao.insert(entity)
        return entity.clazzUid
    }

    /**
     * Follows the same steps as insert, but gets the key from the suspending nextIdAsync and waits
     * for the delegate's insertAsync before returning the uid.
     */
    override suspend fun insertAsync(entity: com.mineza.lib.db.entities.Clazz): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager ;
        if(entity.clazzUid == 0L){
            val _newPk = _pkManager.nextIdAsync(6)
            entity.clazzUid  = _newPk
        }
        entity.clazzLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.clazzUid
    }

    /**
     * Each entity is prepared in the loop before one delegate call receives the whole list, so
     * every row already has its uid and time, and an empty list still reaches the delegate. The
     * clock is read once per entity, so timestamps within one list can differ.
     */
    override fun insertList(entityList: List<com.mineza.lib.db.entities.Clazz>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager ;
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if(it.clazzUid == 0L){
                val _newPk = _pkManager.nextId(6)
                it.clazzUid  = _newPk
                _generatedPks += _newPk
            }
            it.clazzLct = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    /**
     * Like updateAsync, this stamps clazzLct before delegating, but unlike insert it never assigns
     * a uid, so an entity with clazzUid 0 is passed on as it is.
     */
    override fun update(entity: com.mineza.lib.db.entities.Clazz) {
        entity.clazzLct = systemTimeInMillis()
        _dao.update(entity)
    }

}
