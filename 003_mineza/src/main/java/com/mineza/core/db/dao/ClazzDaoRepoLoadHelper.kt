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

/**
 * Callable as a suspend function of an endpoint URL: fetches, stores and acknowledges one school's
 * classes.
 */
internal class ClazzDaoRepoLoadHelper(
    private val repo: ClazzDao_Repo,
    private val schoolUid: Long
            ) : suspend (String) -> List<Clazz> {

    override suspend fun invoke(endpointToTry: String): List<com.mineza.lib.db.entities.Clazz>  {
        val futureResult = repo._httpClient.get<List<com.mineza.lib.db.entities.Clazz>> {
            url {
                takeFrom(endpointToTry)
                // Appends to any path already in the endpoint instead of replacing it.
                encodedPath = "$encodedPath${repo._dbPath}/ClazzDao/findAllClazzesBySchool"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)

            parameter("schoolUid", schoolUid)
        }

        val seClazz = futureResult
        // Rows are stored before the ack is posted, so no ack goes out ahead of the local write.
        repo._db.doorWithTransaction {
            repo._syncHelper._replaceClazz(seClazz)
        }

        // An empty response posts no ack.
        if(seClazz.isNotEmpty()) {
            val ackList = seClazz.map { EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt()) }

            repo._httpClient.postEntityAck(ackList, repo._endpoint,
                "${repo._dbPath}/ClazzDao/_ackClazzReceived", this.repo._repo)
        }

        return futureResult
    }
}
