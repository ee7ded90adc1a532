/*
 * Wraps a ScheduleDao and forwards every call to the delegate, preparing Schedule entities before
 * each write. Insert and upsert calls first give any entity whose scheduleUid is 0 a key from the
 * root database's primary key manager, then set scheduleLastChangedTime to the current time.
 * Update calls only set the timestamp, and queries pass straight through unchanged.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.Schedule
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName", "USELESS_CAST", "UNUSED_VARIABLE")
public class ScheduleDao_DoorWrapper(
  private val _db: RoomDatabase,
  private val _dao: ScheduleDao,
) : ScheduleDao() {
  /**
   * Returns the uid the entity holds after the call rather than the delegate's result, so a caller
   * passing uid 0 gets the newly generated key and finds it set on the same object.
   */
  public override fun insert(entity: Schedule): Long {
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    // Zero marks an unassigned key; any nonzero uid is kept as given and is not checked for
    // duplicates here.
    if(entity.scheduleUid == 0L) {
      val _newPk = _pkManager.nextId(21)
      entity.scheduleUid = _newPk
    }
    
    // Set on every insert, including entities that arrived with a uid.
    entity.scheduleLastChangedTime = systemTimeInMillis()
    _dao.insert(entity)
    return entity.scheduleUid
  }

  /**
   * A zero uid is not replaced here, only the timestamp is set.
   */
  public override suspend fun updateAsync(entity: Schedule): Int {
    entity.scheduleLastChangedTime = systemTimeInMillis()
    return _dao.updateAsync(entity)
  }

  /**
   * Keys are taken one at a time in list order, and each entity gets its own clock reading, so
   * timestamps within one batch can differ.
   */
  public override suspend fun upsertListAsync(entities: List<Schedule>) {
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    val _generatedPks = mutableListOf<Long>()
    entities.forEach {
      if(it.scheduleUid == 0L) {
        val _newPk = _pkManager.nextIdAsync(21)
        it.scheduleUid = _newPk
        _generatedPks += it.scheduleUid
      }
      
      it.scheduleLastChangedTime = systemTimeInMillis()
    }
    _dao.upsertListAsync(entities)
  }

  /**
   * Forwards changeTime as given; no clock reading is taken.
   */
  public override suspend fun updateScheduleActivated(
    scheduleUid: Long,
    active: Boolean,
    changeTime: Long,
  ) {
    _dao.updateScheduleActivated(scheduleUid, active, changeTime)
  }

  public override fun findByUid(uid: Long): Schedule? = _dao.findByUid(uid)

  public override suspend fun findByUidAsync(uid: Long): Schedule? = _dao.findByUidAsync(uid)

  public override fun findAllSchedulesByClazzUid(clazzUid: Long): PagingSource<Int, Schedule> =
      _dao.findAllSchedulesByClazzUid(clazzUid)

  public override fun findAllSchedulesByClazzUidAsList(clazzUid: Long): List<Schedule> =
      _dao.findAllSchedulesByClazzUidAsList(clazzUid)

  public override fun findAllSchedulesByClazzUidAsLiveList(clazzUid: Long): Flow<List<Schedule>> =
      _dao.findAllSchedulesByClazzUidAsLiveList(clazzUid)

  public override suspend fun findAllSchedulesByClazzUidAsync(clazzUid: Long): List<Schedule> =
      _dao.findAllSchedulesByClazzUidAsync(clazzUid)

  /**
   * Follows the same steps as insert, but nextIdAsync lets key generation suspend.
   */
  public override suspend fun insertAsync(entity: Schedule): Long {
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    if(entity.scheduleUid == 0L) {
      val _newPk = _pkManager.nextIdAsync(21)
      entity.scheduleUid = _newPk
    }
    
    entity.scheduleLastChangedTime = systemTimeInMillis()
    _dao.insertAsync(entity)
    return entity.scheduleUid
  }

  /**
   * Entities are changed in place before the single batch insert; an empty list still reaches the
   * delegate.
   */
  public override fun insertList(entityList: List<Schedule>) {
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      if(it.scheduleUid == 0L) {
        val _newPk = _pkManager.nextId(21)
        it.scheduleUid = _newPk
        _generatedPks += it.scheduleUid
      }
      
      it.scheduleLastChangedTime = systemTimeInMillis()
    }
    _dao.insertList(entityList)
  }

  public override fun update(entity: Schedule) {
    entity.scheduleLastChangedTime = systemTimeInMillis()
    _dao.update(entity)
  }
}
