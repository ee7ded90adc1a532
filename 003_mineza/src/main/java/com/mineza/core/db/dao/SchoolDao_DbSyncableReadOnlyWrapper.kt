/*
 * Wraps a SchoolDao so that query methods and list writes go straight to the wrapped instance,
 * while single-entity inserts and updates throw IllegalStateException instead of reaching the
 * database.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolWithHolidayCalendar
import com.mineza.lib.db.entities.SchoolWithMemberCountAndLocation

/**
 * Each query method passes its arguments to _dao unchanged, so nulls, paging and results are
 * exactly those of the wrapped DAO.
 */
class SchoolDao_DbSyncableReadOnlyWrapper(private val _dao: SchoolDao) : SchoolDao() {
  override suspend fun findByUidAsync(schoolUid: Long): School? {
    return _dao.findByUidAsync(schoolUid)
  }

  override suspend fun findByUidWithHolidayCalendarAsync(uid: Long): SchoolWithHolidayCalendar? {
    return _dao.findByUidWithHolidayCalendarAsync(uid)
  }

  override suspend fun findBySchoolCode(code: String): School? {
    return _dao.findBySchoolCode(code)
  }

  override suspend fun personHasPermissionWithSchool(accountPersonUid: Long, schoolUid: Long,
      permission: Long): Boolean {
    return _dao.personHasPermissionWithSchool(accountPersonUid, schoolUid, permission)
  }

  override fun findAllActiveSchoolWithMemberCountAndLocationName(searchBit: String,
      personUid: Long, permission: Long, sortOrder: Int): DataSource.Factory<Int,
      SchoolWithMemberCountAndLocation> {
    return _dao.findAllActiveSchoolWithMemberCountAndLocationName(searchBit, personUid, permission,
        sortOrder)
  }

  override suspend fun updateAsync(entity: School): Int {
    // This throws before any database work. updateAsync, insert, insertAsync and update all fail
    // the same way, so single School writes have to go through another path.
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  override fun insert(entity: School): Long {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  override suspend fun insertAsync(entity: School): Long {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  override fun insertList(entityList: List<School>) {
    // Unlike the single-entity writes, list writes are forwarded to _dao, and that includes an
    // empty list.
    _dao.insertList(entityList)
  }

  override fun updateList(entityList: List<School>) {
    _dao.updateList(entityList)
  }

  override fun update(entity: School) {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }
}
