/*
 * Serves StateEntity reads and writes through the local StateEntityDao, fetching from a server
 * first for three of the queries. Each of those queries sends a GET to a path named after the
 * query method, writes the response into the local database, and then runs the same query on the
 * local DAO. Fetching before reading means the local query can see rows just received. The upsert
 * and findByAgentActivityRegistration do not contact the server here. All server requests share
 * the config, JSON format and headers taken from _db.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.door.DoorDatabase
import com.mineza.door.db.DatabaseConnection
import com.mineza.door.http.addRepoHeaders
import com.mineza.door.http.setRepoUrl
import com.mineza.door.replicateHttpRequestCatchAndLog
import com.mineza.door.repository.RepoTransactionHelper
import com.mineza.lib.db.entities.xapi.StateEntity
import com.mineza.lib.db.results.xapi.StateIdResult
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Holds two handles to the database. db is the connection that fetched responses are written
 * through, and _db supplies the config, JSON format, headers and repo transactions.
 */
class StateEntityDao_Repo(
                                    private val db: DatabaseConnection,
                                    private val _db: DoorDatabase,
                                    private val _dao: StateEntityDao,
                                    private val client: HttpClient,
                                    endpoint: Long,
                                    auth: String)
                                    : StateEntityDao() {


    override suspend fun upsertStates(states: List<StateEntity>) {
        // The upsert runs on the local DAO inside a repo transaction labelled with the table name
        // "StateEntity". No HTTP request is made here.
        RepoTransactionHelper.runInRepoTransaction(_db, "StateEntity") {
            _dao.upsertStates(states)
        }

    }


    override suspend fun findByActorAndHash(accountPersonUid: Long, actorUid: Long, seHash: Long, includeDeleted: Boolean): StateEntity? {

        // Fetch from the server and store the result locally; failures are logged and the local data is used
        _db.replicateHttpRequestCatchAndLog("StateEntityDao/findByActorAndHash"){
            val response = client.get {
                setRepoUrl(_db.config, "StateEntityDao/findByActorAndHash")
                addRepoHeaders(_db)
                // Asks HTTP caches not to store this request or its response. Each call therefore
                // goes to the server rather than being served from a cached copy.
                header("cache-control", "no-store")
                // Each argument is sent as its JSON text, using the same Json instance that later
                // decodes the response. For example, accountPersonUid 42 is sent as "42" and
                // includeDeleted true as "true".
                parameter("accountPersonUid", _db.config.json.encodeToString(Long.serializer(), accountPersonUid))
                parameter("actorUid", _db.config.json.encodeToString(Long.serializer(), actorUid))
                parameter("seHash", _db.config.json.encodeToString(Long.serializer(), seHash))
                parameter("includeDeleted", _db.config.json.encodeToString(Boolean.serializer(), includeDeleted))
            }
            // The response has to be stored before the local read below runs, so that the read
            // sees the fetched rows.
            RepoTransactionHelper.storeHttpResponse(db, response, _db.config.json)
        }

        // The local result is returned even when the fetch failed, in which case it may be null.
        return _dao.findByActorAndHash(accountPersonUid, actorUid, seHash, includeDeleted)
    }


    override suspend fun findByAgentAndActivity(accountPersonUid: Long, actorUid: Long, seActivityUid: Long, registrationUuidHi: Long?, registrationUuidLo: Long?, modifiedSince: Long): List<StateEntity> {

        // Fetch from the server and store the result locally; failures are logged and the local data is used
        _db.replicateHttpRequestCatchAndLog("StateEntityDao/findByAgentAndActivity"){
            val response = client.get {
                setRepoUrl(_db.config, "StateEntityDao/findByAgentAndActivity")
                addRepoHeaders(_db)
                header("cache-control", "no-store")
                parameter("accountPersonUid", _db.config.json.encodeToString(Long.serializer(), accountPersonUid))
                parameter("actorUid", _db.config.json.encodeToString(Long.serializer(), actorUid))
                parameter("seActivityUid", _db.config.json.encodeToString(Long.serializer(), seActivityUid))
                // The nullable serializer lets a null registration half be sent as the JSON
                // literal "null" rather than being rejected.
                parameter("registrationUuidHi", _db.config.json.encodeToString(Long.serializer().nullable, registrationUuidHi))
                parameter("registrationUuidLo", _db.config.json.encodeToString(Long.serializer().nullable, registrationUuidLo))
                parameter("modifiedSince", _db.config.json.encodeToString(Long.serializer(), modifiedSince))
            }
            RepoTransactionHelper.storeHttpResponse(db, response, _db.config.json)
        }

        // The same filters are passed to the local query that were sent to the server, so both
        // select the same states.
        return _dao.findByAgentAndActivity(accountPersonUid, actorUid, seActivityUid, registrationUuidHi, registrationUuidLo, modifiedSince)
    }


    override suspend fun getStateIds(accountPersonUid: Long, actorUid: Long, seActivityUid: Long, registrationUuidHi: Long?, registrationUuidLo: Long?, modifiedSince: Long): List<StateIdResult> {

        // Fetch from the server and store the result locally; failures are logged and the local data is used
        _db.replicateHttpRequestCatchAndLog("StateEntityDao/getStateIds"){
            val response = client.get {
                setRepoUrl(_db.config, "StateEntityDao/getStateIds")
                addRepoHeaders(_db)
                header("cache-control", "no-store")
                parameter("accountPersonUid", _db.config.json.encodeToString(Long.serializer(), accountPersonUid))
                parameter("actorUid", _db.config.json.encodeToString(Long.serializer(), actorUid))
                parameter("seActivityUid", _db.config.json.encodeToString(Long.serializer(), seActivityUid))
                parameter("registrationUuidHi", _db.config.json.encodeToString(Long.serializer().nullable, registrationUuidHi))
                parameter("registrationUuidLo", _db.config.json.encodeToString(Long.serializer().nullable, registrationUuidLo))
                parameter("modifiedSince", _db.config.json.encodeToString(Long.serializer(), modifiedSince))
            }
            RepoTransactionHelper.storeHttpResponse(db, response, _db.config.json)
        }

        // Returns state ids from the local database after the fetched rows have been stored.
        return _dao.getStateIds(accountPersonUid, actorUid, seActivityUid, registrationUuidHi, registrationUuidLo, modifiedSince)
    }


    override suspend fun findByAgentActivityRegistration(accountPersonUid: Long, actorPersonUid: Long, agentGroupUid: Long, registrationHi: Long?, registrationLo: Long?): List<StateEntity> {

         // This query reads only the local database, so it returns only rows that are already
         // stored there.
         return _dao.findByAgentActivityRegistration(accountPersonUid, actorPersonUid, agentGroupUid, registrationHi, registrationLo)
    }


    /**
     * Gives callers the wrapped DAO directly, so their queries skip the server fetch.
     */
    fun getLocalDao(): StateEntityDao {
        return _dao
    }


}
