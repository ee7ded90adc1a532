/*
 * Fetches at most one ClazzMember for a person and clazz from a remote endpoint, then stores and
 * acknowledges it. invoke sends a GET carrying the database version header, the client id and both
 * uids, and reads null from a 204 reply. A received member is replaced through the repo's sync
 * helper first, then acknowledged at the repo's own endpoint, which need not be the endpoint
 * tried.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

internal class ClazzMemberDaoRepoFindByPersonUidAndClazzUidAsyncLoadHelper(
    private val repo: ClazzMemberDao_Repo,
    private val personUid: Long,
    private val clazzUid: Long
) {





        suspend operator fun invoke(endpointToTry: String): com.mineza.lib.db.entities.ClazzMember? {
            val _httpClient = repo._httpClient
            val _httpStmt = _httpClient.request<HttpStatement> {
                url("http", "localhost", 0, "/")
                method = HttpMethod.Get
                body = EmptyContent
                url {
                    takeFrom(
                        "${endpointToTry}${repo._dbPath}/" +
                                "ClazzMemberDao/findByPersonUidAndClazzUidAsync"
                    )
                }
                dbVersionHeader(repo._db)
                header("x-nid", repo._clientId)
                // Both uids go as query parameters; the path alone does not select the member.
                parameter("personUid", personUid)
                parameter("clazzUid", clazzUid)
            }
            // execute releases the response once it is read, also when receive fails.
            val _httpResult = _httpStmt.execute<com.mineza.lib.db.entities.ClazzMember?> {
                // 204 No Content means no matching member; any other status is decoded as a
                // ClazzMember.
                if (it.status == HttpStatusCode.NoContent) null
                else it.receive<com.mineza.lib.db.entities.ClazzMember>()
            }
            val _seClazzMember = _httpResult as com.mineza.lib.db.entities.ClazzMember?
            if (_seClazzMember != null) {
                // Stored before the ack below is posted, so the server hears of receipt only after
                // the replace call returns.
                repo._syncHelper._replaceClazzMember(listOf(_seClazzMember))
            }
            if (_seClazzMember != null) {
                // The ack goes to repo._endpoint rather than endpointToTry, keyed by uid and
                // master change sequence number.
                repo._httpClient.postEntityAck(
                    listOf(_seClazzMember).map {
                        com.mineza.door.EntityAck(it.clazzMemberUid,
                            it.clazzMemberMasterChangeSeqNum.toInt())
                    },
                    repo._endpoint,
                    "${repo._dbPath}/ClazzMemberDao/_ackClazzMemberReceived",
                    repo._repo)
            }
            // Returns the same object that was stored and acknowledged, or null.
            return _httpResult
        }
    }
