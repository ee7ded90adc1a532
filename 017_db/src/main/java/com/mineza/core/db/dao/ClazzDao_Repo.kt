/*
 * Implements the repository side of ClazzDao on top of a local ClazzDao and a remote endpoint
 * named after each method. Some queries send a GET and return the decoded body directly, falling
 * back to the local DAO only when an exception is thrown. Others send a GET, hand the response to
 * RepoTransactionHelper together with the local connection, and then always read the answer from
 * the local DAO. The remaining methods never touch the network: Flow and paging queries wrap the
 * local result with FlowHelper or DoorPagingSource, and writes run inside a door transaction on
 * the "Clazz" table. All methods share doorDatabase's config (JSON instance, URL, headers) and the
 * single helper instance.
 */
package com.mineza.core.db.dao

import b.e.bC
import com.mineza.data.model.composites.ClazzSummary
import com.mineza.data.model.composites.ClazzWithPermissions
import com.mineza.data.model.composites.ClazzWithStats
import com.mineza.core.db.entities.ClazzEntity
import com.mineza.data.model.entities.ClazzListItem
import com.mineza.data.model.entities.ClazzWithHolidayCalendar
import com.mineza.door.DoorDatabase
import com.mineza.door.db.DatabaseConnection
import com.mineza.door.flow.FlowHelper
import com.mineza.door.http.addRepoHeaders
import com.mineza.door.http.setRepoUrl
import com.mineza.door.paging.DoorPagingSource
import com.mineza.door.repo.RepoTransactionHelper
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * database is only passed to the transaction handler, while doorDatabase supplies the JSON
 * instance, repo URL, headers and, for some methods, the HTTP client.
 */
class ClazzDao_Repo(val database: DatabaseConnection,val doorDatabase: DoorDatabase ,val localDao:ClazzDao, val httpClient: HttpClient, clazzUid: Long,
                    repositoryAccessToken: String  ):ClazzDao() {
    /**
     * Built once per repository and reused by every Flow-returning method below.
     */
    private val helper = FlowHelper(doorDatabase)

    /**
     * The server's answer is returned as is and is not written locally by this method. A JSON null
     * body yields null without consulting the local DAO; only a thrown exception, including a
     * decode failure, triggers the fallback.
     */
    override suspend fun findByClazzCode(code: String): ClazzEntity?  {
        var _result: ClazzEntity?
        val _tag = "ClazzDao/findByClazzCode"

        try {
            val _json = doorDatabase.config.json
            val _response = doorDatabase.config.httpClient.get {
                setRepoUrl(doorDatabase.config, "ClazzDao/findByClazzCode")
                addRepoHeaders(doorDatabase)
                b.c.a.c.a(this, "cache-control", "no-store")
                // Parameters are sent JSON-encoded, so a code of ABC is sent with surrounding
                // quotes as "ABC".
                b.c.a.c.a(this, "code", doorDatabase.config.json.encodeToString(String.serializer(), code))
            }
            _result = _json.decodeFromString(ClazzEntity.serializer().nullable, _response.bodyAsText())
        }catch(e: Exception) {
            // Remote request failed: log it and answer from the local database
            io.a.a.a.f.a.a(e, "DoorLog") { "$_tag - request failed, using local result" }
            _result = localDao.findByClazzCode(code)
        }

        return _result
    }

    /**
     * Answers from the local DAO only; no request is made.
     */
    override suspend fun findByClazzUid(clazzUid: Long): ClazzEntity? {
        val _result = localDao.findByClazzUid(clazzUid)

        return _result
    }

    override fun findByUidAsFlow(uid: Long): Flow<ClazzEntity?>  {
        // The lambda supplies the key list for makeFlow, here just the uid.
        val _result = helper.makeFlow(localDao.findByUidAsFlow( uid)){ listOf(uid) }
        return _result
    }

    override suspend fun findByUidWithHolidayCalendarAsync(uid: Long): ClazzWithHolidayCalendar?  {
        val _tag = "ClazzDao/findByUidWithHolidayCalendarAsync"

        try {
            val _response = httpClient.get {
                setRepoUrl(doorDatabase.config, "ClazzDao/findByUidWithHolidayCalendarAsync")
                addRepoHeaders(doorDatabase)
                b.c.a.c.a(this, "cache-control", "no-store")
                b.c.a.c.a(this, "uid", doorDatabase.config.json.encodeToString(Long.serializer(), uid))
            }
            // The body is not decoded here. This call comes before the local read below, so
            // whatever it applies to the local connection is visible to that read.
            RepoTransactionHelper.handleHttpRepoTransaction(database, _response, doorDatabase.config.json)
        }catch(e: Exception) {
            // Any exception is swallowed so the local query still runs and the caller gets a
            // result even when offline.
            io.a.a.a.f.a.a(e, "DoorLog") { "$_tag - request failed" }
        }

        // The remote response is replicated into the local database, so the result always comes from there
        val _result = localDao.findByUidWithHolidayCalendarAsync(uid)

        return _result
    }

    override suspend fun findClazzIdByUid(entity: ClazzEntity): Int  {
        // Runs the local call inside a door transaction scoped to the "Clazz" table name; nothing
        // is sent to the server.
        val _result: Int = RepoTransactionHelper.withDoorTransactionAsync(doorDatabase, "Clazz") {
            localDao.findClazzIdByUid(entity)
        }

        return _result
    }

    override fun findClazzesWithPermission(searchText: String, accountPersonUid: Long, excludeSelectedClazzList: List<Long>, timestamp: Int, sortOrderOption: Int, offset: Long, limit: Long): bC<Int, ClazzListItem>  {
        // The endpoint name is passed alongside the local paging source, and the trailing lambda
        // returns only searchText, so the other arguments such as offset and limit do not feed it.
        val _result = DoorPagingSource(doorDatabase,"ClazzDao/findClazzesWithPermission", localDao.findClazzesWithPermission(searchText, accountPersonUid, excludeSelectedClazzList, timestamp, sortOrderOption, offset, limit)){searchText} 
        return _result
    }

    override fun findClazzWithPermissionsFlow(searchText: Long, clazzUid: Long): Flow<ClazzWithPermissions>  {
        // Only searchText goes into the key list; clazzUid does not.
        val _result = helper.makeFlow(localDao.findClazzWithPermissionsFlow( searchText,  clazzUid)){ listOf(searchText) }
        return _result
    }

    override fun findWithDisplayDetailsFlow(searchText: Long, clazzUid: Long, accountPersonUid: Long): Flow<ClazzWithStats>  {
        // As above, accountPersonUid and clazzUid are left out of the key list.
        val _result = helper.makeFlow(localDao.findWithDisplayDetailsFlow( searchText,  clazzUid,  accountPersonUid)){ listOf(searchText) }
        return _result
    }

    override fun getClazzNameFlow(clazzUid: Long): Flow<String>  {
        val _result = helper.makeFlow(localDao.getClazzNameFlow( clazzUid)){ listOf(clazzUid) }
        return _result
    }

    override fun getClazzTimeZoneFlow(clazzUid: Long): Flow<ClazzSummary>  {
        val _result = helper.makeFlow(localDao.getClazzTimeZoneFlow( clazzUid)){ listOf(clazzUid) }
        return _result
    }

    override fun getClazzNameAndTerminologyFlow(sortOption: Long): Flow<String>  {
        // Keyed on sortOption, the method's only argument.
        val _result = helper.makeFlow(localDao.getClazzNameAndTerminologyFlow( sortOption)){ listOf(sortOption) }
        return _result
    }

    override suspend fun getClazzTimeZoneByClazzUidAsync(clazzUid: Long): String?  {
        var _result: String?
        val _tag = "ClazzDao/getClazzTimeZoneByClazzUidAsync"

        try {
            val _json = doorDatabase.config.json
            val _response = doorDatabase.config.httpClient.get {
                setRepoUrl(doorDatabase.config, "ClazzDao/getClazzTimeZoneByClazzUidAsync")
                addRepoHeaders(doorDatabase)
                b.c.a.c.a(this, "cache-control", "no-store")
                b.c.a.c.a(this, "clazzUid", doorDatabase.config.json.encodeToString(Long.serializer(), clazzUid))
            }
            // Same pattern as findByClazzCode: a JSON null from the server is returned as null,
            // and only an exception falls back to the local time zone.
            _result = _json.decodeFromString(String.serializer().nullable, _response.bodyAsText())
        }catch(e: Exception) {
            // Remote request failed: log it and answer from the local database
            io.a.a.a.f.a.a(e, "DoorLog") { "$_tag - request failed, using local result" }
            _result = localDao.getClazzTimeZoneByClazzUidAsync(clazzUid)
        }

        return _result
    }

    override suspend fun getCoursesByName(name: List<String>): List<ClazzEntity>  {
        val _tag = "ClazzDao/getCoursesByName"

        try {
            val _response = httpClient.get {
                setRepoUrl(doorDatabase.config, "ClazzDao/getCoursesByName")
                addRepoHeaders(doorDatabase)
                b.c.a.c.a(this, "cache-control", "no-store")
                // The list is sent as one JSON array, for example ["Math","Art"], and an empty
                // list is sent as [].
                b.c.a.c.a(this, "names", doorDatabase.config.json.encodeToString(ListSerializer(String.serializer()), name))
            }
            RepoTransactionHelper.handleHttpRepoTransaction(database, _response, doorDatabase.config.json)
        }catch(e: Exception) {
            io.a.a.a.f.a.a(e, "DoorLog") { "$_tag - request failed" }
        }

        // The remote response is replicated into the local database, so the result always comes from there
        val _result = localDao.getCoursesByName(name)

        return _result
    }

    override suspend fun insertClazz(entity: ClazzEntity): Long  {
        // The insert runs only against the local DAO inside a "Clazz" transaction, and its Long
        // result is returned unchanged.
        val _result: Long = RepoTransactionHelper.withDoorTransactionAsync(doorDatabase, "Clazz") {
            localDao.insertClazz(entity)
        }

        return _result
    }
}
