/*
 * Wraps a CourseGroupSetDao so that writes are prepared before they reach _dao. Every insert and
 * update path sets cgsLct to the current system time, and insert paths also fill in cgsUid when it
 * is 0, using the root database's primary key manager with the argument 242. Entities are changed
 * in place, so callers see the new uid and timestamp on their own objects. Reads and replication
 * hooks pass through unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.CourseGroupSet

class CourseGroupSetDao_ReplicateWrapper(
        val _db: DoorDatabase,
        val _dao: CourseGroupSetDao) : CourseGroupSetDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    /**
     * The timestamp is written onto the caller's entity before _dao runs, so it stays set even if
     * no row is updated; the count returned is _dao's.
     */
    override suspend fun updateAsync(entity: CourseGroupSet): Int {
        entity.cgsLct = systemTimeInMillis()
        return _dao.updateAsync(entity)
    }

    override fun findAllCourseGroupSetForClazz(clazzUid: Long): DoorDataSourceFactory<Int, CourseGroupSet> {
        return _dao.findAllCourseGroupSetForClazz(clazzUid)
    }

    override fun findAllCourseGroupSetForClazzList(clazzUid: Long): List<CourseGroupSet> {
        return _dao.findAllCourseGroupSetForClazzList(clazzUid)
    }

    override suspend fun findByUidAsync(uid: Long): CourseGroupSet? {
        return _dao.findByUidAsync(uid)
    }

    override fun insert(entity: CourseGroupSet):Long  {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        // A uid of 0 means no key yet; a preset uid such as 5 is kept and inserted as is.
        if(entity.cgsUid == 0L) {
            val _newPk = _pkManager.nextId(242)
            entity.cgsUid = _newPk
        }
        entity.cgsLct = systemTimeInMillis()
        val _retVal = _dao.insert(entity)
        // Returns cgsUid read back from the entity rather than _retVal, giving the caller the
        // generated or preset key.
        return entity.cgsUid
    }

    override suspend fun insertAsync(entity: CourseGroupSet):Long  {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.cgsUid == 0L) {
            val _newPk = _pkManager.nextIdAsync(242)
            entity.cgsUid = _newPk
        }
        entity.cgsLct = systemTimeInMillis()
        val _retVal = _dao.insertAsync(entity)
        return entity.cgsUid
    }

    override fun insertList(entityList: List<CourseGroupSet>): Unit  {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        // systemTimeInMillis is read once per entity, so entities in one list can get slightly
        // different cgsLct values.
        entityList.forEach {
            if(it.cgsUid == 0L) {
                val _newPk = _pkManager.nextId(242)
                it.cgsUid = _newPk
                _generatedPks.add(_newPk)
            }
            it.cgsLct = systemTimeInMillis()
        }

        val _retVal = _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<CourseGroupSet>): Unit  {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            // Only cgsLct is stamped here, so entities keep whatever cgsUid they arrive with.
            it.cgsLct = systemTimeInMillis()
        }

        val _retVal = _dao.updateList(entityList)
    }

    override fun update(entity: CourseGroupSet): Unit  {
        entity.cgsLct = systemTimeInMillis()
        val _retVal =  _dao.update(entity)
    }

}
