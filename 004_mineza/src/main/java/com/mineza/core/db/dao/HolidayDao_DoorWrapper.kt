/*
 * Forwards every Holiday read and write to the wrapped DAO, and the write methods first change the
 * passed entities in place. Lookups and updateActiveByUid pass straight through, so their rows get
 * no key or holLct stamping here. The paths that assign keys fetch the key manager from the root
 * database on each call rather than from _db itself.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.Holiday

/**
 * Wrapper implementation for HolidayDao. Before delegating inserts and updates to the wrapped DAO,
 * it assigns primary keys to new entities via the DoorPrimaryKeyManager of the root database and
 * sets the last-changed time.
 */
class HolidayDao_DoorWrapper(
    private val _db: RoomDatabase,
    private val _dao: HolidayDao
): HolidayDao() {

    override fun findByHolidayCalendaUid(holidayCalendarUid: Long): List<Holiday> {
        return _dao.findByHolidayCalendaUid(holidayCalendarUid)
    }

    override suspend fun findByHolidayCalendaUidAsync(holidayCalendarUid: Long): List<Holiday> {
        return _dao.findByHolidayCalendaUidAsync(holidayCalendarUid)
    }

    /**
     * The caller supplies changeTime, and nothing here replaces it with the current time.
     */
    override fun updateActiveByUid(holidayUid: Long, active: Boolean, changeTime: Long) {
        _dao.updateActiveByUid(holidayUid, active, changeTime)
    }

    override suspend fun updateAsync(entity: Holiday) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        // A holUid of 0 marks an unsaved entity, and a nonzero key set by the caller is kept.
        if(entity.holUid == 0L)
            entity.holUid = _pkManager.nextIdAsync(99)

        entity.holLct = systemTimeInMillis()
        return _dao.updateAsync(entity)
    }

    override fun insert(entity:Holiday): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.holUid == 0L)
            entity.holUid = _pkManager.nextId(99)
        entity.holLct = systemTimeInMillis()
        _dao.insert(entity)
        // Returns the key held on the entity, not a row id from the wrapped insert: a new entity
        // returns the manager's next id, while one passed with holUid 42 returns 42.
        return entity.holUid
    }

    override suspend fun insertAsync(entity:Holiday): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.holUid == 0L)
            entity.holUid = _pkManager.nextIdAsync(99)
        entity.holLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.holUid
    }

    override fun insertList(entityList: List<Holiday>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if(it.holUid == 0L) {
                it.holUid = _pkManager.nextId(99)
                _generatedPks.add(it.holUid)
            }
            // Each entity calls systemTimeInMillis separately, so holLct values within one list
            // can differ slightly.
            it.holLct = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    override fun update(entity: Holiday) {
        // Unlike updateAsync, this path assigns no key, so an entity with holUid 0 is passed on as
        // it is.
        entity.holLct = systemTimeInMillis()
        return _dao.update(entity)
    }

    override suspend fun insertListAsync(entityList: List<Holiday>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if(it.holUid == 0L) {
                it.holUid = _pkManager.nextIdAsync(99)
                _generatedPks.add(it.holUid)
            }
            it.holLct = systemTimeInMillis()
        }
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<Holiday>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            it.holLct = systemTimeInMillis()
        }
        _dao.updateListAsync(entityList)
    }

}
