/*
 * Implements ClazzAssignmentRollUpDao by handing each call, with its arguments unchanged and in
 * the same order, to the wrapped _dao and returning that DAO's result. Its behaviour therefore
 * matches _dao for every method shown.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ClazzAssignmentRollUp

import io.ktor.client.HttpClient

class ClazzAssignmentRollUpDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ClazzAssignmentRollUpDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : ClazzAssignmentRollUpDao() {
    /**
     * Cache-building and invalidation calls keep the argument order of the wrapped DAO, so
     * swapping a uid here would act on the wrong class, assignment or person.
     */
    override suspend fun cacheBestStatements(clazzUid: Long, assignmentUid: Long, personUid: Long) 
            = _dao.cacheBestStatements(clazzUid, assignmentUid, personUid)
    

    override suspend fun deleteCachedInactiveContent(caUid: Long) 
            = _dao.deleteCachedInactiveContent(caUid)
    

    override suspend fun invalidateCacheByAssignment(changedAssignmentUid: Long) 
            = _dao.invalidateCacheByAssignment(changedAssignmentUid)
    

    override suspend fun invalidateCacheByAssignmentList(changedAssignmentUid: List<Long>) 
            = _dao.invalidateCacheByAssignmentList(changedAssignmentUid)
    

    override fun insert(entity: ClazzAssignmentRollUp): Long {
        // The Long from the wrapped insert is returned unchanged.
        val _result = _dao.insert(entity)
        
        return _result
    }

    override suspend fun insertAsync(entity: ClazzAssignmentRollUp) = _dao.insertAsync(entity)

    override fun insertList(entityList: List<ClazzAssignmentRollUp>) {
        // The whole list goes to the wrapped DAO in one call, so an empty list is handled there.
        _dao.insertList(entityList)
        
    }

    override fun updateList(entityList: List<ClazzAssignmentRollUp>) {
        _dao.updateList(entityList)
        
    }

    override fun update(entity: ClazzAssignmentRollUp) {
        _dao.update(entity)
        
    }


}
