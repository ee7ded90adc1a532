/*
 * Fetches ClazzWorkSubmission rows for one clazzWorkUid from a remote endpoint, replaces them
 * locally through the repo's sync helper, then acknowledges them to the server before returning
 * the fetched list.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

internal class ClazzWorkSubmissionDao_RepoFindCompletedLoadHelper(private val repo:
        ClazzWorkSubmissionDao_Repo, private val clazzWorkUid: Long) {
	suspend operator fun invoke(_endpointToTry: String)
            : List<com.mineza.lib.db.entities.ClazzWorkSubmission>{
		val _httpResult =
                repo._httpClient.get<List<com.mineza.lib.db.entities.ClazzWorkSubmission>>() {
			url {
				takeFrom(_endpointToTry)
				// Appends to any path that _endpointToTry already carries, so an endpoint with a
				// base path keeps it.
				encodedPath = "$encodedPath${repo._dbPath}/ClazzWorkSubmissionDao/findCompletedUnMarke" +
						"dSubmissionsByClazzWorkUid"
			}
			dbVersionHeader(repo._db)
			header("x-nid", repo._clientId)
			parameter("clazzWorkUid",clazzWorkUid)
		}
		val _entities = _httpResult
		// Replacing locally before acking means a failure here throws before any ack is posted.
		repo._syncHelper._replaceClazzWorkSubmission(_entities)
		// An empty result sends no ack request.
		if(_entities.isNotEmpty()) {
			repo._httpClient.postEntityAck(_entities.map {
				// Each ack pairs a row's uid with its MCSN narrowed to Int.
				EntityAck(it.clazzWorkSubmissionUid, it.clazzWorkSubmissionMCSN.toInt())
			}, repo._endpoint,
					"${repo._dbPath}/ClazzWorkSubmissionDao/_ackClazzWorkSubmissionReceived", repo._repo)
		}
		return _httpResult

	}
}
