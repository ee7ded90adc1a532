/*
 * Fetches a single ClazzMember by uid from a remote endpoint, stores it locally and acknowledges
 * receipt. invoke sends a GET request carrying the database version header, the client id header
 * and the uid parameter. A 204 response gives null and nothing else happens. Otherwise the entity
 * replaces its local copy inside a transaction. Its uid and change sequence number are then posted
 * back as an acknowledgement, and the entity is returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzMember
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

internal class ClazzMemberDaoRepoFindByUidLoadHelper1(val repo: ClazzMemberDao_Repo, val uid: Long) {

    suspend operator fun invoke(endpointToTry: String): ClazzMember? {
        val httpStmt = repo._httpClient.request<HttpStatement> {
            url("http", "localhost")
            method = HttpMethod.Get
            body = EmptyContent
            url {
                // takeFrom overwrites the scheme and host set above with those of endpointToTry,
                // so the path is then appended onto the endpoint's own path.
                takeFrom(endpointToTry)
                encodedPath = encodedPath + repo._dbPath + "/ClazzMemberDao/findByUid"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
        }
        // A response without content means there is no matching entity
        val resultObj = httpStmt.execute { response ->
            if (response.status == HttpStatusCode.NoContent) null else response.receive<ClazzMember>()
        }
        // Storing before acknowledging means the server only hears of receipt once the local write
        // has finished.
        repo._db.doorWithTransaction { _ ->
            resultObj?.also {
                repo._syncHelper._replaceClazzMember(listOf(it))
            }
        }
        resultObj?.also {
            repo._httpClient.postEntityAck(listOf(it)
                    .map { EntityAck(it.clazzMemberUid, it.clazzMemberMasterChangeSeqNum.toInt()) },
                    repo._endpoint,
                    repo._dbPath + "/ClazzMemberDao/_ackClazzMemberReceived",
                    repo._repo)
        }
        return resultObj
    }

}
