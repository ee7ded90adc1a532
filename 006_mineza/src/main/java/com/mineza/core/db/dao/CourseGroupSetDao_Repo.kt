/*
 * Exposes the course group set data-access operations by forwarding every call unchanged to the
 * wrapped _dao. Each override passes its arguments straight through and returns the delegate's
 * result, so the behaviour, threading and errors of each operation are those of _dao.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.CourseGroupSet

import io.ktor.client.HttpClient

/**
 * Because it extends CourseGroupSetDao and wraps another instance of it, this class can be used
 * wherever that type is expected.
 */
class CourseGroupSetDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: CourseGroupSetDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : CourseGroupSetDao()  {
    /**
     * Replication for the new node is done entirely by _dao.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        return _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        return _dao.replicateOnChange()
    }

    override suspend fun updateAsync(entity: CourseGroupSet): Int {
        return _dao.updateAsync(entity)
    }

    /**
     * The paged source factory comes from _dao as is.
     */
    override fun findAllCourseGroupSetForClazz(clazzUid: Long):
            DoorDataSourceFactory<Int, CourseGroupSet> {
        return _dao.findAllCourseGroupSetForClazz(clazzUid)
    }

    override fun findAllCourseGroupSetForClazzList(clazzUid: Long):
            List<CourseGroupSet> {
        return _dao.findAllCourseGroupSetForClazzList(clazzUid)
    }

    /**
     * A null result from _dao for an unknown uid is returned as null.
     */
    override suspend fun findByUidAsync(uid: Long):
            CourseGroupSet? {
        return _dao.findByUidAsync(uid)
    }

    override fun insert(entity: CourseGroupSet): Long {
        return _dao.insert(entity)
    }

    override suspend fun insertAsync(entity: CourseGroupSet): Long {
        return _dao.insertAsync(entity)
    }

    /**
     * Nothing is returned, so any failure surfaces only as an exception thrown by _dao.
     */
    override fun insertList(entityList: List<CourseGroupSet>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<CourseGroupSet>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: CourseGroupSet) {
        _dao.update(entity)
    }
}
