/*
 * Wraps another ReportDao and passes every query and write through to it, adding bookkeeping only
 * on writes that take Report entities. Before an insert, list insert or replace, any Report whose
 * reportUid is 0 gets a new key from the root database's primary key manager. Each entity-taking
 * insert, update and replace also sets reportLct to the current system time before delegating. The
 * entities are changed in place, so callers see the assigned uid and timestamp afterwards.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.Report
import kotlinx.coroutines.flow.Flow

class ReportDao_DoorWrapper(
    private val _db: RoomDatabase,
    private val _dao: ReportDao
) : ReportDao() {
  override fun getResults(query: SupportSQLiteQuery): List<Report> = _dao.getResults(query)

  override fun findAllActiveReport(
    searchBit: String,
    personUid: Long,
    sortOrder: Int,
    isTemplate: Boolean
  ): PagingSource<Int, Report> = _dao.findAllActiveReport(searchBit,personUid,sortOrder,isTemplate)

  override suspend fun findByUid(entityUid: Long): Report? = _dao.findByUid(entityUid)

  /**
   * Only the timestamp is set here; the uid is passed on as given, even when it is 0.
   */
  override suspend fun updateAsync(entity: Report) {
    entity.reportLct = systemTimeInMillis()
    _dao.updateAsync(entity)
  }

  override fun findByUidLive(uid: Long): Flow<Report?> = _dao.findByUidLive(uid)

  override fun findAllActiveReportLive(isTemplate: Boolean): Flow<List<Report>> =
      _dao.findAllActiveReportLive(isTemplate)

  override fun findAllActiveReportList(isTemplate: Boolean): List<Report> =
      _dao.findAllActiveReportList(isTemplate)

  override fun findByUidList(uidList: List<Long>): List<Long> = _dao.findByUidList(uidList)

  override suspend fun toggleVisibilityReportItems(
    toggleVisibility: Boolean,
    selectedItem: List<Long>,
    updateTime: Long
  ) {
    // The update time comes from the caller, not the system clock, and no entity fields are
    // touched.
    _dao.toggleVisibilityReportItems(toggleVisibility,selectedItem,updateTime)
  }

  override fun replaceList(entityList: List<Report>) {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach{
      // A uid already set, such as 42, is kept; only 0 counts as unassigned.
      if(it.reportUid == 0L) {
        val _newPk = _pkManager.nextId(101)
        it.reportUid = _newPk
        _generatedPks += _newPk
      }
      // The clock is read once per item, so entities in one list may get slightly different
      // reportLct values.
      it.reportLct = systemTimeInMillis()
    }
    _dao.replaceList(entityList)
  }

  override fun insert(entity: Report): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    if(entity.reportUid == 0L) {
      val _newPk = _pkManager.nextId(101)
          entity.reportUid = _newPk
      
    }
    entity.reportLct = systemTimeInMillis()
    _dao.insert(entity)
    // Returns the uid stored on the entity, either the caller's or the newly assigned one, not a
    // value from the inner insert.
    return entity.reportUid
  }

  override suspend fun insertAsync(entity: Report): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    if(entity.reportUid == 0L) {
      // Uses the asynchronous key request because this method is a suspend function.
      val _newPk = _pkManager.nextIdAsync(101)
          entity.reportUid = _newPk
      
    }
    entity.reportLct = systemTimeInMillis()
    _dao.insertAsync(entity)
    return entity.reportUid
  }

  override fun insertList(entityList: List<Report>) {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach{
      if(it.reportUid == 0L) {
        val _newPk = _pkManager.nextId(101)
        it.reportUid = _newPk
        _generatedPks += _newPk
      }
      it.reportLct = systemTimeInMillis()
    }
    _dao.insertList(entityList)
  }

  override fun update(entity: Report) {
    entity.reportLct = systemTimeInMillis()
    _dao.update(entity)
  }
}
