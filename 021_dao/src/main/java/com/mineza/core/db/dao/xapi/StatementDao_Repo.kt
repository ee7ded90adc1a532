/*
 * Repository layer for StatementDao that pairs each query with the local delegate DAO and, for
 * most reads, a helper object that carries the same arguments. Inserts go through doorWrapper,
 * Flow queries through one shared RepoFlowHelper, and paged queries through
 * doorRDBMSQueryAsPagedListProvider under a "StatementDao/…" key, each given the delegate's local
 * result plus the matching helper. findContentScores reads only the delegate.
 * scoreOrProgressDataExistsForContent sends its own HTTP GET, passes the response to doorDatabase,
 * logs any Exception, and then answers from the delegate whether or not the request succeeded.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.door.DoorDatabase
import com.mineza.door.db.DatabaseHandle
import com.mineza.door.flow.RepoFlowHelper
import com.mineza.door.http.repoHeaders
import com.mineza.door.http.url
import com.mineza.door.paging.doorRDBMSQueryAsPagedListProvider
import com.mineza.door.repo.doorWrapper
import com.mineza.door.repo.handleReplicationResponse
import com.mineza.lib.db.composites.ContentScore
import com.mineza.lib.db.composites.PersonWithAttempts
import com.mineza.lib.db.composites.xapi.SessionStatement
import com.mineza.lib.db.composites.xapi.StatementContext
import com.mineza.lib.db.composites.xapi.StatementList
import com.mineza.lib.db.entities.xapi.Statement
import io.ktor.client.HttpClient
import io.ktor.client.request.prepareGet
import io.logging.common.core.api.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer
import vendor.http.request.header
import vendor.http.request.parameter
import vendor.paging.DataSourceFactory

/**
 * doorDatabase receives the HTTP response in scoreOrProgressDataExistsForContent, whereas database
 * supplies the JSON config, URL and headers and is handed to every wrapper helper.
 */
class StatementDao_Repo internal constructor(val doorDatabase: DatabaseHandle, val database: DoorDatabase, val delegate: StatementDao, val httpClient: HttpClient, clientId: Long, dbPath: String) :
        StatementDao() {

    /**
     * Built once per repository from database and shared by both Flow-returning queries.
     */
    private val repoHelper = RepoFlowHelper(database)

    override suspend fun insertStatements(statements: List<Statement>) {
        // Nothing is written here directly; doorWrapper gets the StatementEntity table name and an
        // InsertStatementsCoroutine holding this repository and the list.
        doorWrapper(database, "StatementEntity", InsertStatementsCoroutine(this, statements, null))
    }

    override suspend fun findContentScores(contentEntryUid: Long, personUids: List<Long>, accountPersonUid: Long) : List<ContentScore> {
        // Reads only from the local delegate and sends no request, so results reflect whatever
        // rows already exist locally.
        return delegate.findContentScores(contentEntryUid, personUids, accountPersonUid)
    }

    override fun observeContentScores(contentEntryUid: Long, personUids: List<Long>,
                                      accountPersonUid: Long) : Flow<List<ContentScore>> {
        // The delegate's local Flow is wrapped together with a
        // FindStatusForStudentsInClazzAsFlowSuspend given the same three arguments, so both must
        // change together if a parameter is added.
        return repoHelper.wrapFlow(
                delegate.observeContentScores(contentEntryUid, personUids, accountPersonUid),
                FindStatusForStudentsInClazzAsFlowSuspend(this, contentEntryUid, personUids, accountPersonUid, null))
    }

    override fun findPersonsWithAttempts(accountPersonUid: Long, contentEntryId: Long, tab: String?,
                                         section: Int) : DataSourceFactory<Int, PersonWithAttempts> {
        // The delegate's factory supplies the local pages and PersonsWithAttemptsCoroutine carries
        // identical arguments; the string key names the query.
        return doorRDBMSQueryAsPagedListProvider(database,"StatementDao/findPersonsWithAttempts",
            delegate.findPersonsWithAttempts(accountPersonUid, contentEntryId, tab, section),
                PersonsWithAttemptsCoroutine(this, accountPersonUid, contentEntryId, tab, section, null))
    }

    override fun findSessionsByPersonAndContent(accountPersonUid: Long, studentPersonUid: Long,
                                                contentUid: Long, section: Int) : DataSourceFactory<Int, StatementContext> {
        // Same pattern as findPersonsWithAttempts: local factory from the delegate, plus a helper
        // with the same four arguments.
        return doorRDBMSQueryAsPagedListProvider(database,"StatementDao/findSessionsByPersonAndContent",
            delegate.findSessionsByPersonAndContent(accountPersonUid, studentPersonUid, contentUid, section),
                FindSessionsByPersonAndContentSuspend(this, accountPersonUid, studentPersonUid, contentUid, section, null))
    }

    override fun findStatementsBySession(sessionUid: Long, sortOption: Long, contentEntryUid: Long,
                                         accountPersonUid: Long, selectedCardListItem: Long, orderBy: String, sortOrder: Int,
                                         selectedCardAttempts: List<Long>) : DataSourceFactory<Int, SessionStatement> {
        // All eight arguments, including orderBy, sortOrder and selectedCardAttempts, are passed
        // both to the delegate and to FindStatementsBySessionSuspend, so their order must match in
        // both calls.
        return doorRDBMSQueryAsPagedListProvider(database,"StatementDao/findStatementsBySession",
            delegate.findStatementsBySession(sessionUid, sortOption, contentEntryUid, accountPersonUid,
                                selectedCardListItem, orderBy, sortOrder, selectedCardAttempts),
                FindStatementsBySessionSuspend(this, sessionUid, sortOption, contentEntryUid, accountPersonUid, selectedCardListItem, orderBy, sortOrder, selectedCardAttempts, null))
    }

    override fun getUniqueVerbsForSession(contentEntryUid: Long, accountPersonUid: Long, selectedCardListItem: Long, sessionUid: Long) : Flow<List<StatementList>> {
        // Wrapped like observeContentScores, with GetUniqueVerbsForSessionSuspend receiving the
        // same four arguments as the local query.
        return repoHelper.wrapFlow(delegate.getUniqueVerbsForSession(contentEntryUid, accountPersonUid, selectedCardListItem, sessionUid),
                GetUniqueVerbsForSessionSuspend(this, contentEntryUid, accountPersonUid, selectedCardListItem, sessionUid, null))
    }

    override suspend fun scoreOrProgressDataExistsForContent(contentEntryUid: Long, accountPersonUid: Long) : List<Statement> {
        // Used both as the path argument when building the request URL and as the context text of
        // any error log.
        val databaseName = "StatementDao/scoreOrProgressDataExistsForContent"
        try{
            val response = httpClient.prepareGet {
                url(database.config, databaseName)
                repoHeaders(database)
                // no-store asks HTTP caches not to keep this response, so each call goes to the
                // server.
                header("cache-control", "no-store")
                // Each Long is encoded with the config's JSON serializer, so a contentEntryUid of
                // 42 is sent as the text 42.
                parameter("contentEntryUid", database.config.json.encodeToString(Long.serializer(), contentEntryUid))
                parameter("accountPersonUid", database.config.json.encodeToString(Long.serializer(), accountPersonUid))
            }.execute()
            // The response goes to handleReplicationResponse on doorDatabase before the local
            // query below runs, so whatever it stores can appear in the returned list.
            doorDatabase.handleReplicationResponse(response, database.config.json)
        }catch(e: Exception) {
            // Any Exception from building, sending or handling the request is logged rather than
            // rethrown; the message comes from ScoreOrProgressDataExistsReplicateLog using
            // database and the endpoint name.
            Logger.error(e, "DoorLog", ScoreOrProgressDataExistsReplicateLog(database, databaseName))
        }

        // Reached after both success and a caught Exception, so callers still get the local result
        // when the request fails.
        return delegate.scoreOrProgressDataExistsForContent(contentEntryUid, accountPersonUid)
    }

}
