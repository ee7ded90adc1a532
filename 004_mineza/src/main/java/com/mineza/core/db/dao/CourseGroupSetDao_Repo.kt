/*
 * Wraps a CourseGroupSetDao so that every write runs inside the repository change monitor for the
 * "CourseGroupSet" table, and some reads pull from the remote endpoint before answering. The paged
 * list and findByUidAsync send an HTTP GET built from the repository config, with the node-id
 * header and JSON-encoded parameters. The response goes to the database through
 * onClientRepoDoorMessageHttpResponse before the result is used, so the local query can see rows
 * that came from the server. The other reads call the local DAO directly and make no network call.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.ext.doorNodeIdHeader
import com.mineza.door.ext.pagingSourceLoadParameters
import com.mineza.door.paging.DoorRepositoryReplicatePullPagingSource
import com.mineza.door.paging.endOfPaginationReached
import com.mineza.door.replication.onClientRepoDoorMessageHttpResponse
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.CourseGroupSet

import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.nullable

class CourseGroupSetDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: CourseGroupSetDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
): CourseGroupSetDao() {
    /**
     * The Int returned by the DAO update is passed back through the monitor block as this method's
     * result.
     */
    override suspend fun updateAsync(entity: CourseGroupSet): Int = _repo.withRepoChangeMonitorAsync("CourseGroupSet") {
        _dao.updateAsync(entity)
    }

    override fun findAllCourseGroupSetForClazz(clazzUid: Long, searchText: String, sortOrder: Int): PagingSource<Int, CourseGroupSet> {
        // The local DAO PagingSource supplies the rows. The lambda runs as the remote pull for
        // each load, and its value comes from endOfPaginationReached on the response.
        return DoorRepositoryReplicatePullPagingSource(_repo, "CourseGroupSetDao/findAllCourseGroupSetForClazz", _dao.findAllCourseGroupSetForClazz(clazzUid, searchText, sortOrder)){ loadParams ->
            try {
                val _stmt = HttpStatement(HttpRequestBuilder().apply {
                    setRepoUrl(_repo.config, "CourseGroupSetDao/findAllCourseGroupSetForClazz")
                    doorNodeIdHeader(_repo)
                    // Asks HTTP caches not to store the reply, so each pull reaches the server.
                    header("cache-control", "no-store")
                    // Each parameter is encoded as JSON. For example, searchText abc is sent as
                    // "abc" with quotes, and sortOrder 5 is sent as 5.
                    parameter("clazzUid", _repo.config.json.encodeToString(Long.serializer(), clazzUid))
                    parameter("searchText", _repo.config.json.encodeToString(String.serializer(), searchText))
                    parameter("sortOrder", _repo.config.json.encodeToString(Int.serializer(), sortOrder))
                    // The load key is serialized as a nullable Int because a load can have no key.
                    pagingSourceLoadParameters(_repo.config.json,
                        Int.serializer().nullable, loadParams)
                    method = HttpMethod.Get
                }, _httpClient)
                _stmt.execute().also {
                    // The response is applied to the database before the end-of-pagination check
                    // reads it.
                    _db.onClientRepoDoorMessageHttpResponse(it, _repo.config.json)
                }.endOfPaginationReached()
            }catch(e: Exception){
                Napier.v(tag = "DoorLog", throwable = e, message = {"Repository: exception executing CourseGroupSetDao/findAllCourseGroupSetForClazz: ${_repo.config.endpoint}"})
                throw e;
            }
        }
    }


    /**
     * Makes no remote pull, so this returns only rows that are already stored locally.
     */
    override fun findAllCourseGroupSetForClazzList(clazzUid: Long): List<CourseGroupSet> {
        return _dao.findAllCourseGroupSetForClazzList(clazzUid)
    }


    override suspend fun findAllCourseGroupSetForClazzListAsync(clazzUid: Long): List<CourseGroupSet> {
        return _dao.findAllCourseGroupSetForClazzListAsync(clazzUid)
    }


    override suspend fun findByUidAsync(uid: Long): CourseGroupSet? {
        // Any exception from the request or from applying the response is logged and then
        // swallowed.
        try {
            val _stmt = HttpStatement(HttpRequestBuilder().apply {
                setRepoUrl(_repo.config, "CourseGroupSetDao/findByUidAsync")
                doorNodeIdHeader(_repo)
                header("cache-control", "no-store")
                parameter("uid", _repo.config.json.encodeToString(Long.serializer(), uid))
                method = HttpMethod.Get
            }, _httpClient)
            _stmt.execute().also {
                _db.onClientRepoDoorMessageHttpResponse(it, _repo.config.json)
            }
        }catch(e: Exception){
            Napier.v(tag = "DoorLog", throwable = e, message = {"Repository: exception executing CourseGroupSetDao/findByUidAsync: ${_repo.config.endpoint}"})
        }
        // This runs whether or not the pull succeeded, so when offline it returns the locally
        // stored row, or null if there is none.
        return _dao.findByUidAsync(uid)
    }


    /**
     * The flow comes straight from the local DAO with no pull, so it emits only local changes.
     */
    override fun findByUidAsFlow(uid: Long): Flow<CourseGroupSet> {
        return _dao.findByUidAsFlow(uid)
    }


    override suspend fun upsertAsync(entity: CourseGroupSet) {
        return _repo.withRepoChangeMonitorAsync("CourseGroupSet") {
            _dao.upsertAsync(entity)
        }
    }


    /**
     * The monitor block returns the Long given by the DAO insert.
     */
    override fun insert(entity: CourseGroupSet): Long {
        return _repo.withRepoChangeMonitor("CourseGroupSet") {
            _dao.insert(entity)
        }
    }


    override suspend fun insertAsync(entity: CourseGroupSet): Long {
        return _repo.withRepoChangeMonitorAsync("CourseGroupSet") {
            _dao.insertAsync(entity)
        }
    }


    override fun insertList(entityList: List<CourseGroupSet>) {
        return _repo.withRepoChangeMonitor("CourseGroupSet") {
            _dao.insertList(entityList)
        }
    }


    override fun update(entity: CourseGroupSet) {
        return _repo.withRepoChangeMonitor("CourseGroupSet") {
            _dao.update(entity)
        }
    }

}
