/*
 * Routes calls for person records through either the local Room DAO, a remote server, or both,
 * while keeping the `PersonDao` contract. Writes run the matching `_dao` call inside
 * `withRepoChangeMonitor`/`withRepoChangeMonitorAsync`, tagged with the table name they touch.
 * Some reads go straight to `_dao`. Others first send a GET to the endpoint of the same name,
 * apply the response to `_db` with `onClientRepoDoorMessageHttpResponse`, and then read locally.
 * Flow and paging reads pair the local source with that same fetch block. `countUsername` alone
 * returns the server's decoded answer and never reads locally.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.doorNodeIdHeader
import com.mineza.door.ext.pagingSourceLoadParameters
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.http.RepoDaoFlowHelper
import com.mineza.door.http.RepositoryDaoWithFlowHelper
import com.mineza.door.http.repoHttpRequest
import com.mineza.door.http.replicateHttpRequestCatchAndLog
import com.mineza.door.http.replicateHttpRequestOrThrow
import com.mineza.door.paging.DoorRepositoryReplicatePullPagingSource
import com.mineza.door.paging.endOfPaginationReached
import com.mineza.door.replication.onClientRepoDoorMessageHttpResponse
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.composites.PersonAndListDisplayDetails
import com.mineza.lib.db.composites.PersonAndPicture
import com.mineza.lib.db.composites.PersonNames
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonAndDisplayDetail
import com.mineza.lib.db.entities.PersonAuth
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.PersonUidAndPasswordHash

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * The constructor's `_repo` supplies the JSON codec and the config used for URLs. `_httpClient`
 * sends most requests, but `countUsername` uses `_repo.config.httpClient` instead. `_clientId` and
 * `_endpoint` are stored here but not read by any method in this class.
 */
class PersonDao_Repo(
    public val _db: RoomDatabase,
    public val _repo: DoorDatabaseRepository,
    public val _dao: PersonDao,
    public val _httpClient: HttpClient,
    public val _clientId: Long,
    public val _endpoint: String
) : PersonDao(),RepositoryDaoWithFlowHelper {

  /**
   * Shared by the two flow methods that take a fetch block; it is built once from `_repo` when the
   * object is created.
   */
  override val repoDaoFlowHelper: RepoDaoFlowHelper = RepoDaoFlowHelper(_repo)

  /**
   * Every write below follows this shape: the local DAO call runs inside a change monitor named
   * after the affected table, and the DAO's own result is returned unchanged.
   */
  override suspend fun insertListAsync(entityList: List<Person>) {
    _repo.withRepoChangeMonitorAsync("Person") {
       _dao.insertListAsync(entityList)
    }
  }

  override suspend fun insertOrReplace(person: Person) {
    _repo.withRepoChangeMonitorAsync("Person") {
       _dao.insertOrReplace(person)
    }
  }

  /**
   * The count comes only from the server: the response body is parsed as a JSON integer, so a body
   * that is not a number makes decoding throw. Nothing is read locally, so this method needs the
   * server to be reachable.
   */
  override suspend fun countUsername(username: String): Int =
      _repo.config.json.decodeFromString(Int.serializer(),
      _repo.repoHttpRequest("PersonDao/countUsername") {
    _repo.config.httpClient.get {
      setRepoUrl(_repo.config, "PersonDao/countUsername")
      doorNodeIdHeader(_repo)
      header("cache-control", "no-store")
      // Parameters are JSON-encoded before they go into the query string, so a username `bob` is
      // sent as `"bob"` with the quotes included. The endpoint must decode it the same way.
      parameter("username", _repo.config.json.encodeToString(String.serializer(), username))
    }.bodyAsText()
  })

  /**
   * These credential lookups read only the local database and make no network request, so they
   * only see rows that have already been replicated.
   */
  override suspend fun findUidAndPasswordHashAsync(username: String): PersonUidAndPasswordHash? =
      _dao.findUidAndPasswordHashAsync(username)

  override suspend fun findByUsernameAndPasswordHash2(username: String, passwordHash: String):
      Person? = _dao.findByUsernameAndPasswordHash2(username,
      passwordHash)

  /**
   * This is a blocking, non-suspend write, so it uses the synchronous monitor under the
   * `PersonAuth` table name rather than `Person`.
   */
  override fun insertPersonAuth(personAuth: PersonAuth) {
    _repo.withRepoChangeMonitor("PersonAuth") {
       _dao.insertPersonAuth(personAuth)
    }
  }

  override fun findByUsername(username: String?): Person? =
      _dao.findByUsername(username)

  override suspend fun findByUsernameAsync(username: String):
      Person? = _dao.findByUsernameAsync(username)

  override suspend fun findSystemAccount(nodeId: Long): Person? =
      _dao.findSystemAccount(nodeId)

  override fun findByUid(uid: Long): Person? = _dao.findByUid(uid)

  /**
   * The lookup has two phases: a replication request for this uid, handled by
   * `replicateHttpRequestCatchAndLog`, and then a local query. The returned value always comes
   * from `_dao`, never straight from the HTTP body.
   */
  override suspend fun findByUidWithPicture(accountPersonUid: Long): PersonAndPicture? {
    _repo.replicateHttpRequestCatchAndLog("PersonDao/findByUidWithPicture") {
      val _httpResp = _httpClient.get {
        setRepoUrl(_repo.config, "PersonDao/findByUidWithPicture")
        doorNodeIdHeader(_repo)
        header("cache-control", "no-store")
        parameter("accountPersonUid",
            _repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
      }
      // The response is written into the local database before the read below, so the read can see
      // rows the server just sent; swapping the two steps would return stale data.
      _db.onClientRepoDoorMessageHttpResponse(_httpResp, _repo.config.json)
    }
    return  _dao.findByUidWithPicture(accountPersonUid)
  }

  /**
   * Unlike `findByUidWithDisplayDetailsFlow` and `getNamesByUid`, this flow and `findByUidLive`
   * below come only from `_dao`, with no remote fetch.
   */
  override fun findByUidWithPictureAsFlow(uid: Long): Flow<PersonAndPicture?> =
      _dao.findByUidWithPictureAsFlow(uid)

  override fun findByUidLive(uid: Long): Flow<Person?> =
      _dao.findByUidLive(uid)

  /**
   * Same replicate-then-read sequence as `findByUidWithPicture`, under the endpoint name
   * `findByUidAsync` with the parameter `uid`.
   */
  override suspend fun findByUidAsync(uid: Long): Person? {
    _repo.replicateHttpRequestCatchAndLog("PersonDao/findByUidAsync") {
      val _httpResp = _httpClient.get {
        setRepoUrl(_repo.config, "PersonDao/findByUidAsync")
        doorNodeIdHeader(_repo)
        header("cache-control", "no-store")
        parameter("uid",
            _repo.config.json.encodeToString(Long.serializer(), uid))
      }
      _db.onClientRepoDoorMessageHttpResponse(_httpResp, _repo.config.json)
    }
    return  _dao.findByUidAsync(uid)
  }

  override fun findByUidAsFlow(uid: Long): Flow<Person?> =
      _dao.findByUidAsFlow(uid)

  /**
   * The row count from `_dao.updateAsync` is passed through the monitor and returned to the
   * caller.
   */
  override suspend fun updateAsync(entity: Person): Int {
    return _repo.withRepoChangeMonitorAsync("Person") {
       _dao.updateAsync(entity)
    }
  }

  /**
   * Group and membership inserts are monitored under their own table names, so each one is tracked
   * separately from `Person`. The generated row id is returned.
   */
  override suspend fun insertPersonGroup(personGroup: PersonGroup): Long {
    return _repo.withRepoChangeMonitorAsync("PersonGroup") {
       _dao.insertPersonGroup(personGroup)
    }
  }

  override suspend fun insertPersonGroupMember(personGroupMember: PersonGroupMember): Long {
    return _repo.withRepoChangeMonitorAsync("PersonGroupMember") {
       _dao.insertPersonGroupMember(personGroupMember)
    }
  }

  /**
   * The list form reads locally only; only the paging-source form below contacts the server.
   */
  override fun findPersonsWithPermissionAsList(
    timestamp: Long,
    excludeClazz: Long,
    excludeSelected: List<Long>,
    accountPersonUid: Long,
    sortOrder: Int,
    searchText: String?
  ): List<PersonAndListDisplayDetails> =
      _dao.findPersonsWithPermissionAsList(timestamp,
      excludeClazz,
      excludeSelected,
      accountPersonUid,
      sortOrder,
      searchText)

  /**
   * Items are always served by the local paging source. For each load, the lambda receives the
   * load `params`, pulls matching rows from the server into `_db`, and reports whether the server
   * has more. Because it uses `replicateHttpRequestOrThrow`, a failed request surfaces as an error
   * instead of being logged and skipped.
   */
  override fun findPersonsWithPermissionAsPagingSource(
    timestamp: Long,
    excludeClazz: Long,
    excludeSelected: List<Long>,
    accountPersonUid: Long,
    sortOrder: Int,
    searchText: String?
  ): PagingSource<Int, PersonAndListDisplayDetails> =
      DoorRepositoryReplicatePullPagingSource(this._repo,
      "PersonDao/findPersonsWithPermissionAsPagingSource",
      _dao.findPersonsWithPermissionAsPagingSource(timestamp,
      excludeClazz,
      excludeSelected,
      accountPersonUid,
      sortOrder,
      searchText)) { params ->
    _repo.replicateHttpRequestOrThrow("PersonDao/findPersonsWithPermissionAsPagingSource") {
      val _httpResp = _httpClient.get {
        setRepoUrl(_repo.config, "PersonDao/findPersonsWithPermissionAsPagingSource")
        doorNodeIdHeader(_repo)
        header("cache-control", "no-store")
        parameter("timestamp",
            _repo.config.json.encodeToString(Long.serializer(), timestamp))
        parameter("excludeClazz",
            _repo.config.json.encodeToString(Long.serializer(), excludeClazz))
        // The list is sent as a single JSON array parameter, for example `[3,7]`; an empty list
        // becomes `[]`.
        parameter("excludeSelected",
            _repo.config.json.encodeToString(ListSerializer(Long.serializer()),
            excludeSelected))
        parameter("accountPersonUid",
            _repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
        parameter("sortOrder",
            _repo.config.json.encodeToString(Int.serializer(), sortOrder))
        parameter("searchText",
            _repo.config.json.encodeToString(String.serializer().nullable, searchText))
        // Appends the page key and load size from `params`, encoded with a nullable `Int`
        // serializer because the first load's key may be null.
        pagingSourceLoadParameters(_repo.config.json, Int.serializer().nullable, params)
      }
      _db.onClientRepoDoorMessageHttpResponse(_httpResp, _repo.config.json)
      // Its Boolean result is the lambda's value, which tells the paging source whether the end of
      // the data has been reached.
      _httpResp.endOfPaginationReached()
    }
  }

  override fun  findByUidWithDisplayDetailsLive(personUid: Long, activeUserPersonUid: Long):
      Flow<PersonAndDisplayDetail?> =
      _dao.findByUidWithDisplayDetailsLive(personUid, activeUserPersonUid)

  /**
   * `asRepoFlow` pairs the local flow with the block below; the block runs the replicate request,
   * whose response lands in `_db`, and the emitted values still come from the local flow.
   */
  override fun findByUidWithDisplayDetailsFlow(personUid: Long, accountPersonUid: Long):
      Flow<PersonAndDisplayDetail?> = repoDaoFlowHelper.asRepoFlow(
      _dao.findByUidWithDisplayDetailsFlow(personUid, accountPersonUid)) {
    _repo.replicateHttpRequestCatchAndLog("PersonDao/findByUidWithDisplayDetailsFlow") {
      val _httpResp = _httpClient.get {
        setRepoUrl(_repo.config, "PersonDao/findByUidWithDisplayDetailsFlow")
        doorNodeIdHeader(_repo)
        header("cache-control", "no-store")
        parameter("personUid",
            _repo.config.json.encodeToString(Long.serializer(), personUid))
        parameter("accountPersonUid",
            _repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
      }
      _db.onClientRepoDoorMessageHttpResponse(_httpResp, _repo.config.json)
    }
  }

  /**
   * A blocking, local-only read of every `Person` row.
   */
  override fun getAllPerson(): List<Person> = _dao.getAllPerson()

  /**
   * Same flow pattern as `findByUidWithDisplayDetailsFlow`, with only `uid` sent to the server.
   */
  override fun getNamesByUid(uid: Long): Flow<PersonNames?> =
      repoDaoFlowHelper.asRepoFlow(_dao.getNamesByUid(uid)) {
    _repo.replicateHttpRequestCatchAndLog("PersonDao/getNamesByUid") {
      val _httpResp = _httpClient.get {
        setRepoUrl(_repo.config, "PersonDao/getNamesByUid")
        doorNodeIdHeader(_repo)
        header("cache-control", "no-store")
        parameter("uid",
            _repo.config.json.encodeToString(Long.serializer(), uid))
      }
      _db.onClientRepoDoorMessageHttpResponse(_httpResp, _repo.config.json)
    }
  }

  /**
   * Replicates first, then returns the local names, the same order as `findByUidAsync`.
   */
  override suspend fun getNamesByUidAsync(uid: Long): PersonNames? {
    _repo.replicateHttpRequestCatchAndLog("PersonDao/getNamesByUidAsync") {
      val _httpResp = _httpClient.get {
        setRepoUrl(_repo.config, "PersonDao/getNamesByUidAsync")
        doorNodeIdHeader(_repo)
        header("cache-control", "no-store")
        parameter("uid",
            _repo.config.json.encodeToString(Long.serializer(), uid))
      }
      _db.onClientRepoDoorMessageHttpResponse(_httpResp, _repo.config.json)
    }
    return  _dao.getNamesByUidAsync(uid)
  }

  override suspend fun getMinorByParentPersonUidAsync(uid: Long):
      List<Person> = _dao.getMinorByParentPersonUidAsync(uid)

  /**
   * All three arguments go unchanged to the local update. The change is tracked under `Person`,
   * and the number of updated rows is returned.
   */
  override suspend fun updateUsername(
    personUid: Long,
    username: String,
    currentTime: Long
  ): Int {
    return _repo.withRepoChangeMonitorAsync("Person") {
       _dao.updateUsername(personUid, username, currentTime)
    }
  }

  /**
   * Checks existence only against local rows; unlike `countUsername`, it makes no server call.
   */
  override suspend fun selectExistingUsernames(usernames: List<String>): List<String> =
      _dao.selectExistingUsernames(usernames)

  /**
   * The four remaining generic writes are split by threading: the blocking `insert`, `insertList`
   * and `update` use `withRepoChangeMonitor`, while `insertAsync` uses the suspend variant.
   */
  override fun insert(entity: Person): Long {
    return _repo.withRepoChangeMonitor("Person") {
       _dao.insert(entity)
    }
  }

  override suspend fun insertAsync(entity: Person): Long {
    return _repo.withRepoChangeMonitorAsync("Person") {
       _dao.insertAsync(entity)
    }
  }

  override fun insertList(entityList: List<Person>) {
    _repo.withRepoChangeMonitor("Person") {
       _dao.insertList(entityList)
    }
  }

  override fun update(entity: Person) {
    _repo.withRepoChangeMonitor("Person") {
       _dao.update(entity)
    }
  }
}
