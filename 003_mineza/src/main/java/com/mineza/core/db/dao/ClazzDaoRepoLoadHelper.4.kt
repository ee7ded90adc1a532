package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWithDisplayDetails
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.School
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

@Suppress("UNCHECKED_CAST", "LocalVariableName", "unused",
    "REDUNDANT_PROJECTION_CAST", "UNCHECKED_CAST")
internal class ClazzDaoRepoLoadHelper(private val outer: ClazzDao_Repo,  
    private val clazzUid: Long) {
    suspend fun loadHelper(endpointToTry: String):ClazzWithDisplayDetails? {
        
        val _client = outer._httpClient
        val _entities : ClazzWithDisplayDetails? = _client.getOrNull<ClazzWithDisplayDetails>() {
          url {
            takeFrom(endpointToTry)
            // Appended to any path already in endpointToTry.
            encodedPath += "${outer._dbPath}/ClazzDao/getClazzWithDisplayDetails"
          }
          
          dbVersionHeader(outer._db)
          header("x-nid", outer._clientId)
        
          parameter("clazzUid", clazzUid)}
        var seHolidayCalendar : HolidayCalendar? = null
        var seSchool : School? = null
        var seClazz : ClazzWithDisplayDetails? = null
        // The holiday calendar and school nested in the result are split out so each is replaced
        // as its own row alongside the clazz.
        seHolidayCalendar = _entities?.clazzHolidayCalendar
        seSchool = _entities?.clazzSchool
        seClazz = _entities
        // Store the received entities locally before acknowledging them to the server
        outer._db.doorWithTransaction {
                    // All three replaces share one transaction, so the local store gets either the
                    // whole set or none of it.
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
        // Each received entity is acknowledged in its own request; a null entity is neither stored
        // nor acknowledged.
        if(seHolidayCalendar != null) {
            // toInt() keeps only the low 32 bits of the change sequence number, so a value above
            // Int.MAX_VALUE is acknowledged in wrapped form.
            outer._httpClient.postEntityAck(listOf(seHolidayCalendar!!).map { EntityAck(it.umCalendarUid, it.umCalendarMasterChangeSeqNum.toInt()) }, outer._endpoint, "${outer._dbPath}/ClazzDao/_ackHolidayCalendarReceived", outer._repo)
        }
        if(seSchool != null) {
            outer._httpClient.postEntityAck(listOf(seSchool!!).map { EntityAck(it.schoolUid, it.schoolMasterChangeSeqNum.toInt()) }, outer._endpoint, "${outer._dbPath}/ClazzDao/_ackSchoolReceived", outer._repo)
        }
        if(seClazz != null) {
            outer._httpClient.postEntityAck(listOf(seClazz!!).map { EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt()) }, outer._endpoint, "${outer._dbPath}/ClazzDao/_ackClazzReceived", outer._repo)
        }
        return _entities
    }

}
