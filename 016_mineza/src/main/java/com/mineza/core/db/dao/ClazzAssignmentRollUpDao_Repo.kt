/*
 * Wraps a ClazzAssignmentRollUpDao so it can stand in for one, passing every call straight to the
 * wrapped _dao with the same arguments and returning its result unchanged. The database,
 * repository, HTTP client, client id and endpoint are kept as properties, but none of the shown
 * methods read them.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ClazzAssignmentRollUp

import io.ktor.client.HttpClient

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
class ClazzAssignmentRollUpDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ClazzAssignmentRollUpDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String) : ClazzAssignmentRollUpDao() {


    /**
     * Suspends until the wrapped dao finishes, so callers see its completion and any exception
     * directly.
     */
    override suspend fun cacheBestStatements(clazzUid: Long, assignmentUid: Long, personUid: Long) {
        return _dao.cacheBestStatements(clazzUid, assignmentUid, personUid)
    }

    override suspend fun deleteCachedInactiveContent(caUid: Long) {
        return _dao.deleteCachedInactiveContent(caUid)
    }

    override suspend fun invalidateCacheByAssignment(changedAssignmentUid: Long) {
        return _dao.invalidateCacheByAssignment(changedAssignmentUid)
    }

    override suspend fun invalidateCacheByAssignmentList(changedAssignmentUid: List<Long>) {
        return _dao.invalidateCacheByAssignmentList(changedAssignmentUid)
    }

    /**
     * Blocking variant; the Long comes from the wrapped dao as is.
     */
    override fun insert(entity: ClazzAssignmentRollUp): Long  {
        val _result = _dao.insert(entity)
        return _result
    }

    override suspend fun insertAsync(entity: ClazzAssignmentRollUp): Long {
        return _dao.insertAsync(entity)
    }

    /**
     * The same list object is handed on, not copied.
     */
    override fun insertList(entityList: List<ClazzAssignmentRollUp>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzAssignmentRollUp>)  {
        _dao.updateList(entityList)
    }

    override fun update(entity: ClazzAssignmentRollUp)  {
        _dao.update(entity)
    }
}
