/*
 * Wraps a ClazzDao and forwards every call to the wrapped _dao, except the methods that change one
 * Clazz row, which throw IllegalStateException without calling the delegate. Queries, live data,
 * paging factories and permission checks come straight from the wrapped DAO. The wrapper holds no
 * state of its own, so no call order is needed. The throwing set also covers
 * updateSchoolOnClazzUid and updateClazzAttendanceAverageAsync, which are not plain single-entity
 * insert or update calls.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzWithDisplayDetails
import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool
import com.mineza.lib.db.entities.ClazzWithListDisplayDetails
import com.mineza.lib.db.entities.ClazzWithSchool

import java.sql.SQLException

/**
 * Read-only wrapper for a syncable entity type. Methods that would insert or update a single
 * entity of the syncable entity type throw an IllegalStateException. Read operations and list
 * insert/update operations are passed through.
 */
class ClazzDao_DbSyncableReadOnlyWrapper(private val _dao: ClazzDao) : ClazzDao() {
    
    /**
     * Forwards the lookup directly, so it throws the same InterruptedException or SQLException as
     * the wrapped DAO.
     */
    @Throws(InterruptedException::class, SQLException::class)
    override fun findByUid(uid: Long): Clazz? {
        return _dao.findByUid(uid)
    }
    
    /**
     * The LiveData object comes from the wrapped DAO, so observers follow that DAO's query without
     * any extra layer.
     */
    override fun findByUidLive(uid: Long): DoorLiveData<Clazz?> {
        return _dao.findByUidLive(uid)
    }
    
    override suspend fun findByClazzCode(code: String): Clazz? {
        return _dao.findByClazzCode(code)
    }
    
    override fun findAllLive(): DoorLiveData<List<Clazz>> {
        return _dao.findAllLive()
    }
    
    @Throws(InterruptedException::class, SQLException::class)
    override fun findAll(): List<Clazz> {
        return _dao.findAll()
    }
    
    override suspend fun findByUidAsync(uid: Long): Clazz? {
        return _dao.findByUidAsync(uid)
    }
    
    override suspend fun findByUidWithHolidayCalendarAsync(uid: Long): ClazzWithHolidayCalendarAndSchool? {
        return _dao.findByUidWithHolidayCalendarAsync(uid)
    }
    
    /**
     * Throws before touching _dao, so nothing is written. A caller with one entity can pass
     * listOf(entity) to updateListAsync, which does go through.
     */
    override suspend fun updateAsync(entity: Clazz): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    
    override suspend fun findAllClazzesBySchool(schoolUid: Long): List<Clazz> {
        return _dao.findAllClazzesBySchool(schoolUid)
    }
    
    override fun findAllClazzesBySchoolLive(schoolUid: Long): DataSource.Factory<Int, Clazz> {
        return _dao.findAllClazzesBySchoolLive(schoolUid)
    }
    
    /**
     * With the Nothing return type, the compiler treats any call as never returning, so code after
     * such a call is unreachable.
     */
    override suspend fun updateSchoolOnClazzUid(clazzUid: Long, schoolUid: Long): Nothing {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    
    override fun findClazzesWithPermission(searchQuery: String, personUid: Long, excludeSchoolUid: Long, sortOrder: Int, filter: Int, currentTime: Long, permission: Long): DataSource.Factory<Int, ClazzWithListDisplayDetails> {
        return _dao.findClazzesWithPermission(searchQuery, personUid, excludeSchoolUid, sortOrder, filter, currentTime, permission)
    }
    
    @Throws(InterruptedException::class, SQLException::class)
    override fun findByClazzName(name: String): List<Clazz> {
        return _dao.findByClazzName(name)
    }
    
    /**
     * Blocked for every clazzUid, because recalculating the attendance average would write to the
     * Clazz row.
     */
    override suspend fun updateClazzAttendanceAverageAsync(clazzUid: Long): Nothing {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    
    /**
     * A permission check only reads, so it goes through unchanged with all three arguments in the
     * same order.
     */
    override suspend fun personHasPermissionWithClazz(accountPersonUid: Long, clazzUid: Long, permission: Long): Boolean {
        return _dao.personHasPermissionWithClazz(accountPersonUid, clazzUid, permission)
    }
    
    override fun getClazzWithDisplayDetails(clazzUid: Long): DoorLiveData<ClazzWithDisplayDetails?> {
        return _dao.getClazzWithDisplayDetails(clazzUid)
    }
    
    override fun findClazzesWithEffectiveHolidayCalendarAndFilter(filterUid: Long): List<ClazzWithHolidayCalendarAndSchool> {
        return _dao.findClazzesWithEffectiveHolidayCalendarAndFilter(filterUid)
    }
    
    override suspend fun getClazzWithSchool(clazzUid: Long): ClazzWithSchool? {
        return _dao.getClazzWithSchool(clazzUid)
    }
    
    /**
     * Throws even though the list variant passes. For example, insertList(listOf(clazz)) reaches
     * the wrapped DAO, while insert(clazz) fails here.
     */
    override fun insert(entity: Clazz): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    
    override suspend fun insertAsync(entity: Clazz): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    
    /**
     * Hands the list to the delegate as given, so an empty list or duplicate entities are handled
     * however the wrapped DAO handles them.
     */
    override fun insertList(entityList: List<Clazz>) {
        _dao.insertList(entityList)
    }
    
    override fun updateList(entityList: List<Clazz>) {
        _dao.updateList(entityList)
    }
    
    /**
     * Blocks a single synchronous update in the same way as updateAsync, with the same message.
     */
    override fun update(entity: Clazz) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    
    override suspend fun insertListAsync(entityList: List<Clazz>) {
        _dao.insertListAsync(entityList)
    }
    
    override suspend fun updateListAsync(entityList: List<Clazz>) {
        _dao.updateListAsync(entityList)
    }
}
