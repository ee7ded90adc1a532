/*
 * Wraps a CourseGroupSetDao and forwards each call to it. Before inserts and updates it first
 * stamps cgsLct with the current system time. An insert whose cgsUid is 0 first takes a key from
 * the root database's DoorPrimaryKeyManager, passing 242. Queries and the replicate calls go
 * straight through.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.RoomDatabase

import com.mineza.door.DoorPrimaryKeyManager
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.CourseGroupSet

class CourseGroupSetDao_ReplicateWrapper(private val _db: RoomDatabase, private val _dao: CourseGroupSetDao): CourseGroupSetDao() {
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override suspend fun updateAsync(entity: CourseGroupSet): Int {
        // Only the timestamp changes; the uid is kept as given.
        entity.cgsLct = systemTimeInMillis()
        return _dao.updateAsync(entity)
    }

    override fun findAllCourseGroupSetForClazz(clazzUid: Long): DataSource.Factory<Int, CourseGroupSet> {
        return _dao.findAllCourseGroupSetForClazz(clazzUid)
    }

    override fun findAllCourseGroupSetForClazzList(clazzUid: Long): List<CourseGroupSet> {
        return _dao.findAllCourseGroupSetForClazzList(clazzUid)
    }

    override suspend fun findByUidAsync(uid: Long): CourseGroupSet? {
        return _dao.findByUidAsync(uid)
    }

    override fun insert(entity: CourseGroupSet): Long {
        // The key manager is fetched from the root database on every insert call.
        val _pkManager= _db.getRootDatabase().getDoorPrimaryKeyManager()
		// A uid of 0 marks a row with no key yet. A row with cgsUid 0 gets nextId(242), and one
		// with 55 keeps 55.
		if(entity.cgsUid == 0L) {
		    entity.cgsUid = _pkManager.nextId(242).also {
		    }
		}
		entity.cgsLct = systemTimeInMillis()
		_dao.insert(entity)
		// Returns the entity's uid, generated or preset, not the wrapped DAO's result.
		return entity.cgsUid
    }

    override suspend fun insertAsync(entity: CourseGroupSet): Long {
        val _pkManager= _db.getRootDatabase().getDoorPrimaryKeyManager()
		if(entity.cgsUid == 0L) {
		    // Suspending form of the same key step, so the coroutine can wait instead of blocking.
		    entity.cgsUid = _pkManager.nextIdAsync(242).also {
		    }
		}
		entity.cgsLct = systemTimeInMillis()
		_dao.insertAsync(entity)
		return entity.cgsUid
    }

    override fun insertList(entityList: List<CourseGroupSet>) {
        val _pkManager= _db.getRootDatabase().getDoorPrimaryKeyManager()
		val _generatedPks = mutableListOf<Long>()
		// Keys are assigned one entity at a time, and the whole list then goes to the DAO in one
		// call.
		entityList.forEach {
		    if(it.cgsUid == 0L) {
		        it.cgsUid = _pkManager.nextId(242).also {
		        }
		        _generatedPks += it.cgsUid
		    }
		    // The clock is read per entity, so rows in one list may carry slightly different
		    // times.
		    it.cgsLct = systemTimeInMillis()
		}
		_dao.insertList(entityList)
    }

    override fun updateList(entityList: List<CourseGroupSet>) {
        val _generatedPks = mutableListOf<Long>()
		entityList.forEach {
		    // Updates stamp only the time and never assign keys, even when a uid is 0.
		    it.cgsLct = systemTimeInMillis()
		}
		_dao.updateList(entityList)
    }

    override fun update(entity: CourseGroupSet) {
        entity.cgsLct = systemTimeInMillis()
		_dao.update(entity)
    }
}
