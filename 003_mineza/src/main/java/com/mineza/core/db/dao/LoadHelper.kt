/*
 * Fetches one class with its holiday calendar and school from a given server endpoint, stores them
 * locally, then acknowledges them. load sends a request with the db version header, the client id
 * and the uid. It splits the nested calendar and school out of the reply and replaces all three
 * rows in one transaction. Only after that does it post one ack per received entity.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

internal class ClazzDaoRepoFindByUidWithHolidayCalendarAsyncLoadHelper1(val repo: ClazzDao_Repo, private val uid: Long) {
        suspend fun load(_endpointToTry: String): ClazzWithHolidayCalendarAndSchool? {
            val _httpResult = repo._httpClient.getOrNull<ClazzWithHolidayCalendarAndSchool?> {
                url {
                    takeFrom(_endpointToTry)
                    // The new path is appended to the endpoint's own path, so a path /api with
                    // _dbPath /db becomes /api/db/ClazzDao/findByUidWithHolidayCalendarAsync.
                    encodedPath = "${encodedPath}${repo._dbPath}/ClazzDao/findByUidWithHolidayCalendarAsync"
                }
                dbVersionHeader(repo._db)
                header("x-nid", repo._clientId)
                parameter("uid", uid)
            }
            val _seHolidayCalendar = _httpResult?.holidayCalendar
            val _seSchool = _httpResult?.school
            // The whole reply is also the class row itself, so it is stored and acked as a class.
            val _seClazz = _httpResult
            // Store the received entities locally in one transaction
            repo._db.doorWithTransaction {
                // When the reply is null, or a part of it is missing, that table is left
                // untouched.
                if(_seHolidayCalendar != null) {
                    repo._syncHelper._replaceHolidayCalendar(listOf(_seHolidayCalendar))
                }
                if(_seSchool != null) {
                    repo._syncHelper._replaceSchool(listOf(_seSchool))
                }
                if(_seClazz != null) {
                    repo._syncHelper._replaceClazz(listOf(_seClazz))
                }
            }
            // Acknowledge receipt of each entity to the server
            if(_seHolidayCalendar != null) {
                val _ackList = listOf(_seHolidayCalendar).map {
                    // Each ack pairs the entity uid with its master change sequence number
                    // narrowed to Int.
                    EntityAck(it.umCalendarUid, it.umCalendarMasterChangeSeqNum.toInt())
                }
                // Acks go to repo._endpoint, not _endpointToTry, and they run after the
                // transaction, so nothing is acked before it is stored.
                repo._httpClient.postEntityAck(_ackList, repo._endpoint,
                    "${repo._dbPath}/ClazzDao/_ackHolidayCalendarReceived", repo._repo)
            }
            if(_seSchool != null) {
                val _ackList = listOf(_seSchool).map {
                    EntityAck(it.schoolUid, it.schoolMasterChangeSeqNum.toInt())
                }
                repo._httpClient.postEntityAck(_ackList, repo._endpoint,
                    "${repo._dbPath}/ClazzDao/_ackSchoolReceived", repo._repo)
            }
            if(_seClazz != null) {
                val _ackList = listOf(_seClazz).map {
                    EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt())
                }
                repo._httpClient.postEntityAck(_ackList, repo._endpoint,
                    "${repo._dbPath}/ClazzDao/_ackClazzReceived", repo._repo)
            }
            return _httpResult
        }
    }
