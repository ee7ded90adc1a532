/*
 * Wraps a ReportDao so that reads, template replication and the visibility toggle go straight to
 * the wrapped _dao. Each insert, replace and update first stamps reportLct with
 * systemTimeInMillis(). The insert and replace paths also give any Report whose reportUid is 0 a
 * key before delegating, so the wrapped dao receives entities whose keys are already set. Entities
 * are changed in place, so callers see the new uid and timestamp on the objects they passed in.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorQuery
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.Report

@Suppress("LocalVariableName")
public class ReportDao_ReplicateWrapper(
  private val _db: DoorDatabase,
  private val _dao: ReportDao
) : ReportDao() {
  public override suspend fun replicateOnNewNodeTemplates(newNodeId: Long) {
    _dao.replicateOnNewNodeTemplates(newNodeId)
  }

  public override suspend fun replicateOnChangeTemplates() {
    _dao.replicateOnChangeTemplates()
  }

  public override fun getResults(query: DoorQuery): List<Report> = _dao.getResults(query)

  public override fun findAllActiveReport(
    searchBit: String,
    personUid: Long,
    sortOrder: Int,
    isTemplate: Boolean
  ): DoorDataSourceFactory<Int, Report> = _dao.findAllActiveReport(searchBit,
      personUid, sortOrder, isTemplate)

  public override suspend fun findByUid(entityUid: Long): Report? = _dao.findByUid(entityUid)

  /**
   * Stamps the last-changed time on the caller's object before the wrapped dao writes it, and
   * leaves the uid as it is.
   */
  public override suspend fun updateAsync(entity: Report): Unit {
    entity.reportLct = systemTimeInMillis()
    _dao.updateAsync(entity)
  }

  public override fun findByUidLive(uid: Long): DoorLiveData<Report?> =
      _dao.findByUidLive(uid)

  public override fun findAllActiveReportLive(isTemplate: Boolean): DoorLiveData<List<Report>> =
      _dao.findAllActiveReportLive(isTemplate)

  public override fun findAllActiveReportList(isTemplate: Boolean): List<Report> =
      _dao.findAllActiveReportList(isTemplate)

  public override fun findByUidList(uidList: List<Long>): List<Long> =
      _dao.findByUidList(uidList)

  /**
   * Passes through unchanged, so the rows touched here get updateTime from the caller rather than
   * a time taken by this wrapper.
   */
  public override suspend fun toggleVisibilityReportItems(
    toggleVisibility: Boolean,
    selectedItem: List<Long>,
    updateTime: Long
  ): Unit = _dao.toggleVisibilityReportItems(toggleVisibility, selectedItem, updateTime)

  public override fun replaceList(entityList: List<Report>): Unit {
    // Keys are drawn from the primary key manager of the root database rather than from _db
    // itself.
    val _pkManager = (_db.getRootDatabase() as DoorDatabase).getDoorPrimaryKeyManager()
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      // Only a uid of 0 counts as unset; for example, a list with uids 0 and 42 gets one new key
      // for the first entity and keeps 42 for the second.
      if (it.reportUid == 0L) {
        val _newPk = _pkManager.nextId(101)
        it.reportUid = _newPk
        _generatedPks.add(_newPk)
      }
      it.reportLct = systemTimeInMillis()
    }
    _dao.replaceList(entityList)
  }

  public override fun insert(entity: Report): Long {
    val _pkManager = (_db.getRootDatabase() as DoorDatabase).getDoorPrimaryKeyManager()
    if (entity.reportUid == 0L) {
      val _newPk = _pkManager.nextId(101)
      entity.reportUid = _newPk
    }
    entity.reportLct = systemTimeInMillis()
    _dao.insert(entity)
    // Returns the uid held on the entity, not a value from the wrapped insert, so an entity passed
    // in with uid 42 returns 42.
    return entity.reportUid
  }

  public override suspend fun insertAsync(entity: Report): Long {
    val _pkManager = (_db.getRootDatabase() as DoorDatabase).getDoorPrimaryKeyManager()
    if (entity.reportUid == 0L) {
      // Follows the same rule as insert, but fetches the key with the suspending nextIdAsync.
      entity.reportUid = _pkManager.nextIdAsync(101)
    }
    entity.reportLct = systemTimeInMillis()
    _dao.insertAsync(entity)
    return entity.reportUid
  }

  public override fun insertList(entityList: List<Report>): Unit {
    val _pkManager = (_db.getRootDatabase() as DoorDatabase).getDoorPrimaryKeyManager()
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      if (it.reportUid == 0L) {
        val _newPk = _pkManager.nextId(101)
        it.reportUid = _newPk
        _generatedPks.add(_newPk)
      }
      it.reportLct = systemTimeInMillis()
    }
    _dao.insertList(entityList)
  }

  /**
   * Updates never assign keys, and each entity gets a fresh reportLct. The time is taken per item,
   * so stamps within one list can differ.
   */
  public override fun updateList(entityList: List<Report>): Unit {
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      it.reportLct = systemTimeInMillis()
    }
    _dao.updateList(entityList)
  }

  public override fun update(entity: Report): Unit {
    entity.reportLct = systemTimeInMillis()
    _dao.update(entity)
  }
}
