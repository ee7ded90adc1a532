/*
 * Presents CourseDiscussionDao through a class whose overrides each forward their arguments
 * straight to the wrapped _dao and return the delegate's result unchanged. Reads, writes and
 * replication calls therefore behave exactly as the underlying DAO does. The other constructor
 * values are only held as properties.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.CourseDiscussion

import io.ktor.client.HttpClient

class CourseDiscussionDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: CourseDiscussionDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
): CourseDiscussionDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    /**
     * Passes the caller's changeTime through as given rather than reading the clock, so the caller
     * decides the recorded change time.
     */
    override suspend fun updateActiveByUid(cbUid:Long,active:Boolean,changeTime:Long) {
        _dao.updateActiveByUid(cbUid,active,changeTime)
    }

    /**
     * Hands back the delegate's own live data object rather than building a new query, so
     * observers see exactly what the underlying query emits, including its null values.
     */
    override fun getCourseDiscussionByUid(courseDiscussionUid: Long) : DoorLiveData<CourseDiscussion?>{
        val _resultLiveData =
            _dao.getCourseDiscussionByUid(courseDiscussionUid)
        return _resultLiveData
    }

    override suspend fun replaceListAsync(list: List<CourseDiscussion>) {
        _dao.replaceListAsync(list)
    }

    override fun insert(entity: CourseDiscussion): Long {
        // No key is assigned or checked here; the returned value is exactly the one the delegate's
        // insert reports.
        val primaryKey = _dao.insert(entity)
        return primaryKey
    }

    override suspend fun insertAsync(entity: CourseDiscussion): Long {
        val primaryKey = _dao.insertAsync(entity)
        return primaryKey
    }

    override fun insertList(entityList:List<CourseDiscussion> ) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList:List<CourseDiscussion> ) {
        _dao.updateList(entityList)
    }

    override fun update(entity: CourseDiscussion) {
        _dao.update(entity)
    }

    override suspend fun insertListAsync(entityList:List<CourseDiscussion> ) {
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList:List<CourseDiscussion> ) {
        _dao.updateListAsync(entityList)
    }


}
