/*
 * Wraps a StateEntityDao and passes every read straight to the wrapped instance with its arguments
 * unchanged. The one added behaviour is on writes: upsertAsync stamps each entity's seLastMod with
 * the current system time before handing the list on, so stored rows carry a fresh modification
 * time.
 */
package com.mineza.core.db.dao.xapi

import androidx.room.RoomDatabase

import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.composites.xapi.StateIdAndLastModified
import com.mineza.lib.db.entities.xapi.StateEntity

class StateEntityDao_DoorWrapper(
    private val _db: RoomDatabase,
    private val _dao: StateEntityDao
) : StateEntityDao() {
  override suspend fun upsertAsync(stateEntities: List<StateEntity>): Unit {
    val _generatedPks = mutableListOf<Long>()
    // Mutates the caller's objects in place, calling the clock once per entity, so timestamps
    // within one batch can differ; an empty list stamps nothing but is still forwarded.
    stateEntities.forEach { it.seLastMod = systemTimeInMillis() }
    _dao.upsertAsync(stateEntities = stateEntities)
  }

  /**
   * Read-only lookup, so no timestamping is applied.
   */
  override suspend fun findByActorAndHash(
    accountPersonUid: Long,
    actorUid: Long,
    seHash: Long,
    includeDeleted: Boolean
  ): StateEntity? = _dao.findByActorAndHash(accountPersonUid, actorUid, seHash, includeDeleted)

  /**
   * The nullable registration halves and modifiedSince go through as given; any filtering on them
   * happens in the wrapped dao.
   */
  override suspend fun findByAgentAndActivity(
    accountPersonUid: Long,
    actorUid: Long,
    seActivityUid: Long,
    registrationUuidHi: Long?,
    registrationUuidLo: Long?,
    modifiedSince: Long
  ): List<StateEntity> = _dao.findByAgentAndActivity(accountPersonUid, actorUid, seActivityUid,
      registrationUuidHi, registrationUuidLo, modifiedSince)

  override suspend fun getStateIds(
    accountPersonUid: Long,
    actorUid: Long,
    seActivityUid: Long,
    registrationUuidHi: Long?,
    registrationUuidLo: Long?,
    modifiedSince: Long
  ): List<StateIdAndLastModified> = _dao.getStateIds(accountPersonUid, actorUid, seActivityUid,
      registrationUuidHi, registrationUuidLo, modifiedSince)

  override suspend fun getH5PPreload(
    accountPersonUid: Long,
    actorUid: Long,
    seActivityUid: Long,
    registrationUuidHi: Long?,
    registrationUuidLo: Long?
  ): List<StateEntity> = _dao.getH5PPreload(accountPersonUid, actorUid, seActivityUid,
      registrationUuidHi, registrationUuidLo)
}
