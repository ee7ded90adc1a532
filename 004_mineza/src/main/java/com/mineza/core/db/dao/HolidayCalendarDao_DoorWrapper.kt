/*
 * Wraps a HolidayCalendarDao so that each write prepares its entities before delegating. Inserts
 * and list writes ask the root database's primary key manager for a new key with nextId(28) or
 * nextIdAsync(28) when umCalendarUid is 0, and every insert, replace and update sets umCalendarLct
 * to the current system time. Paging, flow and find calls pass to the dao unchanged. Entities are
 * changed in place, so callers see the assigned uid and timestamp on their own objects.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase

import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendarWithNumEntries

import kotlinx.coroutines.flow.Flow

class HolidayCalendarDao_DoorWrapper(private val _db: RoomDatabase, private val _dao: HolidayCalendarDao): HolidayCalendarDao()  {

    override fun findAllHolidaysWithEntriesCount(): PagingSource<Int, HolidayCalendarWithNumEntries> {
        
        return _dao.findAllHolidaysWithEntriesCount()
        
    }

    override fun replaceList(list: List<HolidayCalendar>) {
        
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        
        // Only entries still holding uid 0 get a new key. A nonzero uid from the caller is kept.
        // For example, with uids [0, 7], only the first entry is given a key.
        list.forEach { entityVal ->
            if(entityVal.umCalendarUid == 0L) {
                val _newPk = _pkManager.nextId(28)
                entityVal.umCalendarUid = _newPk
                _generatedPks.add(_newPk)
            }
            // The timestamp is read separately for each entry, so entries in one list may carry
            // slightly different values.
            entityVal.umCalendarLct = systemTimeInMillis()
            
        }
        _dao.replaceList(list)
        
    }

    override fun findAllHolidaysLiveData(): Flow<List<HolidayCalendar>> {
        
        return _dao.findAllHolidaysLiveData()
        
    }

    override fun findByUidLive(uid: Long): Flow<HolidayCalendar?> {
        
        return _dao.findByUidLive(uid)
        
    }

    /**
     * Updates stamp the modification time but never assign a key. The entity is expected to
     * already have its uid.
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

    override fun insert(entity: HolidayCalendar): Long {
        
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        
        // 0 marks an unassigned uid. Any other value is written as given.
        if(entity.umCalendarUid == 0L) {
            val _newPk = _pkManager.nextId(28)
            entity.umCalendarUid = _newPk
        }
        
        entity.umCalendarLct = systemTimeInMillis()
        
        _dao.insert(entity)
        
        // Returns the uid now on the entity, whether it was just generated or supplied by the
        // caller, rather than a value from the dao insert.
        return entity.umCalendarUid
        
    }

    override suspend fun insertAsync(entity: HolidayCalendar): Long {
        
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        
        if(entity.umCalendarUid == 0L) {
            // This is the suspending counterpart of the key request in insert. The rest of the
            // steps are the same as in insert.
            val _newPk = _pkManager.nextIdAsync(28)
            entity.umCalendarUid = _newPk
        }
        
        entity.umCalendarLct = systemTimeInMillis()
        
        _dao.insertAsync(entity)
        
        return entity.umCalendarUid
        
    }

    override fun insertList(entityList: List<HolidayCalendar>) {
        
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        
        // This follows the same key and timestamp pass as replaceList before the dao's bulk
        // insert.
        entityList.forEach { entityVal ->
            if(entityVal.umCalendarUid == 0L) {
                val _newPk = _pkManager.nextId(28)
                entityVal.umCalendarUid = _newPk
                _generatedPks.add(_newPk)
            }
            entityVal.umCalendarLct = systemTimeInMillis()
            
        }
        _dao.insertList(entityList)
        
    }

    override fun update(entity: HolidayCalendar) {
        // The time is stamped before delegating, so the stored row carries the new umCalendarLct.
        entity.umCalendarLct = systemTimeInMillis()
        _dao.update(entity)
    }

}
