/*
 * Fetches the schedules for one class from a given endpoint, passes them to the repository's sync
 * helper, then posts an acknowledgement for each received schedule back to the server.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Schedule

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class FindAllSchedulesLoadHelper(private val repo: ScheduleDao_Repo, private val clazzUid: Long) {

	suspend fun loadHelper(endpointToTry: String): List<Schedule> {
		val seSchedule =  repo._httpClient.get<List<Schedule>>{
			url{takeFrom(endpointToTry)
				// The DAO path is appended to whatever path the endpoint already carries.
				encodedPath = encodedPath + "${repo._dbPath}/ScheduleDao/findAllSchedulesByClazzUidAsLiveList"
			}
			dbVersionHeader(repo._db)
			header("x-nid", repo._clientId)

			parameter("clazzUid", clazzUid)

		}

		repo._syncHelper._replaceSchedule(
				seSchedule
		)

		// An empty response posts no acknowledgement; acknowledgements go to repo._endpoint, not
		// to endpointToTry.
		if(seSchedule.isNotEmpty()) {
			// Acknowledge every received schedule to the server
			repo._httpClient.postEntityAck(
					seSchedule.map { EntityAck(it.scheduleUid, it.scheduleMasterChangeSeqNum.toInt()) },
					repo._endpoint, "${repo._dbPath}/ScheduleDao/_ackScheduleReceived", repo._repo
			)
		}
		return seSchedule
	}
}
