/*
 * Wraps a HolidayCalendarDao and forwards every call to it. Before writes it stamps umCalendarLct
 * with the current system time. On inserts and replaceList it also assigns a primary key when
 * umCalendarUid is 0. Keys come from the root database's primary key manager, which is reached
 * through the wrapped RoomDatabase. Reads and the replicate methods pass straight through.
 */
package com.mineza.core.db.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.RoomDatabase

import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendarWithNumEntries

/**
 * _db is used only to reach the primary key manager, and _dao performs the actual database work.
 */
class HolidayCalendarDao_ReplicateWrapper(
    private val _db: RoomDatabase,
    private val _dao: HolidayCalendarDao
) : HolidayCalendarDao() {
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override fun findAllHolidaysWithEntriesCount(): DataSource.Factory<Int, HolidayCalendarWithNumEntries> {
        return _dao.findAllHolidaysWithEntriesCount()
    }

    /**
     * Entities are changed in place, so the caller's objects carry the new keys afterwards. For
     * example, with uids 0 and 5, the first gets a key from nextId and the second keeps 5; both
     * get a fresh timestamp.
     */
    override fun replaceList(list: List<HolidayCalendar>) {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        val _generatedPks = mutableListOf<Long>()
        list.forEach {
            if (it.umCalendarUid == 0L) {
                val _newPk = _pkManager.nextId(28)
                it.umCalendarUid = _newPk
                _generatedPks.add(_newPk)
            }
            // The time is read separately for each element, so items in one list can get slightly
            // different stamps.
            it.umCalendarLct = systemTimeInMillis()
        }
        _dao.replaceList(list)
    }

    override fun findAllHolidaysLiveData(): LiveData<List<HolidayCalendar>> {
        return _dao.findAllHolidaysLiveData()
    }

    override fun findByUidLive(uid: Long): LiveData<HolidayCalendar> {
        return _dao.findByUidLive(uid)
    }

    /**
     * Only the timestamp is set here, so an entity with uid 0 is passed on with uid 0.
     */
    override suspend fun updateAsync(entity: HolidayCalendar): Int {
        entity.umCalendarLct = systemTimeInMillis()
        return _dao.updateAsync(entity)
    }

    override suspend fun findByUid(uid: Long): HolidayCalendar? {
        return _dao.findByUid(uid)
    }

    override suspend fun findByUidAsync(uid: Long): HolidayCalendar? {
        return _dao.findByUidAsync(uid)
    }

    /**
     * The result is the entity's uid: either the caller's nonzero value or the generated one.
     * Whatever the wrapped insert returns is ignored.
     */
    override fun insert(entity: HolidayCalendar): Long {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        if (entity.umCalendarUid == 0L) {
            val _newPk = _pkManager.nextId(28)
            entity.umCalendarUid = _newPk
        }
        // The stamp is set after any key is assigned and before the write, so the stored row
        // carries both values.
        entity.umCalendarLct = systemTimeInMillis()
        _dao.insert(entity)
        return entity.umCalendarUid
    }

    override suspend fun insertAsync(entity: HolidayCalendar): Long {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        if (entity.umCalendarUid == 0L) {
            // The suspending nextIdAsync is used so that key generation suspends rather than
            // blocks inside this coroutine.
            val _newPk = _pkManager.nextIdAsync(28)
            entity.umCalendarUid = _newPk
        }
        entity.umCalendarLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.umCalendarUid
    }

    override fun insertList(entityList: List<HolidayCalendar>) {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if (it.umCalendarUid == 0L) {
                val _newPk = _pkManager.nextId(28)
                it.umCalendarUid = _newPk
                _generatedPks.add(_newPk)
            }
            it.umCalendarLct = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    /**
     * As with update, no key is assigned, and each entity gets its own timestamp before the
     * wrapped DAO writes the list.
     */
    override fun updateList(entityList: List<HolidayCalendar>) {
        entityList.forEach {
            it.umCalendarLct = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }

    override fun update(entity: HolidayCalendar) {
        entity.umCalendarLct = systemTimeInMillis()
        _dao.update(entity)
    }
}
