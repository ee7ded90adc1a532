/*
 * Fetches the learner groups for one content entry from the server, writes them into the local
 * database, then acknowledges them back to the server. Any exception other than cancellation is
 * printed and swallowed, so callers never see a failure.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.LearnerGroup

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException

suspend fun loadGroupsForEntry(repo: LearnerGroupDao_Repo, contentEntryUid: Long) {
try {
val loadHelper: RepositoryLoadHelper<List<LearnerGroup>> = RepositoryLoadHelper(
repo._repo,
autoRetryEmptyMirrorResult = false,
uri = "LearnerGroupDao/findGroupsForEntryAsync") { endpoint: String -> val _result = repo._httpClient.get<List<LearnerGroup>> { url {
takeFrom(endpoint)
// Appends to the endpoint's existing path rather than replacing it.
encodedPath = encodedPath + "${repo._dbPath}/LearnerGroupDao/findGroupsForEntryAsync" }
dbVersionHeader(repo._db)
header("x-nid", repo._clientId)
parameter("contentEntryUid", contentEntryUid)
}
val seLearnerGroup = _result
// Writes the whole received list inside one transaction.
repo._db.doorWithTransaction {
repo._syncHelper._replaceLearnerGroup(seLearnerGroup)
}
// Tell the server which entities were received
if(seLearnerGroup.isNotEmpty()) {
repo._httpClient.postEntityAck(seLearnerGroup.map {
// Each ack pairs a group uid with its learnerGroupMCSN narrowed to Int.
EntityAck(it.learnerGroupUid, it.learnerGroupMCSN.toInt()) },
repo._endpoint,
"${repo._dbPath}/LearnerGroupDao/_ackLearnerGroupReceived",
repo._repo)
}
return@RepositoryLoadHelper _result
}
loadHelper.doRequest()
}catch (e: Exception){
// Rethrown so coroutine cancellation still propagates instead of being logged.
if(e is CancellationException) throw e
println("Caught doRequest exception: $e")
}
}
