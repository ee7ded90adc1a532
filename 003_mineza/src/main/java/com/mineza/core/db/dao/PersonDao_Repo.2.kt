/*
 * Wraps a PersonDao so that every call ends at the local _dao, with writes stamped and announced
 * and many reads preceded by a remote load attempt. Inserts of Person, PersonGroup,
 * PersonGroupMember and AuditLog set the last-changed-by field to _clientId and take a uid from
 * the sync repository when it is 0. They then write through _dao and call handleTableChanged with
 * the table name; updates also zero one of two change sequence numbers. Single-result reads loop a
 * RepositoryLoadHelper request followed by a local query, while live and paged reads return the
 * local result at once and start a request in GlobalScope. Counts, token checks, permission checks
 * and the overloads at the end go straight to _dao.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.AccessToken
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonAuth
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.PersonWithAccount
import com.mineza.lib.db.entities.PersonWithDisplayDetails
import com.mineza.lib.db.entities.PersonWithPersonParentJoin
import com.mineza.lib.db.entities.UidAndLabel

import io.ktor.client.HttpClient

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Holds the local DAO, the repository, an HTTP client and a function that yields the client id.
 * Every method delegates its actual storage work to _dao; the other fields feed id assignment,
 * change notification and the load helpers.
 */
class PersonDao_Repo(
    public val _db: DoorDatabase,
    public val _repo: DoorDatabaseRepository,
    public val _dao: PersonDao,
    public val _httpClient: HttpClient,
    public val _clientIdFn: (DoorDatabase) -> Int,
    public val _endpoint: String,
    public val _dbPath: String,
    public val _attachmentsDir: String,
    public val _syncHelper: PersonDao_SyncHelper,
):
        PersonDao() {
  /**
   * Recomputed on every read by calling _clientIdFn(_db); nothing caches it, so each write is
   * stamped with whatever the function returns at that moment.
   */
  val _clientId: Int
    get() = _clientIdFn(_db)

  @Insert
  override suspend fun insertListAsync(entityList: List<Person>) {
    // Every entity is stamped before the single batch write, so the whole list carries the same
    // client id.
    entityList.forEach { _entity ->
       _entity.personLastChangedBy = _clientId
       // A uid of 0 means none assigned yet; any nonzero uid is kept as given, so callers can
       // insert with chosen keys.
       if(_entity.personUid == 0L) {
         // _repo must be a DoorDatabaseSyncRepository here, or the cast throws ClassCastException
         // before anything is written.
         _entity.personUid = (_repo as DoorDatabaseSyncRepository).nextId(9)
       }
    }

    _dao.insertListAsync(entityList)
    // Reached only after the write returns, so a failing insert never announces a table change.
    _repo.handleTableChanged("Person")
  }

  /**
   * In Room's OnConflictStrategy, 1 is REPLACE, so an existing row with the same primary key is
   * overwritten rather than causing an error.
   */
  @Insert(onConflict = 1)
  override suspend fun insertOrReplace(person: Person) {
    person.personLastChangedBy = _clientId
    if(person.personUid == 0L) {
      // The suspend form nextIdAsync is used here, unlike the blocking nextId in the non-suspend
      // inserts.
      person.personUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(9)
    }

    _dao.insertOrReplace(person)
    _repo.handleTableChanged("Person")
  }

  @Query("SELECT COUNT(*) FROM Person where Person.username = :username")
  override suspend fun findByUsernameCount(username: String): Int  {
    // Counts only rows already in the local database; no remote load is attempted.
    return _dao.findByUsernameCount(username)
  }

  @Query("SELECT EXISTS(SELECT token FROM AccessToken WHERE token = :token  and accessTokenPersonUid = :personUid)")
  override fun isValidToken(token: String, personUid: Long): Boolean {
    // Checked against local AccessToken rows only, so a token inserted elsewhere but not yet
    // stored here is reported invalid.
    val _result = _dao.isValidToken(token, personUid)
    return _result
  }

  @Insert
  override fun insertAccessToken(token: AccessToken) {
    _dao.insertAccessToken(token)
    // Unlike the Person inserts, the token is neither stamped with _clientId nor given a generated
    // uid.
    _repo.handleTableChanged("AccessToken")
  }

  /**
   * The LEFT JOIN keeps a person with no PersonAuth row, returning them with a NULL passwordHash;
   * no matching username gives null.
   */
  @Query("SELECT Person.personUid,Person.admin,Person.firstNames, Person.lastName, PersonAuth.passwordHash  FROM Person LEFT JOIN PersonAuth ON Person.personUid = PersonAuth.personAuthUid WHERE Person.username = :username")
  override suspend fun findUidAndPasswordHashAsync(username: String): PersonDao.PersonUidAndPasswordHash?  {
    return _dao.findUidAndPasswordHashAsync(username)
  }

  @Insert
  override fun insertPersonAuth(personAuth: PersonAuth) {
    _dao.insertPersonAuth(personAuth)
    // The PersonAuth row is stored exactly as passed, with no client stamp or uid assignment.
    _repo.handleTableChanged("PersonAuth")
  }

  /**
   * True when the target person exists and the account is in the permitted set: any admin; the
   * same person when checkPermissionForSelf is 0; or someone whose group's entity role covers the
   * target directly, through one of its classes, its schools, or its classes' schools, with a role
   * bit matching permission. For example, rolePermissions 192 & permission 64 = 64 > 0 grants; 128
   * & 64 = 0 does not. With checkPermissionForSelf 0 and both uids 5, the result is true without
   * any role.
   */
  @Query("SELECT EXISTS(SELECT 1 FROM Person WHERE Person.personUid = :personUid AND :accountPersonUid IN (\n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             :checkPermissionForSelf \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n          :permission ) > 0)))")
  override suspend fun personHasPermissionAsync(
    accountPersonUid: Long,
    personUid: Long,
    permission: Long,
    checkPermissionForSelf: Int
  ): Boolean  {
    // Arguments pass in the declared order; the four-argument form is answered locally with no
    // remote load.
    return _dao.personHasPermissionAsync(accountPersonUid,personUid,permission,checkPermissionForSelf)
  }

  /**
   * COALESCE turns a missing Person row into 0, so an unknown accountPersonUid reads as not admin
   * rather than null.
   */
  @Query("SELECT COALESCE((SELECT admin FROM Person WHERE personUid = :accountPersonUid), 0)")
  override suspend fun personIsAdmin(accountPersonUid: Long): Boolean  {
    return _dao.personIsAdmin(accountPersonUid)
  }

  @Query("SELECT Person.* FROM PERSON Where Person.username = :username")
  override fun findByUsername(username: String?): Person? {
    // daoLoadRequestFn is what the helper calls to fetch; here it is FindByUsernameLoadHelper
    // bound to this repository and the username.
    val _loadHelper1 = RepositoryLoadHelper<Person?>(
        repo = _repo,
        checkOnFirstLoad = false,
        httpResultStatus = 0,
        dbResultStatus = 0,
        httpResultChecksum = null,
        latestSourceInvalidationTrackingSeq = null,
        debugDaoName = "PersonDao/findByUsername",
        loadIdx = 0,
        daoLoadRequestFn = FindByUsernameLoadHelper(this,username)::invoke)
    // The loop runs doRequest, then reads locally, and repeats while shouldTryAnotherMirror is
    // true; the value returned is the local read from the last pass.
    var _daoResult: Person?
    do {
      // This method is not suspend, so runBlocking holds the calling thread until doRequest
      // finishes.
      runBlocking {
        // Every Exception is printed and swallowed, so a failed request still falls through to the
        // local query below, which may give null.
        try { _loadHelper1.doRequest() }catch(_e: Exception) { println("Caught doRequest exception: $_e") }
      }
      // The result always comes from the local DAO, never from the request itself.
      _daoResult = _dao.findByUsername(username)
    }while(_loadHelper1.shouldTryAnotherMirror())
    return _daoResult
  }

  @Query("SELECT * FROM PERSON WHERE Person.personUid = :uid")
  override suspend fun findByUid(uid: Long): Person?  {
    // The request function is a lambda, so the uid captured now is the one used on every loop
    // pass.
    val _loadHelper1 = RepositoryLoadHelper<Person?>(
        repo = _repo,
        checkOnFirstLoad = false,
        httpResultStatus = 0,
        dbResultStatus = 0,
        httpResultChecksum = null,
        latestSourceInvalidationTrackingSeq = null,
        debugDaoName = "PersonDao/findByUid",
        loadIdx = 0,
        daoLoadRequestFn = { loadHelperFindByUid(it, uid) })
    var _daoResult: Person?
    do {
      // CancellationException is rethrown so cancelling the calling coroutine stops the loop; any
      // other failure is printed and the local read proceeds.
      try { _loadHelper1.doRequest() }catch(_e: Exception) { if (_e is CancellationException) throw _e; println("Caught doRequest exception: $_e") }
      _daoResult = _dao.findByUid(uid)
    }while(_loadHelper1.shouldTryAnotherMirror())
    return _daoResult
  }

  /**
   * The three password columns are selected as NULL, so those fields of PersonWithAccount always
   * come back null from this query.
   */
  @Query("SELECT Person.*, null as newPassword, null as currentPassword,null as confirmedPassword FROM PERSON WHERE Person.personUid = :uid")
  override suspend fun findPersonAccountByUid(uid: Long): PersonWithAccount?  {
    val _loadHelper1 = RepositoryLoadHelper<PersonWithAccount?>(
        repo = _repo,
        checkOnFirstLoad = false,
        httpResultStatus = 0,
        dbResultStatus = 0,
        httpResultChecksum = null,
        latestSourceInvalidationTrackingSeq = null,
        debugDaoName = "PersonDao/findPersonAccountByUid",
        loadIdx = 0,
        daoLoadRequestFn = { findPersonAccountByUidLoadHelper(it, uid) })
    var _daoResult: PersonWithAccount?
    do {
      // Same rule as in findByUid: cancellation propagates, other failures only print.
      try { _loadHelper1.doRequest() }catch(_e: Exception) { if (_e is CancellationException) throw _e; println("Caught doRequest exception: $_e") }
      _daoResult = _dao.findPersonAccountByUid(uid)
    }while(_loadHelper1.shouldTryAnotherMirror())
    return _daoResult
  }

  @Query("SELECT * From Person WHERE personUid = :uid")
  override fun findByUidLive(uid: Long): DoorLiveData<Person?> {
    // The local live data is obtained first so that the same object can be handed to the
    // background request and to the caller.
    val _daoResult = _dao.findByUidLive(uid)
    // Launched in GlobalScope, so the request outlives the caller and is not cancelled with it;
    // the method returns without waiting.
    GlobalScope.launch { findByUidLiveRequest(this@PersonDao_Repo, _daoResult, uid) }
    return _daoResult
  }

  @Query("SELECT * FROM Person WHERE personUid = :uid")
  override suspend fun findByUidAsync(uid: Long): Person?  {
    val _loadHelper1 = RepositoryLoadHelper<Person?>(
        repo = _repo,
        checkOnFirstLoad = false,
        httpResultStatus = 0,
        dbResultStatus = 0,
        httpResultChecksum = null,
        latestSourceInvalidationTrackingSeq = null,
        debugDaoName = "PersonDao/findByUidAsync",
        loadIdx = 0,
        daoLoadRequestFn = { loadHelperFindByUidAsync(it, uid) })
    var _daoResult: Person?
    do {
      // Same rule as in findByUid: cancellation propagates, other failures only print.
      try { _loadHelper1.doRequest() }catch(_e: Exception) { if (_e is CancellationException) throw _e; println("Caught doRequest exception: $_e") }
      _daoResult = _dao.findByUidAsync(uid)
    }while(_loadHelper1.shouldTryAnotherMirror())
    return _daoResult
  }

  @Update
  override suspend fun updateAsync(entity: Person): Int  {
    // Read once before stamping; when true, the master sequence number is reset, and otherwise the
    // local one is.
    val _isSyncablePrimary = getSyncableAndPrimary(_db)
    entity.personLastChangedBy = _clientId
    if(_isSyncablePrimary) {
      // Only one of the two sequence numbers is reset; the other keeps whatever value the entity
      // already carries.
      entity.personMasterChangeSeqNum = 0
    }else {
      entity.personLocalChangeSeqNum = 0
    }

    // The value returned is whatever count _dao.updateAsync reports; the table change is still
    // announced even if that count is 0.
    val _result = _dao.updateAsync(entity)
    _repo.handleTableChanged("Person")
    return _result
  }

  @Insert
  override suspend fun insertPersonGroup(personGroup: PersonGroup): Long  {
    personGroup.groupLastChangedBy = _clientId
    if(personGroup.groupUid == 0L) {
      // The id comes from nextIdAsync(43) only when groupUid is 0.
      personGroup.groupUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(43)
    }

    _dao.insertPersonGroup(personGroup)
    _repo.handleTableChanged("PersonGroup")
    // Returns the uid the group actually has: the caller's own value if nonzero, otherwise the one
    // just assigned.
    return personGroup.groupUid
  }

  @Insert
  override suspend fun insertPersonGroupMember(personGroupMember: PersonGroupMember): Long  {
    personGroupMember.groupMemberLastChangedBy = _clientId
    if(personGroupMember.groupMemberUid == 0L) {
      // The id comes from nextIdAsync(44) only when groupMemberUid is 0.
      personGroupMember.groupMemberUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(44)
    }

    _dao.insertPersonGroupMember(personGroupMember)
    _repo.handleTableChanged("PersonGroupMember")
    return personGroupMember.groupMemberUid
  }

  /**
   * Starts from the account's own PersonGroupMember rows, so an account in no group gets no rows.
   * The Role join only matches roles with bit 64, and Person is joined when the account is admin,
   * is that person, or such a role covers them. Nonzero excludeClazz or excludeSchool drops people
   * enrolled there at timestamp; searchText needs wildcards, e.g. '%ann%' matches 'Joanne Smith'.
   * GROUP BY removes duplicates from several group rows. With sortOrder 2, the first CASE yields
   * '' for every row and the second sorts firstNames descending.
   */
  @Query("\n         SELECT Person.* \n         \n            FROM\n             PersonGroupMember\n             LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n             LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions &  64 ) > 0\n             LEFT JOIN Person ON\n             CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = :accountPersonUid) AS INTEGER) = 1\n                 OR (Person.personUid = :accountPersonUid)\n                 OR (Role.roleUid IS NOT NULL AND ((EntityRole.erTableId= 9 AND EntityRole.erEntityUid = Person.personUid)\n                 OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid))\n                 OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid)) OR\n                 (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                 SELECT DISTINCT Clazz.clazzSchoolUid \n                 FROM Clazz\n                 JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n                 ))))\n         WHERE\n         PersonGroupMember.groupMemberPersonUid = :accountPersonUid\n         AND (:excludeClazz = 0 OR :excludeClazz NOT IN\n            (SELECT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid \n            AND :timestamp BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft ))\n            AND (:excludeSchool = 0 OR :excludeSchool NOT IN\n            (SELECT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid \n            AND :timestamp BETWEEN SchoolMember.schoolMemberJoinDate AND SchoolMember.schoolMemberLeftDate )) \n            AND (Person.personUid NOT IN (:excludeSelected))\n            AND Person.firstNames || ' ' || Person.lastName LIKE :searchText\n         GROUP BY Person.personUid\n         ORDER BY CASE(:sortOrder)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(:sortOrder)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC\n    ")
  override fun findPersonsWithPermission(
    timestamp: Long,
    excludeClazz: Long,
    excludeSchool: Long,
    excludeSelected: List<Long>,
    accountPersonUid: Long,
    sortOrder: Int,
    searchText: String?
  ): DataSource.Factory<Int, PersonWithDisplayDetails> {
    val _daoResult = _dao.findPersonsWithPermission(timestamp,excludeClazz,excludeSchool,excludeSelected,accountPersonUid,sortOrder,searchText)
    // The launched call passes this repository as its first argument, so it resolves to a separate
    // function rather than recursing into this override.
    GlobalScope.launch { findPersonsWithPermission(this@PersonDao_Repo, timestamp,excludeClazz,excludeSchool,excludeSelected,accountPersonUid,sortOrder,searchText) }
    return _daoResult
  }

  /**
   * Scans Person directly and tests the account with an IN subquery. The self condition is fixed
   * to 0 = 0, so the account always sees its own row, and the permission bit is fixed at 64. No
   * GROUP BY is needed because each Person row appears once.
   */
  @Query("\n        SELECT Person.* FROM Person \n            WHERE\n            (:excludeClazz = 0 OR :excludeClazz NOT IN\n            (SELECT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid \n            AND :timestamp BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft ))\n            AND (:excludeSchool = 0 OR :excludeSchool NOT IN\n            (SELECT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid \n            AND :timestamp BETWEEN SchoolMember.schoolMemberJoinDate AND SchoolMember.schoolMemberLeftDate )) \n            AND (Person.personUid NOT IN (:excludeSelected))\n            AND :accountPersonUid IN (\n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0)) \n            AND Person.firstNames || ' ' || Person.lastName LIKE :searchText\n            ORDER BY CASE(:sortOrder)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(:sortOrder)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC\n    ")
  override fun findPersonsWithPermissionAsList(
    timestamp: Long,
    excludeClazz: Long,
    excludeSchool: Long,
    excludeSelected: List<Long>,
    accountPersonUid: Long,
    sortOrder: Int,
    searchText: String?
  ): List<Person> {
    val _loadHelper1 = RepositoryLoadHelper<List<Person>>(
        repo = _repo,
        checkOnFirstLoad = false,
        httpResultStatus = 0,
        dbResultStatus = 0,
        httpResultChecksum = null,
        latestSourceInvalidationTrackingSeq = null,
        debugDaoName = "PersonDao/findPersonsWithPermissionAsList",
        loadIdx = 0,
        daoLoadRequestFn = FindPersonsWithPermissionAsListLoadHelper(this,timestamp, excludeClazz, excludeSchool, excludeSelected, accountPersonUid, sortOrder, searchText)::invoke)
    var _daoResult: List<Person>
    do {
      // Not suspend, so each pass blocks the calling thread on the request before the local query.
      runBlocking {
        // Exceptions are printed and swallowed, so a failed request still falls through to the
        // local read.
        try { _loadHelper1.doRequest() }catch(_e: Exception) { println("Caught doRequest exception: $_e") }
      }
      _daoResult = _dao.findPersonsWithPermissionAsList(timestamp,excludeClazz,excludeSchool,excludeSelected,accountPersonUid,sortOrder,searchText)
    }while(_loadHelper1.shouldTryAnotherMirror())
    return _daoResult
  }

  @Query("SELECT Person.* FROM Person WHERE Person.personUid = :personUid")
  override fun findByUidWithDisplayDetailsLive(personUid: Long): DoorLiveData<PersonWithDisplayDetails?> {
    val _daoResult = _dao.findByUidWithDisplayDetailsLive(personUid)
    // As in findByUidLive, the same live object goes to the detached request and is returned at
    // once.
    GlobalScope.launch { findByUidWithDisplayDetailsLive(this@PersonDao_Repo, _daoResult, personUid) }
    return _daoResult
  }

  @Insert
  override fun insertAuditLog(entity: AuditLog): Long {
    entity.auditLogLastChangedBy = _clientId
    if(entity.auditLogUid == 0L) {
      // The blocking nextId(53) is used since this method is not suspend; a preset auditLogUid is
      // kept.
      entity.auditLogUid = (_repo as DoorDatabaseSyncRepository).nextId(53)
    }

    _dao.insertAuditLog(entity)
    _repo.handleTableChanged("AuditLog")
    return entity.auditLogUid
  }

  @Query("SELECT * FROM Person")
  override fun getAllPerson(): List<Person> {
    val _loadHelper1 = RepositoryLoadHelper<List<Person>>(
        repo = _repo,
        checkOnFirstLoad = false,
        httpResultStatus = 0,
        dbResultStatus = 0,
        httpResultChecksum = null,
        latestSourceInvalidationTrackingSeq = null,
        debugDaoName = "PersonDao/getAllPerson",
        loadIdx = 0,
        daoLoadRequestFn = getAllPersonLoadHelper(this))
    var _daoResult: List<Person>
    do {
      // Blocks the calling thread on the request, since getAllPerson is not suspend.
      runBlocking {
        try { _loadHelper1.doRequest() }catch(_e: Exception) { println("Caught doRequest exception: $_e") }
      }
      _daoResult = _dao.getAllPerson()
    }while(_loadHelper1.shouldTryAnotherMirror())
    return _daoResult
  }

  @Insert
  override fun insert(entity: Person): Long {
    entity.personLastChangedBy = _clientId
    if(entity.personUid == 0L) {
      // Uses the blocking nextId(9), the same argument every Person insert in this class passes.
      entity.personUid = (_repo as DoorDatabaseSyncRepository).nextId(9)
    }

    _dao.insert(entity)
    _repo.handleTableChanged("Person")
    // Returns the stored uid, preset or newly assigned.
    return entity.personUid
  }

  @Insert
  override suspend fun insertAsync(entity: Person): Long {
    entity.personLastChangedBy = _clientId
    if(entity.personUid == 0L) {
      // The suspend counterpart of insert, with nextIdAsync and the same uid rule.
      entity.personUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(9)
    }

    _dao.insertAsync(entity)
    _repo.handleTableChanged("Person")
    return entity.personUid
  }

  @Insert
  override fun insertList(entityList: List<Person>) {
    entityList.forEach { _entity ->
       _entity.personLastChangedBy = _clientId
       // Each entity with uid 0 gets its own id from a separate nextId call; entities with preset
       // uids keep them.
       if(_entity.personUid == 0L) {
         _entity.personUid = (_repo as DoorDatabaseSyncRepository).nextId(9)
       }
    }

    _dao.insertList(entityList)
    _repo.handleTableChanged("Person")
  }

  @Update
  override fun updateList(entityList: List<Person>) {
    // Evaluated once for the whole list, so every entity has the same sequence number reset.
    val _isSyncablePrimary = getSyncableAndPrimary(_db)
    entityList.forEach { _entity ->
       _entity.personLastChangedBy = _clientId
       if(_isSyncablePrimary) {
         _entity.personMasterChangeSeqNum = 0
       }else {
         _entity.personLocalChangeSeqNum = 0
       }
    }

    _dao.updateList(entityList)
    _repo.handleTableChanged("Person")
  }

  @Update
  override fun update(entity: Person) {
    // Same reset rule as updateAsync, but without returning a row count.
    val _isSyncablePrimary = getSyncableAndPrimary(_db)
    entity.personLastChangedBy = _clientId
    if(_isSyncablePrimary) {
      entity.personMasterChangeSeqNum = 0
    }else {
      entity.personLocalChangeSeqNum = 0
    }

    _dao.update(entity)
    _repo.handleTableChanged("Person")
  }

  // The queries 007's PersonDao adds (schema 179): this 003 repository has no form of them, so
  // they answer from the local database.
  override suspend fun findByUsernameAndPasswordHash2(username: String, passwordHash: String): Person? =
    _dao.findByUsernameAndPasswordHash2(username, passwordHash)

  /**
   * Unlike the four-argument overload, no checkPermissionForSelf value is passed.
   */
  override suspend fun personHasPermissionAsync(accountPersonUid: Long, personUid: Long, permission: Long): Boolean =
    _dao.personHasPermissionAsync(accountPersonUid, personUid, permission)

  /**
   * Unlike the seven-argument overload, no background request is launched; the paged factory comes
   * straight from _dao.
   */
  override fun findPersonsWithPermission(excludeSelected: List<Long>, sortOrder: Int, searchText: String?, filterLE: Int,
      filterProducer: Int, filterCustomer: Int, leUid: Long): DataSource.Factory<Int, PersonWithDisplayDetails> =
    _dao.findPersonsWithPermission(excludeSelected, sortOrder, searchText, filterLE, filterProducer, filterCustomer, leUid)

  /**
   * Returns live data of PersonWithPersonParentJoin, not PersonWithDisplayDetails, and starts no
   * background request.
   */
  override fun findByUidWithDisplayDetailsLive(personUid: Long, activeUserPersonUid: Long): DoorLiveData<PersonWithPersonParentJoin?> =
    _dao.findByUidWithDisplayDetailsLive(personUid, activeUserPersonUid)

  /**
   * Returns the plain display-details live data with no background request, unlike
   * findByUidWithDisplayDetailsLive.
   */
  override fun findByUidWithDisplayDetailsOnlyLive(personUid: Long): DoorLiveData<PersonWithDisplayDetails?> =
    _dao.findByUidWithDisplayDetailsOnlyLive(personUid)

  /**
   * Answered only from what _dao returns for the given list of uids.
   */
  override suspend fun getPeopleFromUids(personList: List<Long>): List<UidAndLabel> = _dao.getPeopleFromUids(personList)
}
