/*
 * Wraps an ActivityLangMapEntryDao so that list upserts get a fresh last-modified time before
 * reaching the wrapped DAO, while the other calls pass straight through with their arguments
 * unchanged.
 */
package com.mineza.core.db.dao.xapi

import androidx.room.RoomDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.xapi.ActivityLangMapEntry

public class ActivityLangMapEntryDao_DoorWrapper(
    private val _db: RoomDatabase,
    private val _dao: ActivityLangMapEntryDao,
) : ActivityLangMapEntryDao() {
  /**
   * Sets almeLastMod on each entity in place, reading the clock once per entity, then hands the
   * same list to the wrapped DAO; an empty list goes through untouched.
   */
  public override suspend fun upsertList(entities: List<ActivityLangMapEntry>): Unit {
    val _generatedPks = mutableListOf<Long>()
    entities.forEach { ActivityLangMapEntry ->
      ActivityLangMapEntry.almeLastMod = systemTimeInMillis()
    }
    _dao.upsertList(entities = entities)
  }

  public override suspend
      /**
       * The caller's almeLastMod is passed on as given; unlike upsertList, no timestamp is set
       * here.
       */
      fun upsertIfInteractionEntityExists(almeActivityUid: Long, almeHash: Long,
      almePropName: String?, almeLangCode: String?, almeValue: String?, almeAieHash: Long,
      almeLastMod: Long): Unit = _dao.upsertIfInteractionEntityExists(almeActivityUid = almeActivityUid, almeHash = almeHash, almePropName = almePropName, almeLangCode = almeLangCode, almeValue = almeValue, almeAieHash = almeAieHash, almeLastMod = almeLastMod)

  public override suspend
      fun updateIfChanged(almeActivityUid: Long, almeHash: Long, almeValue: String?,
      almeLastMod: Long): Unit = _dao.updateIfChanged(almeActivityUid = almeActivityUid, almeHash =
      almeHash, almeValue = almeValue, almeLastMod = almeLastMod)

  public override suspend fun findAllByActivityUid(activityUid: Long): List<ActivityLangMapEntry> =
      _dao.findAllByActivityUid(activityUid = activityUid)
}
