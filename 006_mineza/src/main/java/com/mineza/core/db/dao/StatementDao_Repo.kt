/*
 * Wraps a StatementDao so that each shown override forwards its arguments unchanged to the wrapped
 * _dao and returns that call's result as is. The class is itself a StatementDao, so it can stand
 * wherever one is expected. Nulls, paging factories, LiveData and any thrown exception all come
 * straight from _dao, since no method here adds checks, caching or error handling. Beyond its
 * constructor values the wrapper keeps no state, so its methods can be called in any order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorQuery
import com.mineza.lib.db.entities.ContentEntryStatementScoreProgress
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonWithAttemptsSummary
import com.mineza.lib.db.entities.PersonWithSessionsDisplay
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.StatementEntityWithDisplayDetails
import com.mineza.lib.db.entities.StatementWithSessionDetailDisplay
import com.mineza.lib.db.entities.XLangMapEntry

import io.ktor.client.HttpClient

/**
 * All constructor values are public vals fixed at creation, and _dao is the one the shown methods
 * call. It must not be this same repo object, or every call would recurse without end.
 */
class StatementDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: StatementDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
): StatementDao() {
    /**
     * Both replication hooks are suspend functions that only await the matching _dao hook, so all
     * replication behaviour comes from that DAO.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override suspend fun insertListAsync(entityList: List<StatementEntity>) {
        return _dao.insertListAsync(entityList)
    }

    /**
     * Hands back the very LiveData object that _dao produced, so observers watch the wrapped DAO's
     * query directly; the local _result adds no copy or transform.
     */
    override fun getOneStatement(): DoorLiveData<StatementEntity?>  {
        val _result = _dao.getOneStatement()
        return _result
    }

    override fun findByStatementId(id: String): StatementEntity? {
        return _dao.findByStatementId(id)
    }

    override fun findByStatementIdList(id: List<String>): List<StatementEntity> {
        return _dao.findByStatementIdList(id)
    }

    /**
     * The DoorQuery passes through untouched, so the query text and arguments the caller built run
     * as they are in _dao.
     */
    override suspend fun getResults(query: DoorQuery): List<ReportData> {
        return _dao.getResults(query)
    }

    /**
     * Returns the paging factory from _dao unchanged, so page loading and Int keys follow that
     * factory.
     */
    override fun getListResults(query: DoorQuery): DoorDataSourceFactory<Int, StatementEntityWithDisplayDetails> {
        return _dao.getListResults(query)
    }

    override fun getPerson(): Person? {
        return _dao.getPerson()
    }

    override fun getXLangMap(): XLangMapEntry? {
        return _dao.getXLangMap()
    }

    override fun updateProgress(uid: Long, progress: Int, updateTime: Long) {
        return _dao.updateProgress(uid, progress, updateTime)
    }

    override fun findPersonsWithContentEntryAttempts(contentEntryUid: Long, accountPersonUid: Long, searchText: String, sortOrder: Int): DoorDataSourceFactory<Int, PersonWithAttemptsSummary> {
        val _result = _dao.findPersonsWithContentEntryAttempts(contentEntryUid, accountPersonUid, searchText, sortOrder)
        return _result
    }

    /**
     * The return type is non-null and the _dao result is passed on as is, so no default score is
     * built here.
     */
    override suspend fun getBestScoreForContentForPerson(contentEntryUid: Long, accountPersonUid: Long): ContentEntryStatementScoreProgress {
        val _result = _dao.getBestScoreForContentForPerson(contentEntryUid, accountPersonUid)
        return _result
    }

    override suspend fun findNextStudentNotMarkedForAssignment(assignmentUid: Long, currentStudentUid: Long): Long {
        val _result = _dao.findNextStudentNotMarkedForAssignment(assignmentUid, currentStudentUid)
        return _result
    }

    override suspend fun findSubmittedStatementFromStudent(studentUid: Long, assignmentObjectUid: Long): StatementEntity {
        val _result = _dao.findSubmittedStatementFromStudent(studentUid, assignmentObjectUid)
        return _result
    }

    /**
     * Unlike findSubmittedStatementFromStudent, this lookup is nullable, so callers must handle a
     * null from _dao.
     */
    override fun findScoreStatementForStudent(studentUid: Long): StatementEntity? {
        return _dao.findScoreStatementForStudent(studentUid)
    }

    override fun findSessionsForPerson(contentEntryUid: Long, accountPersonUid: Long, personUid: Long): DoorDataSourceFactory<Int, PersonWithSessionsDisplay>  {
        val _result = _dao.findSessionsForPerson(contentEntryUid, accountPersonUid, personUid)
        return _result
    }

    override fun findSessionDetailForPerson(contentEntryUid: Long, accountPersonUid: Long, personUid: Long, contextRegistration: String): DoorDataSourceFactory<Int, StatementWithSessionDetailDisplay>  {
        val _result = _dao.findSessionDetailForPerson(contentEntryUid, accountPersonUid, personUid, contextRegistration)
        return _result
    }

    override suspend fun calculateScoreForSession(contextRegistration: String): ContentEntryStatementScoreProgress {
        val _result = _dao.calculateScoreForSession(contextRegistration)
        return _result
    }

    override suspend fun findCompletedScoreForSession(contextRegistration: String): ContentEntryStatementScoreProgress {
        val _result = _dao.findCompletedScoreForSession(contextRegistration)
        return _result
    }

    /**
     * The String from _dao is returned unchanged, with no fallback value added here.
     */
    override suspend fun findLatestRegistrationStatement(accountPersonUid: Long, entryUid: Long): String {
        val _result = _dao.findLatestRegistrationStatement(accountPersonUid, entryUid)
        return _result
    }

    /**
     * Returns whatever Long _dao.insert yields, unchanged.
     */
    override fun insert(entity: StatementEntity): Long {
        return _dao.insert(entity)
    }

    override suspend fun insertAsync(entity: StatementEntity): Long {
        return _dao.insertAsync(entity)
    }

    /**
     * The return type is Unit, so returning the delegate call only passes Unit along.
     */
    override fun insertList(entityList: List<StatementEntity>) {
        return _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<StatementEntity>) {
        return _dao.updateList(entityList)
    }

    override fun update(entity: StatementEntity) {
        return _dao.update(entity)
    }
}
