/*
 * Guards a HolidayCalendarDao. Every call forwards to _dao except the four single-entity writes
 * (insert, insertAsync, update and updateAsync), which throw before _dao is touched.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendarWithNumEntries

/**
 * Wraps a HolidayCalendarDao so that reads and list writes pass through to the wrapped DAO, while
 * single-entity writes throw an IllegalStateException.
 */
class HolidayCalendarDao_DbSyncableReadOnlyWrapper(private val _dao: HolidayCalendarDao) : HolidayCalendarDao() {

    /**
     * Throws before the argument is read, so nothing reaches the wrapped DAO and no count is
     * returned.
     */
    override suspend fun updateAsync(entity: HolidayCalendar): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun findByUid(uid: Long): HolidayCalendar? {
        return _dao.findByUid(uid)
    }

    override suspend fun findByUidAsync(uid: Long): HolidayCalendar? {
        return _dao.findByUidAsync(uid)
    }

    override fun findAllHolidaysWithEntriesCount(): DataSource.Factory<Int,HolidayCalendarWithNumEntries> {
        return _dao.findAllHolidaysWithEntriesCount()
    }

    /**
     * Forwards unchanged, like insertList and updateList, so whole-list writes still reach the
     * database through this wrapper.
     */
    override fun replaceList(list: List<HolidayCalendar>) {
        _dao.replaceList(list)
    }

    override fun findAllHolidaysLiveData(): DoorLiveData<List<HolidayCalendar>> {
        return _dao.findAllHolidaysLiveData()
    }

    override fun findByUidLive(uid: Long): DoorLiveData<HolidayCalendar?> {
        return _dao.findByUidLive(uid)
    }

    /**
     * Same guard as updateAsync, so no Long key is ever returned from here.
     */
    override fun insert(entity: HolidayCalendar): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: HolidayCalendar): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insertList(entityList: List<HolidayCalendar>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<HolidayCalendar>) {
        _dao.updateList(entityList)
    }

    /**
     * The guard covers both update and updateAsync, while updateList forwards.
     */
    override fun update(entity: HolidayCalendar) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
