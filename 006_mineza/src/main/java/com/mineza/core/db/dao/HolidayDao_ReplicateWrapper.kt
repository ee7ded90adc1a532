/*
 * Wraps a HolidayDao so that writes go through extra steps first. Insert methods and updateAsync
 * give a Holiday whose holUid is 0 a key from the root database's primary key manager. All write
 * methods set holLct to the current time, then pass the same objects to the wrapped DAO. Entities
 * are changed in place, so callers see the new uid and time on their own objects. Reads and
 * replicate calls pass straight through unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.Holiday

/**
 * Assigns primary keys (where missing) and last-changed times before delegating to the wrapped DAO.
 */
class HolidayDao_ReplicateWrapper(private val _db: DoorDatabase, private val _dao: HolidayDao) :
        HolidayDao() {
    /**
     * Pure pass-through: replication needs no key or timestamp handling here.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId = newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override fun findByHolidayCalendaUid(holidayCalendarUid: Long): List<Holiday> {
        return _dao.findByHolidayCalendaUid(holidayCalendarUid = holidayCalendarUid)
    }

    override suspend fun findByHolidayCalendaUidAsync(holidayCalendarUid: Long): List<Holiday> {
        return _dao.findByHolidayCalendaUidAsync(holidayCalendarUid = holidayCalendarUid)
    }

    override fun updateActiveByUid(
        holidayUid: Long,
        active: Boolean,
        changeTime: Long
    ) {
        _dao.updateActiveByUid(holidayUid = holidayUid, active = active, changeTime = changeTime)
    }

    override suspend fun updateAsync(entity: Holiday) {
        val pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        // A holUid of 0 counts as "no key yet". Any nonzero uid is kept as given, so callers can
        // supply their own keys.
        if(entity.holUid == 0L) {
            val newPk = pkManager.nextIdAsync(99)
            entity.holUid = newPk
        }
        // Stamped after the key is set and before delegating, so the wrapped DAO always receives a
        // current holLct.
        entity.holLct = systemTimeInMillis()
        _dao.updateAsync(entity)
    }

    /**
     * Returns entity.holUid and ignores what _dao.insert returns. For example, an entity arriving
     * with holUid 0 returns the value nextId(99) produced.
     */
    override fun insert(entity: Holiday): Long {
        val pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        if(entity.holUid == 0L) {
            val newPk = pkManager.nextId(99)
            entity.holUid = newPk
        }
        entity.holLct = systemTimeInMillis()
        _dao.insert(entity)
        return entity.holUid
    }

    override suspend fun insertAsync(entity: Holiday): Long {
        val pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        if(entity.holUid == 0L) {
            val newPk = pkManager.nextIdAsync(99)
            entity.holUid = newPk
        }
        entity.holLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.holUid
    }

    override fun insertList(entityList: List<Holiday>) {
        val pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        val generatedPks = mutableListOf<Long>()
         // systemTimeInMillis is called once per entity, so entities in one list may get slightly
         // different holLct values.
         entityList.iterator().forEach {
            if(it.holUid == 0L) {
                val newPk = pkManager.nextId(99)
                it.holUid = newPk
                generatedPks += newPk
            }
            it.holLct = systemTimeInMillis()
         }
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<Holiday>) {
        val generatedPks = mutableListOf<Long>()
         // List updates only refresh holLct. Entities with holUid 0 are not given keys here.
         entityList.iterator().forEach {
            it.holLct = systemTimeInMillis()
         }
        _dao.updateList(entityList)
    }

    /**
     * Unlike updateAsync, this synchronous update assigns no key even when holUid is 0.
     */
    override fun update(entity: Holiday) {
        entity.holLct = systemTimeInMillis()
        _dao.update(entity)
    }

    override suspend fun insertListAsync(entityList: List<Holiday>) {
        val pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        val generatedPks = mutableListOf<Long>()
        // Keys are requested one at a time with the suspending nextIdAsync, in list order.
        entityList.iterator().forEach {
            if(it.holUid == 0L) {
                val newPk = pkManager.nextIdAsync(99)
                it.holUid = newPk
                generatedPks += newPk
            }
            it.holLct = systemTimeInMillis()
        }
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<Holiday>) {
        val generatedPks = mutableListOf<Long>()
        entityList.iterator().forEach {
            it.holLct = systemTimeInMillis()
        }
        _dao.updateListAsync(entityList)
    }
}
