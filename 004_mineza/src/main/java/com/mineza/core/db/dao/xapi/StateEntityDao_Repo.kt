/*
 * Wraps a local StateEntityDao so that most reads first try to pull fresh data from a remote
 * repository endpoint, then answer from the local database. Each remote-backed query sends an HTTP
 * GET carrying the node id header and JSON-encoded arguments, and hands the response to
 * onClientRepoDoorMessageHttpResponse on the database. Any exception is logged at verbose level,
 * and the method still returns the local result. Writes go straight to the local DAO inside a
 * change monitor for the StateEntity table, and getH5PPreload never touches the network.
 */
package com.mineza.core.db.dao.xapi

import androidx.room.RoomDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.doorNodeIdHeader
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.onClientRepoDoorMessageHttpResponse
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.composites.xapi.StateIdAndLastModified
import com.mineza.lib.db.entities.xapi.StateEntity
import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Every returned value comes from _dao, the local DAO; _repo supplies the config (endpoint URL and
 * Json instance) and the node id sent with each request.
 */
class StateEntityDao_Repo(
	val _db: RoomDatabase,
	val _repo: DoorDatabaseRepository,
	val _dao: StateEntityDao,
	val _httpClient: HttpClient,
	val _clientId: Long,
	val _endpoint: String,
): StateEntityDao() {

	override suspend fun upsertAsync(stateEntities: List<StateEntity>) {
		// The change monitor is keyed by the table name "StateEntity"; the upsert itself runs
		// entirely on the local DAO.
		_repo.withRepoChangeMonitorAsync("StateEntity") {
			_dao.upsertAsync(stateEntities)
		}
	}

	override suspend fun findByActorAndHash(accountPersonUid: Long, actorUid: Long, seHash: Long, includeDeleted: Boolean): StateEntity? {
		val _repoPath = "StateEntityDao/findByActorAndHash"
		// Offline, HTTP or parsing failures are swallowed here so that the caller still receives
		// whatever the local database holds.
		try {
			_httpClient.get {
				setRepoUrl(_repo.config, "StateEntityDao/findByActorAndHash")
				doorNodeIdHeader(_repo)
				// no-store keeps any HTTP cache from answering, so each call goes to the server.
				header("cache-control", "no-store")
				// Each argument is JSON-encoded into the query string, e.g. accountPersonUid 42
				// becomes "42" and includeDeleted true becomes "true".
				parameter("accountPersonUid", _repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
				parameter("actorUid", _repo.config.json.encodeToString(Long.serializer(), actorUid))
				parameter("seHash", _repo.config.json.encodeToString(Long.serializer(), seHash))
				parameter("includeDeleted", _repo.config.json.encodeToString(Boolean.serializer(), includeDeleted))
			}.let {
				_db.onClientRepoDoorMessageHttpResponse(it, _repo.config.json)
			}
		}catch(e: Exception){
			Napier.v(throwable = e, tag = "DoorLog") {
				"$_repo: replicateHttpRequest $_repoPath failed"
			}
		}
		// This runs after the response has been handled, so rows it applied can be seen here; if
		// the request failed, it may return null when no matching row is stored locally.
		return _dao.findByActorAndHash(accountPersonUid, actorUid, seHash, includeDeleted)
	}

	override suspend fun findByAgentAndActivity(accountPersonUid: Long, actorUid: Long, seActivityUid: Long, registrationUuidHi: Long?, registrationUuidLo: Long?, modifiedSince: Long): List<StateEntity> {
		val _repoPath = "StateEntityDao/findByAgentAndActivity"
		try {
			_httpClient.get {
				setRepoUrl(_repo.config, "StateEntityDao/findByAgentAndActivity")
				doorNodeIdHeader(_repo)
				header("cache-control", "no-store")
				parameter("accountPersonUid", _repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
				parameter("actorUid", _repo.config.json.encodeToString(Long.serializer(), actorUid))
				parameter("seActivityUid", _repo.config.json.encodeToString(Long.serializer(), seActivityUid))
				// With the nullable serializer, a null registration half is encoded as the text
				// "null", so the parameter is still sent rather than omitted.
				parameter("registrationUuidHi", _repo.config.json.encodeToString(Long.serializer().nullable, registrationUuidHi))
				parameter("registrationUuidLo", _repo.config.json.encodeToString(Long.serializer().nullable, registrationUuidLo))
				parameter("modifiedSince", _repo.config.json.encodeToString(Long.serializer(), modifiedSince))
			}.let {
				_db.onClientRepoDoorMessageHttpResponse(it, _repo.config.json)
			}
		}catch(e: Exception){
			Napier.v(throwable = e, tag = "DoorLog") {
				"$_repo: replicateHttpRequest $_repoPath failed"
			}
		}
		return _dao.findByAgentAndActivity(accountPersonUid, actorUid, seActivityUid, registrationUuidHi, registrationUuidLo, modifiedSince)
	}

	/**
	 * Follows the same fetch-then-read-locally pattern as findByAgentAndActivity, with the same
	 * arguments, but returns id and last-modified pairs rather than whole entities.
	 */
	override suspend fun getStateIds(accountPersonUid: Long, actorUid: Long, seActivityUid: Long, registrationUuidHi: Long?, registrationUuidLo: Long?, modifiedSince: Long): List<StateIdAndLastModified> {
		val _repoPath = "StateEntityDao/getStateIds"
		try {
			_httpClient.get {
				setRepoUrl(_repo.config, "StateEntityDao/getStateIds")
				doorNodeIdHeader(_repo)
				header("cache-control", "no-store")
				parameter("accountPersonUid", _repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
				parameter("actorUid", _repo.config.json.encodeToString(Long.serializer(), actorUid))
				parameter("seActivityUid", _repo.config.json.encodeToString(Long.serializer(), seActivityUid))
				parameter("registrationUuidHi", _repo.config.json.encodeToString(Long.serializer().nullable, registrationUuidHi))
				parameter("registrationUuidLo", _repo.config.json.encodeToString(Long.serializer().nullable, registrationUuidLo))
				parameter("modifiedSince", _repo.config.json.encodeToString(Long.serializer(), modifiedSince))
			}.let {
				_db.onClientRepoDoorMessageHttpResponse(it, _repo.config.json)
			}
		}catch(e: Exception){
			Napier.v(throwable = e, tag = "DoorLog") {
				"$_repo: replicateHttpRequest $_repoPath failed"
			}
		}
		return _dao.getStateIds(accountPersonUid, actorUid, seActivityUid, registrationUuidHi, registrationUuidLo, modifiedSince)
	}

	/**
	 * Delegates straight to the local DAO with no remote request, so it only sees rows that are
	 * already stored locally.
	 */
	override suspend fun getH5PPreload(accountPersonUid: Long, actorUid: Long, seActivityUid: Long, registrationUuidHi: Long?, registrationUuidLo: Long?): List<StateEntity> = _dao.getH5PPreload(accountPersonUid, actorUid, seActivityUid, registrationUuidHi, registrationUuidLo)
}
