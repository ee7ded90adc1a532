package com.mineza.core.db.dao

import com.mineza.door.http.addRepoHeaders
import com.mineza.door.http.setRepoUrl
import com.mineza.door.replication.receiveReplicationResponse
import io.github.aakira.napier.Napier
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.serialization.builtins.serializer

/**
 * Requests the invite for the given token from the remote node and passes the response on for
 * replication. Failures are logged, not thrown.
 */
internal suspend fun ClazzInviteDao_Repo.replicateClazzInviteForInviteToken(
	inviteToken: String
) {
	val repo = db
	// Used only in the log message. The URL path below repeats this string, so change both
	// together.
	val repoPath = "ClazzInviteDao/findClazzInviteEntityForInviteTokenAsFlow"
	try {
		val response = httpClient.get {
			setRepoUrl(db.config, "ClazzInviteDao/findClazzInviteEntityForInviteTokenAsFlow")
			addRepoHeaders(db)
			// no-store stops caches from serving an old copy of the invite.
			header("cache-control", "no-store")
			// The token is JSON-encoded, so the token abc is sent as "abc" with the quotes.
			parameter("inviteTokenUid", db.config.json.encodeToString(String.serializer(), inviteToken))
		}
		receiveReplicationResponse(replicationReceiver, response, db.config.json)
	} catch (e: Exception) {
		// Request and replication errors are logged here, not rethrown, so the caller continues
		// without an exception.
		Napier.e(e, "DoorLog") { "$repo: exception requesting $repoPath" }
	}
}
