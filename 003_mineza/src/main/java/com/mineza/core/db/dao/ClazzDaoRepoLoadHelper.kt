/*
 * Pulls Clazz records, and the HolidayCalendar and School rows that come joined with them, from a
 * remote endpoint, writes them into the local database and then acknowledges them to the server.
 * Every helper takes the endpoint to try and sends a GET with the database version header, the
 * x-nid client id and one query parameter. It replaces rows through the repository's sync helper
 * inside one transaction, then posts one EntityAck list per entity type to the matching _ack path.
 * All state comes from the ClazzDao_Repo that is passed in or extended.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Clazz

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom
import com.mineza.door.ext.getOrNull
import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool
import com.mineza.lib.db.entities.ClazzWithDisplayDetails
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.School

/**
 * Implements a suspend function from endpoint to list, so an instance can be called directly with
 * each endpoint to try; schoolUid is fixed at construction.
 */
internal class ClazzDaoRepoLoadHelper(
    private val repo: ClazzDao_Repo,
    private val schoolUid: Long
            ) : suspend (String) -> List<Clazz> {

    override suspend fun invoke(endpointToTry: String): List<com.mineza.lib.db.entities.Clazz>  {
        val futureResult = repo._httpClient.get<List<com.mineza.lib.db.entities.Clazz>> {
            url {
                takeFrom(endpointToTry)
                // Appends to the endpoint's own path rather than replacing it: an endpoint path of
                // /api/ with _dbPath db gives /api/db/ClazzDao/findAllClazzesBySchool.
                encodedPath = "$encodedPath${repo._dbPath}/ClazzDao/findAllClazzesBySchool"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)

            parameter("schoolUid", schoolUid)
        }

        val seClazz = futureResult
        // If this transaction throws, the exception leaves invoke before any acknowledgement is
        // posted.
        repo._db.doorWithTransaction {
            repo._syncHelper._replaceClazz(seClazz)
        }

        // An empty response skips the acknowledgement POST entirely.
        if(seClazz.isNotEmpty()) {
            // Each ack pairs the row's uid with its master change sequence number, narrowed with
            // toInt().
            val ackList = seClazz.map { EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt()) }

            repo._httpClient.postEntityAck(ackList, repo._endpoint,
                "${repo._dbPath}/ClazzDao/_ackClazzReceived", this.repo._repo)
        }

        // The returned list is the one deserialized from the response, not one read back from the
        // database.
        return futureResult
    }
}

suspend fun ClazzDao_Repo.loadHelper(
    uid: Long,
    endpointToTry: String
): Clazz? {
    // getOrNull yields a nullable Clazz; when it is null, nothing is stored or acknowledged and
    // null is returned.
    return _httpClient.getOrNull<Clazz> {
        url {
            takeFrom(endpointToTry)
            encodedPath += "$_dbPath/ClazzDao/findByUidLive"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("uid", uid)
    }.also { clazz ->
        // Store the received entity locally before acknowledging it to the server
        _db.doorWithTransaction {
            // The transaction still opens when clazz is null; the check inside only skips the
            // write.
            if(clazz != null) {
                _syncHelper._replaceClazz(listOf(clazz))
            }
        }

        if(clazz != null) {
            _httpClient.postEntityAck(
                listOf(clazz).map { EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt()) },
                _endpoint, "$_dbPath/ClazzDao/_ackClazzReceived", _repo)
        }
    }
}

/**
 * Runs the same fetch, store and acknowledge sequence for the joined query, keyed by filterUid.
 */
class ClazzDaoRepoFindClazzesWithEffectiveHolidayCalendarAndFilterLoadHelper1(val repo: ClazzDao_Repo, private val filterUid: Long) {

    suspend fun load(endpointToTry: String): List<ClazzWithHolidayCalendarAndSchool> {
        val _httpResult = fetch(endpointToTry)
        // mapNotNull drops rows without a calendar but does not remove repeats, so two classes
        // sharing one calendar put it in the list, and in its ack, twice.
        val _seHolidayCalendar = _httpResult.mapNotNull{it.holidayCalendar}
        val _seSchool = _httpResult.mapNotNull{it.school}
        val _seClazz = _httpResult

        // Calendars and schools are replaced before the classes, all in one transaction, and an
        // exception here stops the acks below.
        repo._db.doorWithTransaction {
            repo._syncHelper._replaceHolidayCalendar(_seHolidayCalendar)
            repo._syncHelper._replaceSchool(_seSchool)
            repo._syncHelper._replaceClazz(_seClazz)
        }

        // Each entity type gets its own ack path, and each POST is skipped when its list is empty.
        if(_seHolidayCalendar.isNotEmpty()) {
            repo._httpClient.postEntityAck(_seHolidayCalendar.map{EntityAck(it.umCalendarUid,
                it.umCalendarMasterChangeSeqNum.toInt())}, repo._endpoint,
                "${repo._dbPath}/ClazzDao/_ackHolidayCalendarReceived", repo._repo)
        }

        if(_seSchool.isNotEmpty()) {
            repo._httpClient.postEntityAck(_seSchool.map{EntityAck(it.schoolUid,
                it.schoolMasterChangeSeqNum.toInt())}, repo._endpoint,
                "${repo._dbPath}/ClazzDao/_ackSchoolReceived", repo._repo)
        }

        if(_seClazz.isNotEmpty()) {
            repo._httpClient.postEntityAck(_seClazz.map{EntityAck(it.clazzUid,
                it.clazzMasterChangeSeqNum.toInt())}, repo._endpoint,
                "${repo._dbPath}/ClazzDao/_ackClazzReceived", repo._repo)
        }

        return _httpResult
    }

    /**
     * Only performs the request; storing and acknowledging are left to load.
     */
    private suspend fun fetch(endpointToTry: String): List<ClazzWithHolidayCalendarAndSchool> {
        return repo._httpClient.get<List<ClazzWithHolidayCalendarAndSchool>> {
            // Build the request URL from the endpoint being tried
            url {
                takeFrom(endpointToTry)
                encodedPath = "${encodedPath}${repo._dbPath}/ClazzDao/findClazzesWithEffectiveHolidayCalendarAndFilter"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("filterUid", filterUid)
        }
    }

}

@Suppress("UNCHECKED_CAST", "LocalVariableName", "unused",
    "REDUNDANT_PROJECTION_CAST", "UNCHECKED_CAST")
/**
 * Single-object variant: one class with its calendar and school, keyed by clazzUid.
 */
internal class ClazzDaoRepoGetClazzWithDisplayDetails1LoadHelper1(private val outer: ClazzDao_Repo,  
    private val clazzUid: Long) {
    suspend fun loadHelper(endpointToTry: String):ClazzWithDisplayDetails? {
        
        val _client = outer._httpClient
        val _entities : ClazzWithDisplayDetails? = _client.getOrNull<ClazzWithDisplayDetails>() {
          url {
            takeFrom(endpointToTry)
            encodedPath += "${outer._dbPath}/ClazzDao/getClazzWithDisplayDetails"
          }
          
          dbVersionHeader(outer._db)
          header("x-nid", outer._clientId)
        
          parameter("clazzUid", clazzUid)}
        var seHolidayCalendar : HolidayCalendar? = null
        var seSchool : School? = null
        var seClazz : ClazzWithDisplayDetails? = null
        // Calendar and school are each taken from the nullable response, so any of the three may
        // be absent and is stored and acknowledged on its own.
        seHolidayCalendar = _entities?.clazzHolidayCalendar
        seSchool = _entities?.clazzSchool
        seClazz = _entities
        // Store the received entities locally before acknowledging them to the server
        outer._db.doorWithTransaction {
                    if(seHolidayCalendar != null) {
                        outer._syncHelper._replaceHolidayCalendar(listOf(seHolidayCalendar!!))
                    }
                    if(seSchool != null) {
                        outer._syncHelper._replaceSchool(listOf(seSchool!!))
                    }
                    if(seClazz != null) {
                        outer._syncHelper._replaceClazz(listOf(seClazz!!))
                    }
                }
        if(seHolidayCalendar != null) {
            outer._httpClient.postEntityAck(listOf(seHolidayCalendar!!).map { EntityAck(it.umCalendarUid, it.umCalendarMasterChangeSeqNum.toInt()) }, outer._endpoint, "${outer._dbPath}/ClazzDao/_ackHolidayCalendarReceived", outer._repo)
        }
        if(seSchool != null) {
            outer._httpClient.postEntityAck(listOf(seSchool!!).map { EntityAck(it.schoolUid, it.schoolMasterChangeSeqNum.toInt()) }, outer._endpoint, "${outer._dbPath}/ClazzDao/_ackSchoolReceived", outer._repo)
        }
        if(seClazz != null) {
            outer._httpClient.postEntityAck(listOf(seClazz!!).map { EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt()) }, outer._endpoint, "${outer._dbPath}/ClazzDao/_ackClazzReceived", outer._repo)
        }
        // Returns the response object itself, or null when getOrNull gave nothing.
        return _entities
    }

}
