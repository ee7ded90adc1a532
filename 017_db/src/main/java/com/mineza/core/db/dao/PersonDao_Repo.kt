/*
 * Adds a repository layer over a local PersonDao. Each write (insertList, updatePerson,
 * updateUsername, insertPerson) runs the matching localDao call inside runWithTableChangeMonitor
 * for the "Person" table. Three suspend lookups first send a GET to a named server endpoint, pass
 * the response to replicateFromResponse, and then read from localDao; if the request fails they
 * still answer from local data. countUsername is the one server-only call: it has no local
 * fallback. The remaining reads delegate to localDao, some wrapped by the shared FlowHelper or by
 * DoorPagingSource.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.db.DatabaseConnection
import com.mineza.door.flow.FlowHelper
import com.mineza.door.http.addRepoHeaders
import com.mineza.door.http.setRepoUrl
import com.mineza.door.paging.DoorPagingSource
import com.mineza.door.repository.replicateFromResponse
import com.mineza.door.repository.runWithTableChangeMonitor
import com.mineza.lib.db.composites.PersonNames
import com.mineza.lib.db.composites.PersonWithDisplayDetails
import com.mineza.lib.db.composites.PersonWithPicture
import com.mineza.core.db.entities.Person
import com.mineza.lib.db.entities.PersonDisplayDetails
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.builtins.serializer

/**
 * database is the connection that replicated rows are written into, localDao answers every query,
 * and httpClient carries the pull-then-read requests; repoId and repoPath are taken in but not
 * kept as properties.
 */
class PersonDao_Repo(
        val database: DatabaseConnection,
                    val doorDatabase: DoorDatabase,
                    val localDao: PersonDao,
                    val httpClient: HttpClient,
                    repoId: Long,
                    repoPath: String,
        ) : PersonDao() {

        
            /**
             * Shared by findByUidAndAccount and getNamesByUidLive, which both wrap their local
             * query through it.
             */
            private val liveDataHelper = FlowHelper(doorDatabase)
        

            override suspend fun insertList(entities: List<Person>) {
                
        // Every write method in this class uses this same wrapper with the table name "Person", so
        // a new write method should follow that pattern.
        runWithTableChangeMonitor(doorDatabase, "Person") {
            localDao.insertList(entities)
        }
    
    }

    /**
     * The response body is decoded as a JSON Int. The username header value is JSON-encoded first,
     * so a name such as amy is sent with surrounding quotes as "amy".
     */
    override suspend fun countUsername(username: String): Int {
                
    // Server-only query: a failed request is logged and rethrown, there is no local fallback
    return doorDatabase.config.json.decodeFromString(Int.serializer(),
        try {
            // Uses the client from doorDatabase.config rather than the httpClient constructor
            // property used by the other remote calls.
            doorDatabase.config.httpClient.get {
                            setRepoUrl(this, doorDatabase.config, "PersonDao/countUsername")
                            addRepoHeaders(this, doorDatabase)
                            b.c.a.c.a(this, "cache-control", "no-store")
                            b.c.a.c.a(this, "username",
                                    doorDatabase.config.json.encodeToString(String.serializer(), username))
                        }.bodyAsText()
        } catch(e: Exception) {
            io.a.a.a.f.a.c(e, "DoorLog") { "PersonDao/countUsername: request failed on $doorDatabase" }
            // Because the exception is rethrown, the decode step never runs and the caller
            // receives the failure directly.
            throw e
        })

            }

    /**
     * Follows a pull-then-read order: the server response is replicated before the local query
     * runs, so that query can return rows the server just sent.
     */
    override suspend fun findByUidWithPicture(uid: Long): PersonWithDisplayDetails {
                
    // Pull the latest data from the server into the local database; on failure use local data
    try {
        val response = httpClient.get {
                setRepoUrl(this, doorDatabase.config, "PersonDao/findByUidWithPicture")
                addRepoHeaders(this, doorDatabase)
                b.c.a.c.a(this, "cache-control", "no-store")
                
                b.c.a.c.a(this, "accountPersonUid",
                        doorDatabase.config.json.encodeToString(Long.serializer(), uid))
                }
        
        // This must finish before the localDao read below, otherwise the local query would miss
        // the freshly pulled rows.
        replicateFromResponse(database, response, doorDatabase.config.json)
    }catch(e: Exception){
    // Any Exception from the request or from replication is caught here, and the method still
    // falls through to the local read, so offline callers get whatever is already stored.
    io.a.a.a.f.a.a(e, "DoorLog") { "PersonDao/findByUidWithPicture: replicate request failed on $doorDatabase" }
    }
    return localDao.findByUidWithPicture(uid)
            }

    /**
     * Returns the local query directly, with no server pull and no FlowHelper wrapping, unlike
     * findByUidAndAccount.
     */
    override fun findByUidWithPictureFlow(uid: Long): kotlinx.coroutines.a.k<PersonWithDisplayDetails> {
                     return localDao.findByUidWithPictureFlow(uid)
                            }

    /**
     * After the replication attempt, this returns null if no local row matches uid.
     */
    override suspend fun findByUidAsync(uid: Long): Person? {
                
    // Pull the latest data from the server into the local database; on failure use local data
    try {
        val response = httpClient.get {
                setRepoUrl(this, doorDatabase.config, "PersonDao/findByUidAsync")
                addRepoHeaders(this, doorDatabase)
                b.c.a.c.a(this, "cache-control", "no-store")
                
                // A Long is JSON-encoded as a bare number, so uid 42 is sent as 42.
                b.c.a.c.a(this, "uid",
                        doorDatabase.config.json.encodeToString(Long.serializer(), uid))
                }
        
        replicateFromResponse(database, response, doorDatabase.config.json)
    }catch(e: Exception){
    io.a.a.a.f.a.a(e, "DoorLog") { "PersonDao/findByUidAsync: replicate request failed on $doorDatabase" }
    }
    return localDao.findByUidAsync(uid)
            }

    override suspend fun updatePerson(entity: Person): Int {
                
    // Returns the Int that localDao.updatePerson produces, passed through unchanged by the
    // wrapper.
    return runWithTableChangeMonitor(doorDatabase, "Person") {
        localDao.updatePerson(entity)
    }
    
            }

    /**
     * The local paging source is wrapped together with the endpoint name; the trailing lambda is
     * empty, so the wrapper is given no extra step.
     */
    override fun findPersonsWithPermissionAsPagingSource(accountPersonUid: Long, firstPermission: Long, permissions: List<Long>, startDate: Long, page: Int, searchText: String?): b.e.bC<Int, PersonWithPicture> {
                
        return DoorPagingSource(
            doorDatabase,
            "PersonDao/findPersonsWithPermissionAsPagingSource",
            localDao.findPersonsWithPermissionAsPagingSource(accountPersonUid, firstPermission, permissions, startDate, page, searchText),
            { _ -> }
        )
            }

    /**
     * createFlow receives the local query with an empty trailing block.
     */
    override fun findByUidAndAccount(uid: Long, accountPersonUid: Long): kotlinx.coroutines.a.k<PersonDisplayDetails?> {
                     return liveDataHelper.createFlow(
                    localDao.findByUidAndAccount(uid, accountPersonUid)
                        ) { }
                            }

    override fun getNamesByUidLive(uid: Long): kotlinx.coroutines.a.k<PersonNames?> {
                     return liveDataHelper.createFlow(
                    localDao.getNamesByUidLive(uid)
                        ) { }
                            }

    override suspend fun getNamesByUidAsync(uid: Long): PersonNames? {
                
    // Pull the latest data from the server into the local database; on failure use local data
    try {
        val response = httpClient.get {
                setRepoUrl(this, doorDatabase.config, "PersonDao/getNamesByUidAsync")
                addRepoHeaders(this, doorDatabase)
                b.c.a.c.a(this, "cache-control", "no-store")
                
                b.c.a.c.a(this, "uid",
                        doorDatabase.config.json.encodeToString(Long.serializer(), uid))
                }
        
        replicateFromResponse(database, response, doorDatabase.config.json)
    }catch(e: Exception){
    io.a.a.a.f.a.a(e, "DoorLog") { "PersonDao/getNamesByUidAsync: replicate request failed on $doorDatabase" }
    }
    return localDao.getNamesByUidAsync(uid)
            }

    /**
     * updateTime is passed to the local update as given; nothing in this class derives it.
     */
    override suspend fun updateUsername(uid: Long, username: String, updateTime: Long): Int {
                
    return runWithTableChangeMonitor(doorDatabase, "Person") {
        localDao.updateUsername(uid, username, updateTime)
    }
    
            }

    /**
     * Reads local data only, so unlike countUsername the result covers only rows already present
     * in the local database.
     */
    override suspend fun findUsernamesIn(usernames: List<String>): List<String> {
                
        return localDao.findUsernamesIn(usernames)
    
            }

    override suspend fun insertPerson(entity: Person): Long {
                
    // The Long returned by localDao.insertPerson is passed back through the change-monitor
    // wrapper.
    return runWithTableChangeMonitor(doorDatabase, "Person") {
        localDao.insertPerson(entity)
    }
    
            }


}
