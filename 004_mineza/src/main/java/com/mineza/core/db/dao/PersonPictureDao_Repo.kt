/*
 * Repository layer over PersonPictureDao that forwards every call to the delegate _dao. Each write
 * runs the delegate call inside the repository change monitor, labelled with the table it affects.
 * Plain reads return the local result directly. The one remote-backed query, findByPersonUidLive,
 * wraps the local flow with repoDaoFlowHelper so that it also sends an HTTP GET to the server and
 * passes the response to _db.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.doorNodeIdHeader
import com.mineza.door.ext.replicateHttpRequestCatchAndLog
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.http.RepoDaoFlowHelper
import com.mineza.door.http.RepositoryDaoWithFlowHelper
import com.mineza.door.replication.onClientRepoDoorMessageHttpResponse
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.PersonPicture

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer

/**
 * Repository DAO: writes go through the repository change monitor, and the live query also pulls
 * data from the server.
 */
class PersonPictureDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: PersonPictureDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
):  PersonPictureDao(),
        RepositoryDaoWithFlowHelper {

    /**
     * The helper is built from the same _repo used for change monitoring, so flows it wraps are
     * tied to this repository's configuration.
     */
    override val repoDaoFlowHelper: RepoDaoFlowHelper = RepoDaoFlowHelper(_repo)

    override suspend fun upsert(personPicture: PersonPicture) {
        _repo.withRepoChangeMonitorAsync("PersonPicture") {
            _dao.upsert(personPicture,)
        }

    }

    override suspend fun findByPersonUidAsync(personUid: Long): PersonPicture? {
        return _dao.findByPersonUidAsync(personUid,)
    }

    override fun findByPersonUidLive(personUid: Long): Flow<PersonPicture?> {
        // Callers observe the local delegate flow; the lambda given to asRepoFlow is the remote
        // fetch attached to it.
        return repoDaoFlowHelper.asRepoFlow(_dao.findByPersonUidLive(personUid,)) {
            _repo.replicateHttpRequestCatchAndLog("PersonPictureDao/findByPersonUidLive") {
                val _response = _httpClient.get {
                    setRepoUrl(_repo.config, "PersonPictureDao/findByPersonUidLive")
                    doorNodeIdHeader(_repo)
                    // HTTP no-store tells caches not to keep this response, so a repeated fetch is
                    // not answered from a stored copy.
                    header("cache-control", "no-store")
                    // personUid is encoded with the repository's Json before being sent as a query
                    // parameter, so 42 is sent as the text 42.
                    parameter("personUid", _repo.config.json.encodeToString(Long.serializer(), personUid, ))
                }
                _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
            }
        }
    }

    /**
     * Unlike findByPersonUidLive, this flow reads only the local delegate and sends no server
     * request.
     */
    override fun findByPersonUidAsFlow(personUid: Long): Flow<PersonPicture?> {
        val _result = _dao.findByPersonUidAsFlow(personUid,)
        return _result
    }

    override suspend fun updateAsync(personPicture: PersonPicture): Unit {
        _repo.withRepoChangeMonitorAsync("PersonPicture") {
            _dao.updateAsync(personPicture,)
        }

    }

    override suspend fun updateLct(uid: Long, time: Long): Unit {
        _repo.withRepoChangeMonitorAsync("PersonPicture") {
            _dao.updateLct(uid, time,)
        }

    }

    override suspend fun updateUri(
        uid: Long,
        uri: String?,
        thumbnailUri: String?,
        time: Long,
    ): Unit {
        _repo.withRepoChangeMonitorAsync("PersonPicture") {
            _dao.updateUri(uid, uri, thumbnailUri, time, )
        }

    }

    override suspend fun updateTransferJobItemEtag(
        entityUid: Long,
        transferJobItemUid: Int,
    ): Unit {
        // The monitor is given TransferJobItem here, unlike every other write, so this change is
        // reported for that table rather than PersonPicture.
        _repo.withRepoChangeMonitorAsync("TransferJobItem") {
            _dao.updateTransferJobItemEtag(entityUid, transferJobItemUid, )
        }

    }

    /**
     * The blocking writes use withRepoChangeMonitor instead of the Async form, so they run without
     * a coroutine. This one returns the delegate's Long unchanged.
     */
    override fun insert(entity: PersonPicture): Long {
        val _result = _repo.withRepoChangeMonitor("PersonPicture") {
            _dao.insert(entity,)
        }
        return _result
    }

    override suspend fun insertAsync(entity: PersonPicture): Long {
        val _result = _repo.withRepoChangeMonitorAsync("PersonPicture") {
            _dao.insertAsync(entity,)
        }
        return _result
    }

    override fun insertList(entityList: List<PersonPicture>): Unit {
        _repo.withRepoChangeMonitor("PersonPicture") {
            _dao.insertList(entityList,)
        }

    }

    override fun update(entity: PersonPicture): Unit {
        _repo.withRepoChangeMonitor("PersonPicture") {
            _dao.update(entity,)
        }

    }


}
