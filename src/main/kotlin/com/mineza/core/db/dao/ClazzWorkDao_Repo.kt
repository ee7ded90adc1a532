/*
 * Wraps a local ClazzWorkDao so that a read first asks the server and then answers from local
 * rows, and a write stamps the entity, stores it locally and then notifies the repository.
 * One-shot reads build one RepositoryLoadHelper and re-read the local DAO after every attempt,
 * looping while the helper asks for another mirror. Failures other than cancellation are only
 * printed, so a failed request still yields the local answer. Factory-returning reads hand back
 * the local factory at once and fetch in a GlobalScope coroutine that outlives the caller. Every
 * write ends with handleTableChanged("ClazzWork").
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazzWorkProgress
import com.mineza.lib.db.entities.ClazzMemberWithClazzWorkProgress
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkWithMetrics
import com.mineza.lib.db.entities.ClazzWorkWithSubmission
import com.mineza.lib.db.entities.PersonWithClazzWorkAndSubmission
import io.ktor.client.HttpClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The repository DAO of [ClazzWorkDao], which `UmAppDatabase_Repo` builds and no file holds, in
 * the form of 003's other repository DAOs: each query with a load function in 003's pieces asks
 * the server through it (which stores what comes back and acknowledges it), then answers from the
 * local DAO; a paged query answers with the local factory while its load runs in the background.
 * 007's forms of the student-progress and enrolment queries ask the server through 007's pieces.
 * Writes stamp this node as the last changer, give a new row a key in this node's range and reset
 * the row's change sequence number.
 */
class ClazzWorkDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ClazzWorkDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: ClazzWorkDao_SyncHelper
) : ClazzWorkDao() {

    /**
     * Evaluated through _clientIdFn on every read, not cached, so each stamp uses the id _db gives
     * at that moment.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    override suspend fun findByUidAsync(clazzWorkUid: Long): ClazzWork? {
        // The lambda passes RepositoryLoadHelper's argument on to loadHelper together with the
        // uid; it runs once per attempt.
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ClazzWorkDao/findByUidAsync") {
            loadHelper(it, clazzWorkUid)
        }
        var _result: ClazzWork?
        do {
            try {
                _loadHelper.doRequest()
            } catch (_e: Exception) {
                // Rethrowing CancellationException lets coroutine cancellation end the call. Any
                // other failure is printed, and the local read below still runs.
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            // Read after each attempt, so the value reflects whatever the last request stored.
            // With no server reply it is the local row, or null.
            _result = _dao.findByUidAsync(clazzWorkUid)
        } while (_loadHelper.shouldTryAnotherMirror())
        return _result
    }

    override suspend fun findWithSubmissionByUidAndPerson(uid: Long, personUid: Long): ClazzWorkWithSubmission? {
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ClazzWorkDao/findWithSubmissionByUidAndPerson") {
            // Same request-then-local-read loop as findByUidAsync, with both uid and personUid
            // forwarded to the load function.
            findWithSubmissionByUidAndPersonLoadHelper(uid, personUid, it)
        }
        var _result: ClazzWorkWithSubmission?
        do {
            try {
                _loadHelper.doRequest()
            } catch (_e: Exception) {
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _result = _dao.findWithSubmissionByUidAndPerson(uid, personUid)
        } while (_loadHelper.shouldTryAnotherMirror())
        return _result
    }

    override fun findWithMetricsByClazzUidLive(clazzUid: Long, role: Int, today: Long, sortOrder: Int,
            searchText: String?): DataSource.Factory<Int, ClazzWorkWithMetrics> {
        // The local factory is made first and returned without waiting for the server.
        val _result = _dao.findWithMetricsByClazzUidLive(clazzUid, role, today, sortOrder, searchText)
        // Bundles every query argument, and the repository itself, for ClazzWorkLoadHelper in the
        // background coroutine.
        val _params = FindWithMetricsLive(this, clazzUid, role, today, sortOrder, searchText)
        // GlobalScope: the load is not cancelled with the caller and may finish after the factory
        // is returned.
        GlobalScope.launch {
            try {
                RepositoryLoadHelper(_repo, false, uri = "ClazzWorkDao/findWithMetricsByClazzUidLive") {
                    ClazzWorkLoadHelper(_params)._loadHelper(it)
                }.doRequest()
            } catch (_e: Exception) {
                // Inside the launch, rethrowing cancellation ends only this background coroutine;
                // other failures are printed and dropped.
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
        }
        return _result
    }

    override suspend fun findClazzWorkWithMetricsByClazzWorkUidAsync(clazzWorkUid: Long, currentTime: Long): ClazzWorkWithMetrics? {
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ClazzWorkDao/findClazzWorkWithMetricsByClazzWorkUidAsync") {
            // Only clazzWorkUid reaches the server load; currentTime is used by the local query
            // alone.
            clazzWorkWithMetricsLoadHelper(clazzWorkUid, it)
        }
        var _result: ClazzWorkWithMetrics?
        do {
            try {
                _loadHelper.doRequest()
            } catch (_e: Exception) {
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _result = _dao.findClazzWorkWithMetricsByClazzWorkUidAsync(clazzWorkUid, currentTime)
        } while (_loadHelper.shouldTryAnotherMirror())
        return _result
    }

    override fun findClazzWorkWithMetricsByClazzWorkUid(clazzWorkUid: Long, currentTime: Long): DataSource.Factory<Int, ClazzWorkWithMetrics>? {
        // A nullable factory, as ClazzWorkDao declares it. As above, currentTime goes only to the
        // local query.
        val _result = _dao.findClazzWorkWithMetricsByClazzWorkUid(clazzWorkUid, currentTime)
        GlobalScope.launch {
            // this@ClazzWorkDao_Repo names the repository, because inside launch `this` is the
            // coroutine scope.
            ClazzWorkDaoRepoFindWithMetricsBlock(this@ClazzWorkDao_Repo, clazzWorkUid).loadWithMetrics()
        }
        return _result
    }

    override fun findStudentProgressByClazzWork(clazzWorkUid: Long, sortOrder: Int, searchText: String?,
            currentTime: Long): DataSource.Factory<Int, ClazzEnrolmentWithClazzWorkProgress> {
        // Overload with currentTime, giving enrolment-based progress rows. All four arguments also
        // go to the background load.
        val _result = _dao.findStudentProgressByClazzWork(clazzWorkUid, sortOrder, searchText, currentTime)
        GlobalScope.launch {
            loadStudentProgressByClazzWork(clazzWorkUid, sortOrder, searchText, currentTime)
        }
        return _result
    }

    override fun findStudentProgressByClazzWork(clazzWorkUid: Long, sortOrder: Int,
            searchText: String?): DataSource.Factory<Int, ClazzMemberWithClazzWorkProgress> {
        // Overload without currentTime, giving class-member progress rows. Its background load is
        // handed the repository itself.
        val _result = _dao.findStudentProgressByClazzWork(clazzWorkUid, sortOrder, searchText)
        GlobalScope.launch {
            findStudentProgressByClazzWorkRequest(this@ClazzWorkDao_Repo, clazzWorkUid, sortOrder, searchText)
        }
        return _result
    }

    override suspend fun findStudentProgressByClazzWorkTest(clazzWorkUid: Long, sortOrder: Int,
            searchText: String?, currentTime: Long): List<ClazzEnrolmentWithClazzWorkProgress> {
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ClazzWorkDao/findStudentProgressByClazzWorkTest") {
            // An unpaged form: it waits for the server before reading locally, rather than loading
            // in the background.
            loadHelper(it, clazzWorkUid, sortOrder, searchText, currentTime)
        }
        var _result: List<ClazzEnrolmentWithClazzWorkProgress>
        do {
            try {
                _loadHelper.doRequest()
            } catch (_e: Exception) {
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _result = _dao.findStudentProgressByClazzWorkTest(clazzWorkUid, sortOrder, searchText, currentTime)
        } while (_loadHelper.shouldTryAnotherMirror())
        return _result
    }

    override suspend fun findClazzEnrolmentWithAndSubmissionWithPerson(clazzWorkUid: Long,
            personUid: Long): PersonWithClazzWorkAndSubmission? {
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ClazzWorkDao/findClazzEnrolmentWithAndSubmissionWithPerson",
            loadFn = LoadHelper(this, clazzWorkUid, personUid)::invoke)
        var _result: PersonWithClazzWorkAndSubmission?
        do {
            try {
                _loadHelper.doRequest()
            } catch (_e: Exception) {
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _result = _dao.findClazzEnrolmentWithAndSubmissionWithPerson(clazzWorkUid, personUid)
        } while (_loadHelper.shouldTryAnotherMirror())
        return _result
    }

    override suspend fun findAllTesting(): List<ClazzWork> {
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ClazzWorkDao/findAllTesting") {
            // Nothing beyond RepositoryLoadHelper's own argument reaches the load function.
            findAllTestingLoadHelper(it)
        }
        var _result: List<ClazzWork>
        do {
            try {
                _loadHelper.doRequest()
            } catch (_e: Exception) {
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _result = _dao.findAllTesting()
        } while (_loadHelper.shouldTryAnotherMirror())
        return _result
    }

    override suspend fun updateAsync(entity: ClazzWork): Int {
        // Stamped before the local update so the stored row carries this node's id and the reset
        // sequence number. The notice comes after the write.
        stampChanged(entity)
        // The count of changed rows is the local DAO's, returned as is.
        val _result = _dao.updateAsync(entity)
        _repo.handleTableChanged("ClazzWork")
        return _result
    }

    override fun insert(entity: ClazzWork): Long {
        // The last changer is overwritten even if the caller set it. Unlike the updates, inserts
        // leave both change sequence numbers as given.
        entity.clazzWorkLastChangedBy = _clientId
        // Only a zero uid gets a new key; any other uid is kept. When a key is needed, _repo must
        // be a DoorDatabaseSyncRepository, or the cast throws ClassCastException.
        if (entity.clazzWorkUid == 0L) entity.clazzWorkUid = (_repo as DoorDatabaseSyncRepository).nextId(201)
        // The local insert's return value is ignored; the uid set above is what the method
        // returns.
        _dao.insert(entity)
        _repo.handleTableChanged("ClazzWork")
        // Example: an entity with clazzWorkUid 0 receives nextId(201)'s value N, and N is
        // returned; an entity given 42 returns 42.
        return entity.clazzWorkUid
    }

    override suspend fun insertAsync(entity: ClazzWork): Long {
        entity.clazzWorkLastChangedBy = _clientId
        // Same as insert, except that nextIdAsync suspends instead of blocking.
        if (entity.clazzWorkUid == 0L) entity.clazzWorkUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(201)
        _dao.insertAsync(entity)
        _repo.handleTableChanged("ClazzWork")
        return entity.clazzWorkUid
    }

    override fun insertList(entityList: List<ClazzWork>) {
        // Keys are drawn one by one, only for zero uids, all before the single batch insert.
        entityList.forEach {
            it.clazzWorkLastChangedBy = _clientId
            if (it.clazzWorkUid == 0L) it.clazzWorkUid = (_repo as DoorDatabaseSyncRepository).nextId(201)
        }
        _dao.insertList(entityList)
        // One notice covers the whole list. An empty list still reaches the local DAO and still
        // notifies.
        _repo.handleTableChanged("ClazzWork")
    }

    override fun updateList(entityList: List<ClazzWork>) {
        // Each entity is stamped before the batch update. An empty list still triggers the notice.
        entityList.forEach { stampChanged(it) }
        _dao.updateList(entityList)
        _repo.handleTableChanged("ClazzWork")
    }

    override fun update(entity: ClazzWork) {
        // Same stamping as updateAsync, on the blocking path.
        stampChanged(entity)
        _dao.update(entity)
        _repo.handleTableChanged("ClazzWork")
    }

    private fun stampChanged(entity: ClazzWork) {
        entity.clazzWorkLastChangedBy = _clientId
        // Exactly one of the two numbers is zeroed, and the other keeps its value. Example: with
        // syncableAndPrimary true, clazzWorkMasterChangeSeqNum becomes 0 and
        // clazzWorkLocalChangeSeqNum is untouched. Otherwise only clazzWorkLocalChangeSeqNum
        // becomes 0.
        if (_db.syncableAndPrimary) entity.clazzWorkMasterChangeSeqNum = 0L else entity.clazzWorkLocalChangeSeqNum = 0L
    }
}

/** The parameters of [ClazzWorkDao_Repo.findWithMetricsByClazzUidLive], which 003's `ClazzWorkLoadHelper` reads. */
internal class FindWithMetricsLive(
    val repo: ClazzWorkDao_Repo,
    val clazzUid: Long,
    val role: Int,
    val today: Long,
    val sortOrder: Int,
    val searchText: String?
)

/** The parameters of the 007 form of [ClazzWorkDao_Repo.findStudentProgressByClazzWork], which 007's `FindStudentProgressLoadHelper` reads. */
internal class FindStudentProgressByClazzWorkQuery(
    val dao: ClazzWorkDao_Repo,
    val clazzWorkUid: Long,
    val sortOrder: Int,
    val searchText: String?,
    val currentTime: Long
)
