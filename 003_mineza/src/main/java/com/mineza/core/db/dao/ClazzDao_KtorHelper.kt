/*
 * Declares the read queries of ClazzDao again, with a clientId Int added as the last parameter of
 * each. Results come back as plain values or lists rather than DoorLiveData or DataSource.Factory,
 * so a caller gets one snapshot per call. This interface declares no insert or update methods.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzWithDisplayDetails
import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool
import com.mineza.lib.db.entities.ClazzWithListDisplayDetails
import com.mineza.lib.db.entities.ClazzWithSchool

public interface ClazzDao_KtorHelper {
    
    /**
     * findByUidLive here returns a plain nullable Clazz, not DoorLiveData, so any change after the
     * call is not reported.
     */
    fun findByUid(uid: Long, clientId: Int): Clazz?
    
    fun findByUidLive(uid: Long, clientId: Int): Clazz?
    
    suspend fun findByClazzCode(code: String, clientId: Int): Clazz?
    
    fun findAllLive(clientId: Int): List<Clazz>
    
    /**
     * Gives one list of every row at call time, like findAllLive below it, which also drops the
     * live wrapper.
     */
    fun findAll(clientId: Int): List<Clazz>
    
    suspend fun findByUidAsync(uid: Long, clientId: Int): Clazz?
    
    suspend fun findByUidWithHolidayCalendarAsync(uid: Long, clientId: Int): ClazzWithHolidayCalendarAndSchool?
    
    suspend fun findAllClazzesBySchool(schoolUid: Long, clientId: Int): List<Clazz>
    
    /**
     * Paging uses explicit offset and limit Int arguments placed before clientId, instead of the
     * DataSource.Factory that ClazzDao returns.
     */
    fun findAllClazzesBySchoolLive(schoolUid: Long, offset: Int, limit: Int, clientId: Int): List<Clazz>
    
    /**
     * Takes the same seven filter and sort arguments as ClazzDao, in the same order, followed by
     * offset, limit and clientId.
     */
    fun findClazzesWithPermission(searchQuery: String, personUid: Long, excludeSchoolUid: Long, sortOrder: Int, filter: Int, currentTime: Long, permission: Long, offset: Int, limit: Int, clientId: Int): List<ClazzWithListDisplayDetails>
    
    fun findByClazzName(name: String, clientId: Int): List<Clazz>
    
    /**
     * Returns a nullable snapshot instead of DoorLiveData. Null stands for no matching row at call
     * time.
     */
    fun getClazzWithDisplayDetails(clazzUid: Long, clientId: Int): ClazzWithDisplayDetails?
    
    fun findClazzesWithEffectiveHolidayCalendarAndFilter(filterUid: Long, clientId: Int): List<ClazzWithHolidayCalendarAndSchool>
    
    suspend fun getClazzWithSchool(clazzUid: Long, clientId: Int): ClazzWithSchool?
}
