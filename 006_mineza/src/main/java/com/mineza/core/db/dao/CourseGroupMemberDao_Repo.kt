/*
 * Implements CourseGroupMemberDao by forwarding each call straight to another CourseGroupMemberDao
 * held in _dao, passing arguments through unchanged and returning its result. Queries, inserts,
 * updates and both replication hooks take this same path. Any key assignment, timestamps or
 * replication behaviour therefore comes from _dao alone, since nothing here adds logic between
 * caller and _dao.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.CourseGroupMember
import com.mineza.lib.db.entities.CourseGroupMemberPerson
import io.ktor.client.HttpClient

class CourseGroupMemberDao_Repo(
        val _db: DoorDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: CourseGroupMemberDao,
        val _httpClient: HttpClient,
        val _clientId: Long,
        val _endpoint: String) : CourseGroupMemberDao() {

    /**
     * Replication requests reach _dao with the same node id, and this class neither queues nor
     * sends anything itself.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    /**
     * Both group set queries pass setUid then clazzUid in that order, so any ordering difference
     * between their results comes from _dao.
     */
    override suspend fun findByGroupSetAsync(setUid: Long, clazzUid: Long): List<CourseGroupMemberPerson> {
        return _dao.findByGroupSetAsync(setUid,clazzUid)
    }

    override suspend fun findByGroupSetOrderedAsync(setUid: Long, clazzUid: Long): List<CourseGroupMemberPerson> {
        return _dao.findByGroupSetOrderedAsync(setUid,clazzUid)
    }

    override suspend fun findByPersonUid(groupSetUid: Long, studentUid: Long): CourseGroupMember? {
        return _dao.findByPersonUid(groupSetUid,studentUid)
    }

    override suspend fun insertListAsync(entityList: List<CourseGroupMember>): Unit  {
        return _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<CourseGroupMember>): Unit  {
        return _dao.updateListAsync(entityList)
    }

    override fun insert(entity: CourseGroupMember):Long  {
        return _dao.insert(entity)
    }

    override suspend fun insertAsync(entity: CourseGroupMember):Long  {
        return _dao.insertAsync(entity)
    }

    override fun insertList(entityList: List<CourseGroupMember>): Unit  {
        return _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<CourseGroupMember>): Unit  {
        return _dao.updateList(entityList)
    }

    override fun update(entity: CourseGroupMember): Unit  {
        return _dao.update(entity)
    }

}
