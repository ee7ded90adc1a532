/*
 * Wraps a HolidayDao so that reads by holiday calendar uid and the list-based insert and update
 * calls pass straight through to it, while single-entity inserts and updates and updateActiveByUid
 * throw IllegalStateException instead of touching the database. Through this wrapper, Holiday rows
 * can be changed only in bulk via the list methods.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Holiday

public class HolidayDao_DbSyncableReadOnlyWrapper(
  private val _dao: HolidayDao
) : HolidayDao() {
  public override fun findByHolidayCalendaUid(holidayCalendarUid: Long): List<Holiday> {
    return _dao.findByHolidayCalendaUid(holidayCalendarUid)
  }

  public override suspend fun findByHolidayCalendaUidAsync(holidayCalendarUid: Long): List<Holiday> {
    return _dao.findByHolidayCalendaUidAsync(holidayCalendarUid)
  }

  /**
   * The uid and flag are ignored; every call fails before reaching the wrapped DAO.
   */
  public override fun updateActiveByUid(holidayUid: Long, active: Boolean) {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  public override suspend fun updateAsync(entity: Holiday) {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  public override fun insert(entity: Holiday): Long {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  public override suspend fun insertAsync(entity: Holiday): Long {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  /**
   * List writes go to the wrapped DAO unchanged, so an empty list reaches it as is.
   */
  public override fun insertList(entityList: List<Holiday>) {
    _dao.insertList(entityList)
  }

  public override fun updateList(entityList: List<Holiday>) {
    _dao.updateList(entityList)
  }

  public override fun update(entity: Holiday) {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  public override suspend fun insertListAsync(entityList: List<Holiday>) {
    _dao.insertListAsync(entityList)
  }

  public override suspend fun updateListAsync(entityList: List<Holiday>) {
    _dao.updateListAsync(entityList)
  }
}
