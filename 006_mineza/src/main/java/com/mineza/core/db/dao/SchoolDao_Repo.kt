/*
 * Wraps a SchoolDao so callers can use it as a repository: every member except one simply forwards
 * to the wrapped _dao and returns its result unchanged. findBySchoolCodeFromWeb instead asks the
 * server at _endpoint through _httpClient, tagging the request with node and version headers and
 * this client's id. There is no shared state between methods beyond the constructor values.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.getOrNull
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolWithHolidayCalendar
import com.mineza.lib.db.entities.SchoolWithMemberCountAndLocation
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 * _clientId is sent as the x-nid header and _endpoint supplies the base URL for the one server
 * call.
 */
class SchoolDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: SchoolDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
): SchoolDao() {


    override suspend fun replicateOnNewNode(newNodeId: Long): Unit  {
      return _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange(): Unit  {
      return _dao.replicateOnChange()
    }

    override suspend fun findByUidAsync(schoolUid: Long): School?  {
      return _dao.findByUidAsync(schoolUid)
    }

    override suspend fun findByUidWithHolidayCalendarAsync(uid: Long): SchoolWithHolidayCalendar?  {
      return _dao.findByUidWithHolidayCalendarAsync(uid)
    }

    override suspend fun findBySchoolCode(code: String): School?  {
      return _dao.findBySchoolCode(code)
    }

    /**
     * The only method here that goes to the network; the local _dao is never consulted, and
     * whatever getOrNull yields, possibly null, is returned as is.
     */
    override suspend fun findBySchoolCodeFromWeb(code: String): School?  {
      val _result = _httpClient.getOrNull<School> {
        url {
          takeFrom(_endpoint)
          // The DAO path is appended straight after the endpoint's path with no separator, so an
          // endpoint path of "/api/" yields "/api/SchoolDao/findBySchoolCodeFromWeb".
          encodedPath = "${encodedPath}SchoolDao/findBySchoolCodeFromWeb"
        }
        doorNodeAndVersionHeaders(_repo)
        // Identifies the calling node to the server by the numeric client id.
        header("x-nid", _clientId)
        parameter("code", code)
      }
      return _result
    }

    override suspend fun personHasPermissionWithSchool(accountPersonUid: Long, schoolUid: Long, permission: Long): Boolean  {
      return _dao.personHasPermissionWithSchool(accountPersonUid, schoolUid, permission)
    }

    /**
     * The paging factory is taken directly from the local DAO; no request is made for it.
     */
    override fun findAllActiveSchoolWithMemberCountAndLocationName(searchBit: String,
        personUid: Long, permission: Long, sortOrder: Int): DoorDataSourceFactory<Int,
        SchoolWithMemberCountAndLocation>  {
      return _dao.findAllActiveSchoolWithMemberCountAndLocationName(searchBit, personUid,
          permission, sortOrder)
    }

    override suspend fun updateAsync(entity: School): Int  {
      return _dao.updateAsync(entity)
    }

    override fun insert(entity: School): Long  {
       return _dao.insert(entity)
    }

    override suspend fun insertAsync(entity: School): Long  {
       return _dao.insertAsync(entity)
    }

    /**
     * Bulk writes are forwarded one-to-one and report no count back.
     */
    override fun insertList(entityList: List<School>): Unit  {
      _dao.insertList(entityList)
    }


    override fun updateList(entityList: List<School>): Unit  {
      _dao.updateList(entityList)
    }


    override fun update(entity: School): Unit  {
      _dao.update(entity)
    }

}
