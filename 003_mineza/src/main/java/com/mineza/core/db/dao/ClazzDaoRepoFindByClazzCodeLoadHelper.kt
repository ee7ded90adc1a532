/*
 * Fetches one Clazz by its code from a remote endpoint, saves any result to the local database,
 * then acknowledges receipt. A null result skips both steps and is returned unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Clazz
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 * RepoLoadHelper for findByClazzCode
 */
internal suspend fun ClazzDao_Repo.findByClazzCodeLoadHelper(endpointToTry: String, code: String): Clazz? {
    return _httpClient.getOrNull<Clazz> {
        url {
            takeFrom(endpointToTry)
            // The query path is appended to the endpoint's existing path; an endpoint path of "/x"
            // with _dbPath "/db" gives "/x/db/ClazzDao/findByClazzCode".
            encodedPath = "${encodedPath}${this@findByClazzCodeLoadHelper._dbPath}/ClazzDao/findByClazzCode"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("code", code)
    }.also {
        val seClazz = it
        if(seClazz != null) {
            val _syncResultList = listOf(seClazz)
            // The replace runs inside a database transaction.
            this@findByClazzCodeLoadHelper._db.doorWithTransaction {
                this@findByClazzCodeLoadHelper._syncHelper._replaceClazz(_syncResultList)
            }
        }
        if(seClazz != null) {
            // The ack is posted to _endpoint, not endpointToTry, so it may reach a different
            // server than the one queried.
            this@findByClazzCodeLoadHelper._httpClient.postEntityAck(listOf(seClazz).map { EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt()) }, _endpoint, this@findByClazzCodeLoadHelper._dbPath + "/ClazzDao/_ackClazzReceived",
                    _repo)
        }
    }
}
