/*
 * Implements StatementDao as a thin pass-through. Each override hands its arguments, in the same
 * order, to the wrapped _dao and returns what that DAO returns, with no caching, conversion or
 * network step in between. Suspend overrides call the matching suspend method, so suspension and
 * any thrown exception reach the caller unchanged. Non-suspend overrides run the DAO call on the
 * caller's thread. The LiveData and DataSource.Factory results are the very objects _dao created,
 * so observing and paging them behaves as it would on _dao itself.
 */
package com.mineza.core.db.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery

import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ContentEntryStatementScoreProgress
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonWithAttemptsSummary
import com.mineza.lib.db.entities.PersonWithSessionsDisplay
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.StatementEntityWithDisplayDetails
import com.mineza.lib.db.entities.StatementReportData
import com.mineza.lib.db.entities.StatementWithSessionDetailDisplay
import com.mineza.lib.db.entities.XLangMapEntry

import io.ktor.client.HttpClient

/**
 * The constructor values are kept as public read-only properties. Of them, only _dao is read by
 * the methods below, so this class behaves exactly like whichever StatementDao is passed in.
 */
class StatementDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: StatementDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
): StatementDao() {

    /**
     * The node id goes to _dao without any check, so zero, negative or repeated ids get whatever
     * handling _dao gives them.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }
    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }
    /**
     * The list goes to _dao as given, so an empty list or duplicate entities are handled only by
     * _dao's insert rules.
     */
    override suspend fun insertListAsync(entityList: List<StatementEntity>) {
        _dao.insertListAsync(entityList)
    }
    /**
     * The same LiveData instance is returned, so observers see each value _dao emits, including
     * null.
     */
    override fun getOneStatement(): LiveData<StatementEntity?> {
        val _result = _dao.getOneStatement()
        return _result
    }

    override fun findByStatementId(id: String): StatementEntity? {
        val _result = _dao.findByStatementId(id)
        return _result
    }

    override fun findByStatementIdList(id: List<String>): List<StatementEntity> {
        val _result = _dao.findByStatementIdList(id)
        return _result
    }
    /**
     * The caller builds the raw SupportSQLiteQuery, so its SQL and bind arguments reach _dao
     * untouched, and nothing here checks them.
     */
    override suspend fun getResults(
        query: SupportSQLiteQuery
    ): List<StatementReportData> {
        val _result = _dao.getResults(query)
        return _result
    }
    /**
     * Only a factory is returned. No query runs until a paging component creates a DataSource from
     * it and loads pages.
     */
    override fun getListResults(
        query: SupportSQLiteQuery
    ): DataSource.Factory<Int, StatementEntityWithDisplayDetails> {
        val _result = _dao.getListResults(query)
        return _result
    }
    override fun getPerson(): Person? {
        val _result = _dao.getPerson()
        return _result
    }
    override fun getXLangMap(): XLangMapEntry? {
        val _result = _dao.getXLangMap()
        return _result
    }
    /**
     * Nothing is returned, so callers cannot tell from this method whether a row with that uid
     * existed. The progress and updateTime values are passed on without range checks.
     */
    override fun updateProgress(
        uid: Long,
        progress: Int,
        updateTime: Long
    ) {
        _dao.updateProgress(uid,progress,updateTime)
    }
    /**
     * searchText and sortOrder are forwarded verbatim, so the result for an empty search string or
     * an unknown sortOrder depends on _dao.
     */
    override fun findPersonsWithContentEntryAttempts(
        contentEntryUid: Long,
        accountPersonUid: Long,
        searchText: String,
        sortOrder: Int
    ): DataSource.Factory<Int, PersonWithAttemptsSummary> {
        val _result = _dao.findPersonsWithContentEntryAttempts(contentEntryUid,accountPersonUid,searchText,sortOrder)
        return _result
    }
    override suspend fun getBestScoreForContentForPerson(
        contentEntryUid: Long,
        accountPersonUid: Long
    ): ContentEntryStatementScoreProgress? {
        val _result = _dao.getBestScoreForContentForPerson(contentEntryUid,accountPersonUid)
        return _result
    }
    /**
     * The Long result is whatever _dao yields. No value is substituted here when no further
     * student is found.
     */
    override suspend fun findNextStudentNotMarkedForAssignment(
        assignmentUid: Long,
        currentStudentUid: Long
    ): Long {
        val _result = _dao.findNextStudentNotMarkedForAssignment(assignmentUid,currentStudentUid)
        return _result
    }
    override suspend fun findSubmittedStatementFromStudent(
        studentUid: Long,
        assignmentObjectUid: Long
    ): StatementEntity? {
        val _result = _dao.findSubmittedStatementFromStudent(studentUid,assignmentObjectUid)
        return _result
    }
    override fun findScoreStatementForStudent(studentUid: Long): StatementEntity? {
        val _result = _dao.findScoreStatementForStudent(studentUid)
        return _result
    }
    override fun findSessionsForPerson(
        contentEntryUid: Long,
        accountPersonUid: Long,
        personUid: Long
    ): DataSource.Factory<Int, PersonWithSessionsDisplay> {
        val _result = _dao.findSessionsForPerson(contentEntryUid,accountPersonUid,personUid)
        return _result
    }
    override fun findSessionDetailForPerson(
        contentEntryUid: Long,
        accountPersonUid: Long,
        personUid: Long,
        contextRegistration: String
    ): DataSource.Factory<Int, StatementWithSessionDetailDisplay> {
        val _result = _dao.findSessionDetailForPerson(contentEntryUid,accountPersonUid,personUid,contextRegistration)
        return _result
    }
    /**
     * This method and findCompletedScoreForSession both key on the same contextRegistration
     * string. Each passes back _dao's nullable result, including null.
     */
    override suspend fun calculateScoreForSession(
        contextRegistration: String
    ): ContentEntryStatementScoreProgress? {
        val _result = _dao.calculateScoreForSession(contextRegistration)
        return _result
    }
    override suspend fun findCompletedScoreForSession(
        contextRegistration: String
    ): ContentEntryStatementScoreProgress? {
        val _result = _dao.findCompletedScoreForSession(contextRegistration)
        return _result
    }
    override suspend fun findLatestRegistrationStatement(
        accountPersonUid: Long,
        entryUid: Long
    ): String? {
        val _result = _dao.findLatestRegistrationStatement(accountPersonUid,entryUid)
        return _result
    }
    /**
     * The returned Long is _dao's insert result unchanged. insertAsync below does the same from a
     * coroutine.
     */
    override fun insert(entity: StatementEntity): Long {
        val _result = _dao.insert(entity)
        return _result
    }
    override suspend fun insertAsync(entity: StatementEntity): Long {
        val _result = _dao.insertAsync(entity)
        return _result
    }
    override fun insertList(entityList: List<StatementEntity>) {
        _dao.insertList(entityList)
    }
    /**
     * Batch and single updates both go straight to _dao, so entities with no matching row, and
     * conflicts, follow _dao's rules.
     */
    override fun updateList(entityList: List<StatementEntity>) {
        _dao.updateList(entityList)
    }
    override fun update(entity: StatementEntity) {
        _dao.update(entity)
    }
}
