/*
 * Gives a repository view of attendance records on top of a local ClazzLogAttendanceRecordDao.
 * Every write goes to the local dao inside the repository's change monitor, keyed by the table
 * name "ClazzLogAttendanceRecord". Blocking methods use withRepoChangeMonitor and suspend methods
 * use withRepoChangeMonitorAsync. Most reads go straight to the local dao. findByClazzAndTime
 * first sends an HTTP GET to the server and passes the reply to the database, then runs the same
 * query locally.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.doorNodeIdHeader
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.onClientRepoDoorMessageHttpResponse
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.composites.PersonAndClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson
import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import kotlinx.serialization.builtins.serializer

/**
 * All collaborators come from the constructor and are never reassigned, so one instance keeps a
 * single database, repository, dao and HTTP client for its whole life.
 */
class ClazzLogAttendanceRecordDao_Repo(
    _db: RoomDatabase,
    _repo: DoorDatabaseRepository,
    _dao: ClazzLogAttendanceRecordDao,
    _httpClient: HttpClient,
    _clientId: Long,
    _endpoint: String
) : ClazzLogAttendanceRecordDao() {

    val _db: RoomDatabase

    val _repo: DoorDatabaseRepository

    val _dao: ClazzLogAttendanceRecordDao

    val _httpClient: HttpClient

    val _endpoint: String

    val _clientId: Long

    /**
     * The properties above have no initializers, so this block must assign each of them from the
     * same-named constructor parameter.
     */
    init {
        this._db = _db
        this._repo = _repo
        this._dao = _dao
        this._httpClient = _httpClient
        this._endpoint = _endpoint
        this._clientId = _clientId
    }

    override suspend fun insertListAsync(entities: List<ClazzLogAttendanceRecord>) {
        // Unit is the type parameter, so the lambda's return@ hands the dao's Unit result back out
        // through the monitor.
        return _repo.withRepoChangeMonitorAsync<Unit>("ClazzLogAttendanceRecord") {
            run {
                return@withRepoChangeMonitorAsync _dao.insertListAsync(entities)
            }
        }
    }

    /**
     * Reads only the local dao and makes no server request, so it may return null or stale data if
     * the record has not been pulled yet.
     */
    override fun findByUid(uid: Long): ClazzLogAttendanceRecord? {
        val _result = _dao.findByUid(uid)
        return _result
    }

    override suspend fun updateListAsync(entities: List<ClazzLogAttendanceRecord>) {
        return _repo.withRepoChangeMonitorAsync<Unit>("ClazzLogAttendanceRecord") {
            run {
                return@withRepoChangeMonitorAsync _dao.updateListAsync(entities)
            }
        }
    }

    override suspend fun findByClazzLogUid(clazzLogUid: Long): List<ClazzLogAttendanceRecordWithPerson> {
        val _result = _dao.findByClazzLogUid(clazzLogUid)
        return _result
    }

    override fun updateRescheduledClazzLogUids(
        oldClazzLogUid: Long,
        newClazzLogUid: Long,
        changedTime: Long
    ) {
        // The blocking monitor is used here because this override is not a suspend function.
        return _repo.withRepoChangeMonitor<Unit>("ClazzLogAttendanceRecord") {
            run {
                return@withRepoChangeMonitor _dao.updateRescheduledClazzLogUids(oldClazzLogUid, newClazzLogUid,
                        changedTime)
            }
        }
    }

    override suspend fun findByClazzAndTime(
        clazzUid: Long,
        clazzLogUid: Long,
        time: Long
    ): List<PersonAndClazzLogAttendanceRecord> {
        // Pull changes from the server first; on failure log and fall back to the local database
        run {
            // Local copy of the repository for use inside the request builder and the log message.
            val _repo = this@ClazzLogAttendanceRecordDao_Repo._repo
            val _path = "ClazzLogAttendanceRecordDao/findByClazzAndTime"
            try {
                val _httpResponse: HttpResponse = _httpClient.get {
                    setRepoUrl(_repo.config, "ClazzLogAttendanceRecordDao/findByClazzAndTime")
                    doorNodeIdHeader(_repo)
                    // Asks that no cached copy be used, so each call reaches the server.
                    header("cache-control", "no-store")
                    // Each argument is encoded as JSON with the repository's configured Json. For
                    // a Long this gives its decimal digits, so clazzUid 42 is sent as "42".
                    parameter("clazzUid",
                            _repo.config.json.encodeToString(Long.serializer(), clazzUid))
                    parameter("clazzLogUid",
                            _repo.config.json.encodeToString(Long.serializer(), clazzLogUid))
                    parameter("time", _repo.config.json.encodeToString(Long.serializer(), time))
                }
                // The reply is handled by the database before the local query below runs, so
                // pulled changes can show up in this call's result.
                _db.onClientRepoDoorMessageHttpResponse(_httpResponse, _repo.config.json)
            } catch(e: Exception) {
                // Any Exception is logged at verbose level and swallowed, so a failed request
                // falls through to the local query.
                Napier.v(e, "DoorLog") { "$_repo: $_path: request failed" }
            }
        }
        // Runs whether or not the server request succeeded.
        return _dao.findByClazzAndTime(clazzUid, clazzLogUid, time)
    }

    override suspend fun upsertListAsync(entityList: List<ClazzLogAttendanceRecord>) {
        return _repo.withRepoChangeMonitorAsync<Unit>("ClazzLogAttendanceRecord") {
            run {
                return@withRepoChangeMonitorAsync _dao.upsertListAsync(entityList)
            }
        }
    }

    override fun insert(entity: ClazzLogAttendanceRecord): Long {
        // The Long returned by the dao insert is passed out of the monitor block unchanged and
        // returned to the caller.
        val _result = _repo.withRepoChangeMonitor<Long>("ClazzLogAttendanceRecord") {
            run {
                return@withRepoChangeMonitor _dao.insert(entity)
            }
        }
        return _result
    }

    override suspend fun insertAsync(entity: ClazzLogAttendanceRecord): Long {
        val _result =
                _repo.withRepoChangeMonitorAsync<Long>("ClazzLogAttendanceRecord") {
            run {
                return@withRepoChangeMonitorAsync _dao.insertAsync(entity)
            }
        }
        return _result
    }

    override fun insertList(entityList: List<ClazzLogAttendanceRecord>) {
        return _repo.withRepoChangeMonitor<Unit>("ClazzLogAttendanceRecord") {
            run {
                return@withRepoChangeMonitor _dao.insertList(entityList)
            }
        }
    }

    override fun update(entity: ClazzLogAttendanceRecord) {
        return _repo.withRepoChangeMonitor<Unit>("ClazzLogAttendanceRecord") {
            run {
                return@withRepoChangeMonitor _dao.update(entity)
            }
        }
    }
}
