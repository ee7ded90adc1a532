/*
 * Wraps a ClazzDao so that reads first try to fetch data from a remote server through
 * RepositoryLoadHelper and then answer from the local _dao, and writes stamp change-tracking
 * fields before delegating to _dao. Blocking and suspend readers repeat a request-then-local-query
 * pass while shouldTryAnotherMirror() returns true. A failed request is printed, and the local
 * result is still returned. Live and paged readers hand back _dao's LiveData or DataSource.Factory
 * at once and run the request in GlobalScope. Every write ends with
 * _repo.handleTableChanged("Clazz"). Inserts draw missing uids from the sync repository, and
 * updates reset one of two change sequence numbers.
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
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzWithDisplayDetails
import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool
import com.mineza.lib.db.entities.ClazzWithListDisplayDetails
import com.mineza.lib.db.entities.ClazzWithSchool

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import io.ktor.client.HttpClient

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ClazzDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ClazzDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: ClazzDao_SyncHelper,
) : ClazzDao() {

  /**
   * This is recomputed on every read by calling _clientIdFn(_db), so each write stamps whatever
   * client id the function returns at that moment; nothing is cached here.
   */
  val _clientId: Int
    get() = _clientIdFn(_db)

  @Query("SELECT * FROM Clazz WHERE clazzUid = :uid")
  override fun findByUid(uid: Long): Clazz? {
    // The lambda receives the argument that RepositoryLoadHelper passes to its load function and
    // forwards it, together with uid, to the helper object; the false second argument is passed
    // unchanged.
    val _loadHelper1 = RepositoryLoadHelper(_repo, false, uri = "ClazzDao/findByUid") {
      ClazzDaoRepoFindByUidLoadHelper(this, uid)(it)
    }
    var _daoResult: Clazz? = null
    // Each pass requests remote data and then reads the local table, so the value returned is
    // whatever the local database holds after the last attempt. If shouldTryAnotherMirror() is
    // false after the first pass, the body runs exactly once.
    do {
      // The request is awaited with runBlocking; as in the suspend readers, a failed request is
      // only printed.
      runBlocking {
        try {
          _loadHelper1.doRequest()
        } catch(_e: Exception) {
          println("Caught doRequest exception: $_e")
        }
      }
      // The local read comes after the request so that any rows the request stored are visible in
      // the result.
      _daoResult = _dao.findByUid(uid)
    } while(_loadHelper1.shouldTryAnotherMirror())
    return _daoResult
  }

  @Query("SELECT * From Clazz WHERE clazzUid = :uid")
  override fun findByUidLive(uid: Long): DoorLiveData<Clazz?> {
    val _resultLiveData = _dao.findByUidLive(uid)
    // The LiveData is returned before this coroutine runs or finishes. Nothing in the launched
    // block catches a request failure.
    GlobalScope.launch {
      val _loadHelper1 = RepositoryLoadHelper(_repo, false, uri = "ClazzDao/findByUidLive") {
        loadHelper(uid, it)
      }
      _loadHelper1.doRequest()
    }

    return _resultLiveData

  }

  @Query("SELECT * FROM Clazz WHERE clazzCode = :code")
  override suspend fun findByClazzCode(code: String): Clazz? {
    val _loadHelper1 = RepositoryLoadHelper(_repo, false, uri = "ClazzDao/findByClazzCode") {
      findByClazzCodeLoadHelper(it, code)
    }
    var _daoResult: Clazz? = null
    do {
      try {
        _loadHelper1.doRequest()
      } catch(_e: Exception) {
        // Cancellation is rethrown so that cancelling the calling coroutine stops the method
        // instead of being treated as an ordinary failed request. The runBlocking readers have no
        // such check.
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
      }
      _daoResult = _dao.findByClazzCode(code)
    } while(_loadHelper1.shouldTryAnotherMirror())
    return _daoResult
  }

  @Query("SELECT * FROM Clazz WHERE CAST(isClazzActive AS INTEGER) = 1")
  override fun findAllLive(): DoorLiveData<List<Clazz>> {
    val _resultLiveData = _dao.findAllLive()
    GlobalScope.launch {
      // The repository itself and the already created LiveData are handed to clazzDaoFindAllLive.
      // The caller gets the LiveData without waiting.
      clazzDaoFindAllLive(this@ClazzDao_Repo, _resultLiveData)
    }

    return _resultLiveData

  }

  @Query("SELECT * FROM Clazz WHERE CAST(isClazzActive AS INTEGER) = 1")
  override fun findAll(): List<Clazz> {
    val _loadHelper1 = RepositoryLoadHelper(_repo, false, uri = "ClazzDao/findAll") {
      ClazzDao_RepoFindAllLoadHelper(this)(it)
    }
    var _daoResult: List<Clazz>? = null
    do {
      runBlocking {
        try {
          _loadHelper1.doRequest()
        } catch(_e: Exception) {
          println("Caught doRequest exception: $_e")
        }
      }
      _daoResult = _dao.findAll()
    } while(_loadHelper1.shouldTryAnotherMirror())
    // The do-while body runs at least once, so _daoResult has been assigned from _dao.findAll() by
    // this point.
    return _daoResult!!
  }

  @Query("SELECT * FROM Clazz WHERE clazzUid = :uid")
  override suspend fun findByUidAsync(uid: Long): Clazz? {
    val _loadHelper1 = RepositoryLoadHelper(_repo, false, uri = "ClazzDao/findByUidAsync") {
      findByUidAsyncLoadHelper(uid, it)
    }
    var _daoResult: Clazz? = null
    do {
      try {
        _loadHelper1.doRequest()
      } catch(_e: Exception) {
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
      }
      _daoResult = _dao.findByUidAsync(uid)
    } while(_loadHelper1.shouldTryAnotherMirror())
    return _daoResult
  }

  @Query("SELECT Clazz.*, HolidayCalendar.*, School.* FROM Clazz \n            LEFT JOIN HolidayCalendar ON Clazz.clazzHolidayUMCalendarUid = HolidayCalendar.umCalendarUid\n            LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n            WHERE Clazz.clazzUid = :uid")
  override suspend fun findByUidWithHolidayCalendarAsync(uid: Long): ClazzWithHolidayCalendarAndSchool? {
    val _loadHelper1 = RepositoryLoadHelper(_repo, false, uri = "ClazzDao/findByUidWithHolidayCalendarAsync") {
      ClazzDaoRepoFindByUidWithHolidayCalendarAsyncLoadHelper1(this, uid).load(it)
    }
    var _daoResult: ClazzWithHolidayCalendarAndSchool? = null
    do {
      try {
        _loadHelper1.doRequest()
      } catch(_e: Exception) {
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
      }
      _daoResult = _dao.findByUidWithHolidayCalendarAsync(uid)
    } while(_loadHelper1.shouldTryAnotherMirror())
    return _daoResult
  }

  @Update
  override suspend fun updateAsync(entity: Clazz): Int {
    // syncableAndPrimary is read once, before the entity is changed, and it picks which sequence
    // number is cleared.
    val _isSyncablePrimary = _db.syncableAndPrimary
    entity.clazzLastChangedBy = _clientId
    // For example, when syncableAndPrimary is true, the entity reaches _dao with
    // clazzMasterChangeSeqNum 0 and clazzLocalChangeSeqNum untouched. Otherwise it is the reverse.
    if(_isSyncablePrimary) {
      entity.clazzMasterChangeSeqNum = 0
    }else {
      entity.clazzLocalChangeSeqNum = 0
    }
    val _result = _dao.updateAsync(entity)
    // The table-changed notice is sent only after the DAO write returns. The DAO's row count is
    // then passed back unchanged.
    _repo.handleTableChanged("Clazz")
    return _result
  }

  @Query("SELECT * FROM Clazz WHERE clazzSchoolUid = :schoolUid AND CAST(isClazzActive AS INTEGER) = 1 ")
  override suspend fun findAllClazzesBySchool(schoolUid: Long): List<Clazz> {
    val _loadHelper1 = RepositoryLoadHelper(_repo, false, uri = "ClazzDao/findAllClazzesBySchool") {
      ClazzDaoRepoLoadHelper(this, schoolUid)(it)
    }
    var _daoResult: List<Clazz>? = null
    do {
      try {
        _loadHelper1.doRequest()
      } catch(_e: Exception) {
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
      }
      _daoResult = _dao.findAllClazzesBySchool(schoolUid)
    } while(_loadHelper1.shouldTryAnotherMirror())
    return _daoResult!!
  }

  @Query("SELECT * FROM Clazz WHERE clazzSchoolUid = :schoolUid AND CAST(isClazzActive AS INTEGER) = 1 ")
  override fun findAllClazzesBySchoolLive(schoolUid: Long): DataSource.Factory<Int, Clazz> {
    val _resultLiveData = _dao.findAllClazzesBySchoolLive(schoolUid)
    GlobalScope.launch {
      FindAllClazzesBySchoolLiveBlock(this@ClazzDao_Repo, schoolUid)()
    }

    return _resultLiveData

  }

  @Query("UPDATE Clazz SET clazzSchoolUid = :schoolUid,  clazzLastChangedBy = (SELECT nodeClientId FROM SyncNode) WHERE clazzUid = :clazzUid ")
  override suspend fun updateSchoolOnClazzUid(clazzUid: Long, schoolUid: Long) {
    // Unlike the entity updates, no change sequence number is reset here, and clazzLastChangedBy
    // comes from SyncNode inside the query rather than from _clientId.
    _dao.updateSchoolOnClazzUid(clazzUid, schoolUid)
    _repo.handleTableChanged("Clazz")
  }

  @Query("\n        SELECT Clazz.*, ClazzMember.*,\n        (SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND clazzMemberRole = 1000) AS numStudents,\n        (SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND clazzMemberRole = 1001) AS numTeachers,\n        '' AS teacherNames,\n        0 AS lastRecorded\n        FROM \n        PersonGroupMember\n        LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n        LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions &  :permission) > 0\n        LEFT JOIN Clazz ON \n            CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = :personUid) AS INTEGER) = 1\n            OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) \n            OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n        LEFT JOIN ClazzMember ON ClazzMember.clazzMemberUid =\n            COALESCE((SELECT ClazzMember.clazzMemberUid FROM ClazzMember\n             WHERE\n             ClazzMember.clazzMemberPersonUid = :personUid\n             AND ClazzMember.clazzMemberClazzUid = Clazz.clazzUid LIMIT 1), 0)\n        WHERE\n        PersonGroupMember.groupMemberPersonUid = :personUid\n        AND CAST(Clazz.isClazzActive AS INTEGER) = 1\n        AND Clazz.clazzName like :searchQuery\n        AND ( :excludeSchoolUid = 0 OR Clazz.clazzUid NOT IN (SELECT cl.clazzUid FROM Clazz AS cl WHERE cl.clazzSchoolUid = :excludeSchoolUid) ) \n        AND ( :excludeSchoolUid = 0 OR Clazz.clazzSchoolUid = 0 )\n        AND ( :filter != 1 OR (:currentTime BETWEEN Clazz.clazzStartTime AND Clazz.clazzEndTime))\n        GROUP BY Clazz.clazzUid, ClazzMember.clazzMemberUid\n        ORDER BY CASE :sortOrder\n            WHEN 3 THEN Clazz.attendanceAverage\n            ELSE 0\n        END ASC,\n        CASE :sortOrder\n            WHEN 1 THEN Clazz.clazzName\n            ELSE ''\n        END ASC,\n        CASE :sortOrder\n            WHEN 4 THEN Clazz.attendanceAverage\n            ELSE 0\n        END DESC,\n        CASE :sortOrder\n            WHEN 2 THEN clazz.Clazzname\n            ELSE ''\n        END DESC\n    ")
  /**
   * searchQuery goes into LIKE as given, so the caller supplies any wildcards, such as "%math%".
   * With excludeSchoolUid 0 both exclusion terms pass; when it is nonzero, only classes whose
   * clazzSchoolUid is 0 remain. filter 1 keeps classes whose start and end times bracket
   * currentTime. sortOrder 1 or 2 sorts by name ascending or descending, 3 or 4 sorts by
   * attendanceAverage ascending or descending, and any other value leaves every sort key constant.
   */
  override fun findClazzesWithPermission(
    searchQuery: String,
    personUid: Long,
    excludeSchoolUid: Long,
    sortOrder: Int,
    filter: Int,
    currentTime: Long,
    permission: Long,
  ): DataSource.Factory<Int, ClazzWithListDisplayDetails> {
    // The paged factory comes straight from the local DAO. The launched request only affects what
    // the local table holds afterwards.
    val _resultLiveData = _dao.findClazzesWithPermission(searchQuery, personUid, excludeSchoolUid, sortOrder, filter, currentTime, permission)
    GlobalScope.launch {
      val _loadHelper1 = RepositoryLoadHelper(_repo, false, uri = "ClazzDao/findClazzesWithPermission") {
        // All seven query arguments are copied into the helper, so it sees the same filter, sort
        // and permission values as the local query.
        FindClazzesLoadHelper(this@ClazzDao_Repo, searchQuery, personUid, excludeSchoolUid, sortOrder, filter, currentTime, permission).loadHelper(it)
      }
      _loadHelper1.doRequest()
    }

    return _resultLiveData
  }

  @Query("SELECT * FROM Clazz WHERE clazzName = :name and CAST(isClazzActive AS INTEGER) = 1")
  override fun findByClazzName(name: String): List<Clazz> {
    val _loadHelper1 = RepositoryLoadHelper(_repo, false, uri = "ClazzDao/findByClazzName") {
      FindByClazzNameLoader(this, name)(it)
    }
    var _daoResult: List<Clazz>? = null
    do {
      runBlocking {
        try {
          _loadHelper1.doRequest()
        } catch(_e: Exception) {
          println("Caught doRequest exception: $_e")
        }
      }
      _daoResult = _dao.findByClazzName(name)
    } while(_loadHelper1.shouldTryAnotherMirror())
    return _daoResult!!
  }

  @Query("\n        UPDATE Clazz SET attendanceAverage = \n        CAST((SELECT SUM(clazzLogNumPresent) FROM ClazzLog WHERE clazzLogClazzUid = :clazzUid AND clazzLogStatusFlag = 4) AS REAL) /\n        CAST(MAX(1.0, (SELECT SUM(clazzLogNumPresent) + SUM(clazzLogNumPartial) + SUM(clazzLogNumAbsent)\n        FROM ClazzLog WHERE clazzLogClazzUid = :clazzUid AND clazzLogStatusFlag = 4)) AS REAL),\n        clazzLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1)\n        WHERE clazzUid = :clazzUid\n    ")
  override suspend fun updateClazzAttendanceAverageAsync(clazzUid: Long) {
    // The query sets attendanceAverage to present / max(1, present + partial + absent), summed
    // over ClazzLog rows with status flag 4. For example, 6 present, 2 partial and 2 absent give 6
    // / 10 = 0.6. With no matching rows the sums are NULL, and the expression yields NULL.
    _dao.updateClazzAttendanceAverageAsync(clazzUid)
    _repo.handleTableChanged("Clazz")
  }

  @Query("SELECT EXISTS(SELECT 1 FROM Clazz WHERE Clazz.clazzUid = :clazzUid AND :accountPersonUid IN (\n            SELECT DISTINCT Person.PersonUid FROM Person\n            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         :permission ) > 0)))")
  override suspend fun personHasPermissionWithClazz(
    accountPersonUid: Long,
    clazzUid: Long,
    permission: Long,
  ): Boolean {
    // No remote request is made; the answer comes only from the local database.
    return _dao.personHasPermissionWithClazz(accountPersonUid, clazzUid, permission)
  }

  @Query("SELECT Clazz.*, HolidayCalendar.*, School.*,\n        (SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND clazzMemberRole = 1000) AS numStudents,\n        (SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND clazzMemberRole = 1001) AS numTeachers\n        FROM Clazz \n        LEFT JOIN HolidayCalendar ON Clazz.clazzHolidayUMCalendarUid = HolidayCalendar.umCalendarUid\n        LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n        WHERE Clazz.clazzUid = :clazzUid")
  override fun getClazzWithDisplayDetails(clazzUid: Long): DoorLiveData<ClazzWithDisplayDetails?> {
    // The query counts members with clazzMemberRole 1000 into numStudents and 1001 into
    // numTeachers. The returned LiveData is local, and the request runs in the background.
    val _resultLiveData = _dao.getClazzWithDisplayDetails(clazzUid)
    GlobalScope.launch {
      val _loadHelper1 = RepositoryLoadHelper(_repo, false, uri = "ClazzDao/getClazzWithDisplayDetails") {
        ClazzDaoRepoGetClazzWithDisplayDetails1LoadHelper1(this@ClazzDao_Repo, clazzUid).loadHelper(it)
      }
      _loadHelper1.doRequest()
    }

    return _resultLiveData

  }

  @Query("\n        SELECT Clazz.*, HolidayCalendar.*, School.*\n        FROM Clazz \n        LEFT JOIN HolidayCalendar ON ((clazz.clazzHolidayUMCalendarUid != 0 AND HolidayCalendar.umCalendarUid = clazz.clazzHolidayUMCalendarUid)\n         OR clazz.clazzHolidayUMCalendarUid = 0 AND clazz.clazzSchoolUid != 0 AND HolidayCalendar.umCalendarUid = \n            (SELECT schoolHolidayCalendarUid FROM School WHERE schoolUid = clazz.clazzSchoolUid))\n        LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n        WHERE :filterUid = 0 OR Clazz.clazzUid = :filterUid\n    ")
  override fun findClazzesWithEffectiveHolidayCalendarAndFilter(filterUid: Long): List<ClazzWithHolidayCalendarAndSchool> {
    // The join takes the class's own calendar when clazzHolidayUMCalendarUid is nonzero.
    // Otherwise, if the class has a school, it uses that school's schoolHolidayCalendarUid. A
    // filterUid of 0 returns every class.
    val _loadHelper1 = RepositoryLoadHelper(_repo, false, uri = "ClazzDao/findClazzesWithEffectiveHolidayCalendarAndFilter") {
      ClazzDaoRepoFindClazzesWithEffectiveHolidayCalendarAndFilterLoadHelper1(this, filterUid).load(it)
    }
    var _daoResult: List<ClazzWithHolidayCalendarAndSchool>? = null
    do {
      runBlocking {
        try {
          _loadHelper1.doRequest()
        } catch(_e: Exception) {
          println("Caught doRequest exception: $_e")
        }
      }
      _daoResult = _dao.findClazzesWithEffectiveHolidayCalendarAndFilter(filterUid)
    } while(_loadHelper1.shouldTryAnotherMirror())
    return _daoResult!!
  }

  @Query("SELECT Clazz.*, School.* FROM Clazz LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid WHERE clazz.clazzUid = :clazzUid")
  override suspend fun getClazzWithSchool(clazzUid: Long): ClazzWithSchool? {
    // Instead of a separate helper object, the load function is written inline. It receives a base
    // URL, appends _dbPath and the method path to its encoded path, and sends the database version
    // header, x-nid set to _clientId, and clazzUid.
    val _loadHelper: suspend (String) -> ClazzWithSchool? = { _endpointToTry ->
        val _httpResult = _httpClient.getOrNull<ClazzWithSchool> {
            url {
                takeFrom(_endpointToTry)
                encodedPath = "${encodedPath}${_dbPath}/ClazzDao/getClazzWithSchool"
            }
            dbVersionHeader(_db)
            header("x-nid", _clientId)
            parameter("clazzUid", clazzUid)
        }
        val _seSchool = _httpResult?.school
        val _seClazz = _httpResult
        _db.doorWithTransaction {
            // Both replacements run inside one doorWithTransaction block. A null HTTP result skips
            // both, and a result without a school skips only the school.
            if(_seSchool != null) {
                _syncHelper._replaceSchool(listOf(_seSchool))
            }
            if(_seClazz != null) {
                _syncHelper._replaceClazz(listOf(_seClazz))
            }
        }
        // Tell the server which received entities were stored locally
        if(_seSchool != null) {
            // Each ack carries the entity uid and its master change sequence number cut down to
            // Int. It is posted to _endpoint rather than to the base URL this attempt used.
            _httpClient.postEntityAck(listOf(_seSchool).map { EntityAck(it.schoolUid, it.schoolMasterChangeSeqNum.toInt()) }, _endpoint, "$_dbPath/ClazzDao/_ackSchoolReceived", _repo)
        }
        if(_seClazz != null) {
            _httpClient.postEntityAck(listOf(_seClazz).map { EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt()) }, _endpoint, "$_dbPath/ClazzDao/_ackClazzReceived", _repo)
        }
        _httpResult
    }
    // The inline function is passed as loadFn. Its returned HTTP result is not what the method
    // returns; the method still returns the later local _dao read.
    val _loadHelper1 = RepositoryLoadHelper(_repo, false, uri = "ClazzDao/getClazzWithSchool", loadFn = _loadHelper)
    var _daoResult: ClazzWithSchool? = null
    do {
      try {
        _loadHelper1.doRequest()
      } catch(_e: Exception) {
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
      }
      _daoResult = _dao.getClazzWithSchool(clazzUid)
    } while(_loadHelper1.shouldTryAnotherMirror())
    return _daoResult
  }

  @Insert
  override fun insert(entity: Clazz): Long {
    entity.clazzLastChangedBy = _clientId
    // A uid is drawn only when the current one is 0. For example, an entity with uid 0 gets
    // nextId(6), while one with uid 42 keeps 42. _repo must be a DoorDatabaseSyncRepository here,
    // or the cast throws ClassCastException.
    entity.takeIf{ it.clazzUid == 0L}?.clazzUid = (_repo as DoorDatabaseSyncRepository).nextId(6)
    _dao.insert(entity)
    _repo.handleTableChanged("Clazz")
    // The method returns the entity's uid rather than _dao.insert's return value, so the caller
    // sees the uid assigned above even though the DAO result is discarded.
    return entity.clazzUid
  }

  @Insert
  override suspend fun insertAsync(entity: Clazz): Long {
    entity.clazzLastChangedBy = _clientId
    // This is the suspend form of the uid rule: only a zero uid is replaced, using nextIdAsync(6).
    if (entity.clazzUid == 0L) { entity.clazzUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(6)}
    _dao.insertAsync(entity)
    _repo.handleTableChanged("Clazz")
    return entity.clazzUid
  }

  @Insert
  override fun insertList(entityList: List<Clazz>) {
    // Every entity is stamped with the client id, and each zero uid gets its own fresh id, before
    // the single list insert.
    entityList.forEach {
      it.clazzLastChangedBy = _clientId
      it.takeIf{ it.clazzUid == 0L}?.clazzUid = (_repo as DoorDatabaseSyncRepository).nextId(6)
    }

    // The whole list goes to the DAO in one call and produces one table-changed notice; an empty
    // list still makes both calls.
    _dao.insertList(entityList)
    _repo.handleTableChanged("Clazz")
  }

  @Update
  override fun updateList(entityList: List<Clazz>) {
    // The flag is read once for the whole list, so every entity in one call has the same sequence
    // number cleared.
    val _isSyncablePrimary = _db.syncableAndPrimary
    entityList.forEach {
      it.clazzLastChangedBy = _clientId
      if(_isSyncablePrimary) {
        it.clazzMasterChangeSeqNum= 0
      }else {
        it.clazzLocalChangeSeqNum= 0
      }
    }

    // The list is changed in place before this call, so the caller's objects keep the new
    // clazzLastChangedBy and zeroed sequence numbers afterwards.
    _dao.updateList(entityList)
    _repo.handleTableChanged("Clazz")
  }

  @Update
  override fun update(entity: Clazz) {
    // This is the same stamping as updateAsync, except that no row count is returned.
    val _isSyncablePrimary = _db.syncableAndPrimary
    entity.clazzLastChangedBy = _clientId
    if(_isSyncablePrimary) {
      entity.clazzMasterChangeSeqNum = 0
    }else {
      entity.clazzLocalChangeSeqNum = 0
    }
    _dao.update(entity)
    // The notice follows the DAO write, so anything reacting to it sees the updated row.
    _repo.handleTableChanged("Clazz")
  }

  @Insert
  override suspend fun insertListAsync(entityList: List<Clazz>) {
    // Ids for zero uids here come from the non-suspending nextId(6), and they are assigned before
    // insertListAsync runs.
    entityList.forEach {
      it.clazzLastChangedBy = _clientId
      it.takeIf{ it.clazzUid == 0L}?.clazzUid = (_repo as DoorDatabaseSyncRepository).nextId(6)
    }

    _dao.insertListAsync(entityList)
    _repo.handleTableChanged("Clazz")
  }

  @Update
  override suspend fun updateListAsync(entityList: List<Clazz>) {
    // This is the suspend counterpart of updateList: one flag read, every entity stamped, then one
    // DAO call and one notice.
    val _isSyncablePrimary = _db.syncableAndPrimary
    entityList.forEach {
      it.clazzLastChangedBy = _clientId
      if(_isSyncablePrimary) {
        it.clazzMasterChangeSeqNum= 0
      }else {
        it.clazzLocalChangeSeqNum= 0
      }
    }

    _dao.updateListAsync(entityList)
    _repo.handleTableChanged("Clazz")
  }
}
