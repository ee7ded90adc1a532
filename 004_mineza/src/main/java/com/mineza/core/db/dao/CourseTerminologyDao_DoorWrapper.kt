/*
 * Wraps a CourseTerminologyDao so that writes fill in bookkeeping fields before they are handed to
 * _dao, while each read method simply passes through. Inserts and upserts give an entity whose
 * ctUid is 0 a key from the root database's primary key manager, then set ctLct to the current
 * system time. Updates only refresh ctLct. The entities passed in are changed in place, so callers
 * see the assigned key and timestamp afterwards.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase

import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.CourseTerminology

class CourseTerminologyDao_DoorWrapper(
        private val _db: RoomDatabase,
        private val _dao: CourseTerminologyDao) : CourseTerminologyDao() {

    override fun findAllCourseTerminologyPagingSource(): PagingSource<Int, CourseTerminology> {
        return _dao.findAllCourseTerminologyPagingSource()
    }

    override fun findAllCourseTerminologyList(): List<CourseTerminology> {
        return _dao.findAllCourseTerminologyList()
    }

    override suspend fun getTerminologyForClazz(clazzUid: Long): CourseTerminology? {
        return _dao.getTerminologyForClazz(clazzUid)
    }

    override suspend fun getTerminologyForAssignment(assignmentUid: Long): CourseTerminology? {
        return _dao.getTerminologyForAssignment(assignmentUid)
    }

    override suspend fun findByUidAsync(uid: Long): CourseTerminology? {
        return _dao.findByUidAsync(uid)
    }

    /**
     * Only the last-changed time is refreshed; ctUid is not checked, so a 0 key reaches _dao as it
     * is.
     */
    override suspend fun updateAsync(entity: CourseTerminology): Int {
        entity.ctLct = systemTimeInMillis()
        return _dao.updateAsync(entity)
    }

    /**
     * A caller-supplied key is kept: for ctUid 42 no key is requested and 42 is returned. For
     * ctUid 0 the manager is asked with 450, and the new key is written to the entity and
     * returned.
     */
    override suspend fun upsertAsync(entity: CourseTerminology): Long {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        if(entity.ctUid == 0L) {
            val _newPk = _pkManager.nextIdAsync(450)
            entity.ctUid = _newPk
        }

        entity.ctLct = systemTimeInMillis()
        _dao.upsertAsync(entity)
        return entity.ctUid
    }

    /**
     * Blocking counterpart of insertAsync, using nextId instead of nextIdAsync for the key.
     */
    override fun insert(entity: CourseTerminology): Long {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        if(entity.ctUid == 0L) {
            val _newPk = _pkManager.nextId(450)
            entity.ctUid = _newPk
        }

        entity.ctLct = systemTimeInMillis()
        _dao.insert(entity)
        return entity.ctUid
    }

    override suspend fun insertAsync(entity: CourseTerminology): Long {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        if(entity.ctUid == 0L) {
            val _newPk = _pkManager.nextIdAsync(450)
            entity.ctUid = _newPk
        }

        entity.ctLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.ctUid
    }

    /**
     * Keys and times are set on every entity before the single batch call to _dao, so the list
     * itself carries the results. Each entity reads the clock separately, so their ctLct values
     * may differ.
     */
    override fun insertList(entityList: List<CourseTerminology>) {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach { entity ->
            if(entity.ctUid == 0L) {
                val _newPk = _pkManager.nextId(450)
                _generatedPks += _newPk
                entity.ctUid = _newPk
            }

            entity.ctLct = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    override fun update(entity: CourseTerminology) {
        entity.ctLct = systemTimeInMillis()
        _dao.update(entity)
    }
}
