/*
 * Fetches school records from a remote endpoint, writes them into the local database through the
 * repo's sync helper, and then posts acknowledgements back to the endpoint. Each of the three
 * helpers builds its URL by appending `repo._dbPath` and a `SchoolDao` method path to the
 * endpoint's own encoded path. Each request sends the database version header and the `x-nid`
 * client id. After a record is stored, its uid and master change sequence number, converted with
 * `toInt()`, are wrapped in an `EntityAck` and posted to the matching `_ack...Received` path.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.SchoolWithMemberCountAndLocation
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolWithHolidayCalendar
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode

@Suppress("RedundantNullableReturnType")
class SchoolDaoRepoLoadHelper(
    private val repo: SchoolDao_Repo,
    private val searchBit: String,
    private val personUid: Long,
    private val permission: Long,
    private val sortOrder: Int,
) {
    /**
     * Sends the search text, person, permission and sort order as query parameters. The whole list
     * is passed to `_replaceSchool` outside any transaction.
     */
    suspend fun loadHelper(endpointToTry: String): List<SchoolWithMemberCountAndLocation> {
        val httpResult = repo._httpClient.get<List<SchoolWithMemberCountAndLocation>> {
            url {
                takeFrom(endpointToTry)
                encodedPath = "${encodedPath}${repo._dbPath}/SchoolDao/findAllActiveSchoolWithMemberCountAndLocationName"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("searchBit", searchBit)
            parameter("personUid", personUid)
            parameter("permission", permission)
            parameter("sortOrder", sortOrder)
        }

        val seSchool = httpResult
        repo._syncHelper._replaceSchool(seSchool)
        // An empty result is still passed to `_replaceSchool` above, but no acknowledgement is
        // posted for it.
        if(!seSchool.isEmpty()) {
            repo._httpClient.postEntityAck(seSchool.map { EntityAck(it.schoolUid, it.schoolMasterChangeSeqNum.toInt()) }, repo._endpoint,
                "${repo._dbPath}/SchoolDao/_ackSchoolReceived", repo._repo)
        }


        return httpResult
    }
}

// Loads a school by uid from the given endpoint, stores it locally and acknowledges receipt
class SchoolDaoRepoFindByUidAsyncLoadHelper (val repo : SchoolDao_Repo , private val schoolUid: Long)  {
	 /**
	  * A null result skips both the local store and the acknowledgement, and is returned as is.
	  */
	 suspend operator fun invoke (endpointToTry: String) : School? {
 
		 val httpResult: School? = repo._httpClient.getOrNull<School> {
			 url {
				 takeFrom(endpointToTry)
				 // Appends to the endpoint's own path, so any base path in endpointToTry is kept.
				 encodedPath = encodedPath + repo._dbPath + "/SchoolDao/findByUidAsync"
			 }
			 dbVersionHeader(repo._db )
			 header("x-nid" , repo._clientId )
			 parameter("schoolUid" , schoolUid)
		 }
	
		 // The transaction is opened even when `httpResult` is null; it then does nothing.
		 repo._db.doorWithTransaction {
			 if(httpResult != null)
				 repo._syncHelper._replaceSchool(listOf(httpResult) )
		 }
 
		 if(httpResult != null) {
			 val removelater = listOf(httpResult).map {
				 EntityAck(it.schoolUid,
						 it.schoolMasterChangeSeqNum.toInt())}
			 repo._httpClient.postEntityAck(removelater,repo._endpoint,
					 repo._dbPath + "/SchoolDao/_ackSchoolReceived" , repo._repo)
		 }
 
		 return httpResult
	 }
 }

/**
 * Fetches one school together with its holiday calendar, which can be null on the received object.
 */
suspend fun SchoolDao_Repo.loadHelper(
    endpointToTry: String,
    uid: Long
): SchoolWithHolidayCalendar? {
    val _stmt = _httpClient.get<HttpStatement> {
        url {
            takeFrom(endpointToTry)
            encodedPath = "${encodedPath}${_dbPath}/SchoolDao/findByUidWithHolidayCalendarAsync"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("uid", uid)
    }
    // No content from the server means there is nothing to load
    val _httpResult = _stmt.execute() {
        // An HTTP 204 response yields null, so no entity is stored or acknowledged.
        if(it.status == HttpStatusCode.NoContent) {
            null
        }else {
            it.receive<SchoolWithHolidayCalendar>()
        }
    }
    val seHolidayCalendar = _httpResult?.holidayCalendar
    val seSchool = _httpResult
    // The calendar is written before the school, and both writes share one transaction.
    _db.doorWithTransaction {
        if(seHolidayCalendar != null) {
            _syncHelper._replaceHolidayCalendar(listOf(seHolidayCalendar))
        }
        if(seSchool != null) {
            _syncHelper._replaceSchool(listOf(seSchool))
        }
    }

    // Acknowledgements are posted separately, one per entity type. A school whose calendar is null
    // still gets its school acknowledgement.
    if(seHolidayCalendar != null) {

        val _entitiesAcks = listOf(seHolidayCalendar).map {
            EntityAck(it.umCalendarUid, it.umCalendarMasterChangeSeqNum.toInt())
        }
        _httpClient.postEntityAck(_entitiesAcks, _endpoint, "${this._dbPath}/SchoolDao/_ackHolidayCalendarReceived",
            _repo)
    }

    if(seSchool != null) {

        val _entitiesAcks = listOf(seSchool).map {
            EntityAck(it.schoolUid, it.schoolMasterChangeSeqNum.toInt())
        }
        _httpClient.postEntityAck(_entitiesAcks, _endpoint, "${this._dbPath}/SchoolDao/_ackSchoolReceived",
            _repo)
    }
    
    // Returns the received school, or null after a 204 response.
    return _httpResult
}
