/*
 * Serves ScheduledCheck reads and list writes by passing them to the wrapped _dao. The
 * single-entity insert, insertAsync, update and deleteCheck throw IllegalStateException and never
 * reach it. So writes through this wrapper must go through insertList or updateList.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ScheduledCheck

class ScheduledCheckDao_DbSyncableReadOnlyWrapper(
    private val _dao: ScheduledCheckDao,


) : ScheduledCheckDao() {
  
  override fun deleteCheck(scheduledCheck: ScheduledCheck) {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
    
  }
  
  override fun findPendingLogsWithoutScheduledCheck(checkType: Int, fromDate: Long): List<ClazzLog>  =
      _dao.findPendingLogsWithoutScheduledCheck(checkType, fromDate)
  
  override fun findByUid(uid: Long): ScheduledCheck?  = _dao.findByUid(uid)
  
  override fun insert(entity: ScheduledCheck):
      Long {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
    
  }
  
  override suspend fun insertAsync(entity: ScheduledCheck):
      Long {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
    
  }
  
  /**
   * Unlike insert, list insertion passes straight through to the wrapped DAO, so a one-element
   * list still reaches the database.
   */
  override fun insertList(entityList: List<ScheduledCheck>) {
    _dao.insertList(entityList)
    
  }
  
  override fun updateList(entityList: List<ScheduledCheck>) {
    _dao.updateList(entityList)
    
  }
  
  override fun update(entity: ScheduledCheck) {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
    
  }
  
  
}
