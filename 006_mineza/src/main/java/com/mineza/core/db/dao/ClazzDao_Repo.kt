/*
 * Implements ClazzDao by forwarding each query, write and replication call unchanged to the
 * wrapped _dao. The one exception is findByClazzCodeFromWeb, which builds an HTTP request from
 * _endpoint, _repo and _clientId and reads a Clazz from the server instead. Results, live data and
 * paging factories are handed back exactly as the delegate or the HTTP call produced them, with no
 * caching or extra state.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.getOrNull
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzWithDisplayDetails
import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchoolAndTerminology
import com.mineza.lib.db.entities.ClazzWithListDisplayDetails
import com.mineza.lib.db.entities.ClazzWithSchool
import com.mineza.lib.db.entities.UidAndLabel

import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 * Constructor values are fixed for the object's lifetime; _dao receives all local work, while
 * _httpClient, _endpoint, _clientId and _repo are read only when building the web lookup request.
 */
public class ClazzDao_Repo(
  public val _db: DoorDatabase,
  public val _repo: DoorDatabaseRepository,
  public val _dao: ClazzDao,
  public val _httpClient: HttpClient,
  public val _clientId: Long,
  public val _endpoint: String,
) : ClazzDao() {
  /**
   * Replication is passed straight to _dao with the same node id; no network call is made here.
   */
  public override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  public override suspend fun replicateOnChange(): Unit {
    _dao.replicateOnChange()
  }

  public override fun findByUid(uid: Long): Clazz? {
    val _result = _dao.findByUid(uid)
     return _result
  }

  /**
   * The DoorLiveData is the delegate's own instance, so observers get whatever updates _dao emits
   * for that uid.
   */
  public override fun findByUidLive(uid: Long): DoorLiveData<Clazz?> {
    val _result = _dao.findByUidLive(uid)
     return _result
  }

  public override suspend fun findByClazzCode(code: String): Clazz? {
    val _result = _dao.findByClazzCode(code)
     return _result
  }

  /**
   * The only remote call in this class. The result type is nullable, so callers must handle a null
   * Clazz when no class is returned for the code.
   */
  public override suspend fun findByClazzCodeFromWeb(code: String): Clazz? {
    return _httpClient.getOrNull<Clazz>() {
      url {
            // takeFrom must run first, because the next line reads the encodedPath it sets;
            // reversing them would let takeFrom replace the appended path.
            takeFrom(_endpoint)
            // The DAO and method name are appended directly, so an endpoint path of "/api/"
            // becomes "/api/ClazzDao/findByClazzCodeFromWeb". With no trailing slash, "/api" would
            // become "/apiClazzDao/findByClazzCodeFromWeb".
            encodedPath = "${encodedPath}ClazzDao/findByClazzCodeFromWeb"
          }
      // Adds the headers derived from _repo before the per-call header and parameter below.
      doorNodeAndVersionHeaders(_repo)
      header("x-nid", _clientId)
      // The class code travels as the "code" request parameter, not in the path.
      parameter("code", code)
    }
  }

  public override fun findAllLive(): DoorLiveData<List<Clazz>> {
    val _result = _dao.findAllLive()
     return _result
  }

  public override fun findAll(): List<Clazz> {
    val _result = _dao.findAll()
     return _result
  }

  public override suspend fun findByUidAsync(uid: Long): Clazz? {
    val _result = _dao.findByUidAsync(uid)
     return _result
  }

  public override suspend fun findByUidWithHolidayCalendarAsync(uid: Long): ClazzWithHolidayCalendarAndSchoolAndTerminology? {
    val _result = _dao.findByUidWithHolidayCalendarAsync(uid)
     return _result
  }

  public override suspend fun updateAsync(entity: Clazz): Int {
    val _result = _dao.updateAsync(entity)
     return _result
  }

  public override suspend fun findAllClazzesBySchool(schoolUid: Long): List<Clazz> {
    val _result = _dao.findAllClazzesBySchool(schoolUid)
     return _result
  }

  /**
   * The paging factory comes from _dao unchanged, so page loading and invalidation follow the
   * delegate's behaviour.
   */
  public override fun findAllClazzesBySchoolLive(schoolUid: Long): DoorDataSourceFactory<Int,
      Clazz> {
    val _result = _dao.findAllClazzesBySchoolLive(schoolUid)
     return _result
  }

  public override
      fun findClazzesWithPermission(searchQuery: String, accountPersonUid: Long,
      excludeSelectedClazzList: List<Long>, excludeSchoolUid: Long, sortOrder: Int, filter: Int,
      currentTime: Long, permission: Long, selectedSchool: Long): DoorDataSourceFactory<Int,
      ClazzWithListDisplayDetails> {
    // All nine filter, sort, time and permission arguments are forwarded in their declared order;
    // swapping two Long arguments here would still compile.
    val _result = _dao.findClazzesWithPermission(searchQuery, accountPersonUid,
        excludeSelectedClazzList, excludeSchoolUid, sortOrder, filter, currentTime, permission,
        selectedSchool)
     return _result
  }

  public override suspend fun getClassNamesFromListOfIds(ids: List<Long>): List<UidAndLabel> {
    val clazzList = _dao.getClassNamesFromListOfIds(ids)
    return clazzList
  }

  public override fun findByClazzName(name: String): List<Clazz> {
    val _result = _dao.findByClazzName(name)
     return _result
  }

  public override suspend fun updateClazzAttendanceAverageAsync(clazzUid: Long, timeChanged: Long) {
    _dao.updateClazzAttendanceAverageAsync(clazzUid, timeChanged)
  }

  public override
      suspend fun personHasPermissionWithClazz(accountPersonUid: Long, clazzUid: Long,
      permission: Long): Boolean {
    val _result = _dao.personHasPermissionWithClazz(accountPersonUid, clazzUid, permission)
     return _result
  }

  public override suspend fun selectDelegatablePermissions(accountPersonUid: Long, clazzUid: Long):
      List<Long> {
    val _result = _dao.selectDelegatablePermissions(accountPersonUid, clazzUid)
     return _result
  }

  public override fun getClazzWithDisplayDetails(clazzUid: Long, currentTime: Long):
      DoorLiveData<ClazzWithDisplayDetails?> {
    val _result = _dao.getClazzWithDisplayDetails(clazzUid, currentTime)
     return _result
  }

  public override fun findClazzesWithEffectiveHolidayCalendarAndFilter(filterUid: Long):
      List<ClazzWithHolidayCalendarAndSchoolAndTerminology> {
    val _result = _dao.findClazzesWithEffectiveHolidayCalendarAndFilter(filterUid)
     return _result
  }

  public override suspend fun getClazzWithSchool(clazzUid: Long): ClazzWithSchool? {
    val clazzWithSchool = _dao.getClazzWithSchool(clazzUid)
    return clazzWithSchool
  }

  /**
   * The returned Long is whatever _dao.insert reports; this class does nothing extra with it.
   */
  public override fun insert(entity: Clazz): Long {
    val _result = _dao.insert(entity)
     return _result
  }

  public override suspend fun insertAsync(entity: Clazz): Long {
    val _result = _dao.insertAsync(entity)
     return _result
  }

  /**
   * List writes return Unit, so callers get no per-row result back from insertList, updateList or
   * update.
   */
  public override fun insertList(entityList: List<Clazz>): Unit {
    _dao.insertList(entityList)
  }

  public override fun updateList(entityList: List<Clazz>): Unit {
    _dao.updateList(entityList)
  }

  public override fun update(entity: Clazz): Unit {
    _dao.update(entity)
  }
}
