/*
 * Fetches classes matching one name from the given endpoint, replaces the matching local rows
 * inside one transaction, then posts acknowledgements for what arrived and returns the fetched
 * list.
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
import io.ktor.http.takeFrom

/* ktlint-disable max-line-length */
class FindByClazzNameLoader internal constructor(
        private val repo: ClazzDao_Repo,
private val name: kotlin.String) {

    suspend operator fun invoke(endpointToTry: String): List<Clazz> {
        val _result = repo._httpClient.get<List<Clazz>> {
            url {
                takeFrom(endpointToTry)
                // The DAO path is appended to whatever path endpointToTry already carries, so an
                // endpoint that includes a path keeps it as a prefix.
                encodedPath = "${encodedPath}${repo._dbPath}/ClazzDao/findByClazzName"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)

            parameter("name", name)
        }

        repo._db.doorWithTransaction {
            val helper = repo._syncHelper
            helper._replaceClazz(_result)
        }

        // Acks are sent only for a non-empty result, one per class, with its master change
        // sequence number converted by toInt(); they go to repo._endpoint rather than
        // endpointToTry.
        if(!_result.isEmpty()) {
            val ackList = _result.map {
                EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt())
            }
            repo._httpClient.postEntityAck(ackList, repo._endpoint,
            "${repo._dbPath}/ClazzDao/_ackClazzReceived",
            repo._repo)
        }

        return _result
    }
}
