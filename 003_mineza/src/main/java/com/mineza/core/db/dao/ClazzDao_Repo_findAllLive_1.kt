/*
 * Fetches the class list for a live query from a remote endpoint and stores it in the local
 * database. A RepositoryLoadHelper calls loadFn with an endpoint. loadFn sends a GET, replaces the
 * local Clazz rows inside a transaction, and then acknowledges the received rows. Exceptions other
 * than cancellation are printed and swallowed.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck

import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException

@Suppress("BlockingMethodInNonBlockingContext", "UNUSED_VARIABLE")
    internal suspend fun kotlinx.coroutines.CoroutineScope.clazzDaoFindAllLive(repo: ClazzDao_Repo, daoResult: com.mineza.door.DoorLiveData<List<com.mineza.lib.db.entities.Clazz>>):
            kotlin.Unit {

        try{
            val _loadHelper = com.mineza.door.RepositoryLoadHelper<List<com.mineza.lib.db.entities.Clazz>>(
                    repo._repo, false,
                    autoRetryOnEmptyLiveData = daoResult, uri = "ClazzDao/findAllLive",
                loadFn = {
        _endpoint -> val _httpResponse = HttpStatement(io.ktor.client.request.HttpRequestBuilder().apply {
                url("http", "localhost", 0, "/")
                method = io.ktor.http.HttpMethod.Get
                body = io.ktor.client.utils.EmptyContent
                url {
                    takeFrom(_endpoint)
                    // Appends the database path and query name to whatever path the endpoint
                    // already carries.
                    encodedPath = "${encodedPath}${repo._dbPath}/ClazzDao/findAllLive"
                }
                dbVersionHeader(repo._db)
                header("x-nid", repo._clientId)
            }, repo._httpClient).receive<List<com.mineza.lib.db.entities.Clazz>>()
            val _seClazz = _httpResponse
            repo._db.doorWithTransaction {
                // Running the replace inside a transaction means the local rows are written as one
                // unit.
                repo._syncHelper._replaceClazz(_seClazz)
            }
            if(!_seClazz.isEmpty()) {
                // An empty response sends no acknowledgement, so no empty POST is made.
                val _ackList = _seClazz.map {
                com.mineza.door.EntityAck(
                        it.clazzUid,
                        it.clazzMasterChangeSeqNum.toInt())}
                repo._httpClient.postEntityAck(_ackList, repo._endpoint, "${repo._dbPath}/ClazzDao/_ackClazzReceived", repo._repo)
            }
            _httpResponse
    })
                    _loadHelper.doRequest()
        }catch(_e: java.lang.Exception) {
            // Cancellation is rethrown so that coroutine cancellation still reaches the caller
            // instead of being logged as a failure.
            if(_e is CancellationException) throw _e
            println("Caught doRequest exception: $_e")
        }


    }
