/*
 * Fetches a school's classes as a one-shot suspend call. invoke builds a RepositoryLoadHelper
 * whose request lambda is given each endpoint to try and issues a GET carrying the database
 * version header, the client id and schoolUid. It then stores the returned list in a transaction
 * and acknowledges it. Every Exception other than cancellation is printed and swallowed.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Clazz

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException

/**
 * Loads the classes of a school from the first reachable endpoint, stores them through the sync helper and
 * acknowledges the received entities.
 */
internal class FindAllClazzesBySchoolLiveBlock(private val _dao: ClazzDao_Repo,private val schoolUid: Long)  {

    suspend operator fun invoke() {
        try{
            val _loadHelper=RepositoryLoadHelper<List<Clazz >>(_dao._repo, false,
                uri = "ClazzDao/findAllClazzesBySchoolLive") {
                    _endpointToTry ->
                    _dao._httpClient.get<List<Clazz >>{
                        url {
                            takeFrom(_endpointToTry)
                            // Appends to the endpoint's existing path instead of replacing it, so
                            // any base path on the endpoint is kept.
                            encodedPath = encodedPath + _dao._dbPath + "/ClazzDao/findAllClazzesBySchoolLive"
                        }
                        dbVersionHeader(_dao._db)
                        header("x-nid", _dao._clientId)
                        parameter("schoolUid", schoolUid)
                    }.also { _seClazz ->
                        _dao._db.doorWithTransaction {
                            // The write runs inside a transaction, so the received list is stored
                            // as one unit.
                            _dao._syncHelper._replaceClazz(_seClazz)
                        }

                        // Skips the acknowledgement request when the server returned no classes.
                        if(_seClazz.isNotEmpty()) {
                            // Acks go to _dao._endpoint, not to the endpoint that answered.
                            _dao._httpClient.postEntityAck(
                                _seClazz.map { EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt()) },
                                _dao._endpoint,
                                "${_dao._dbPath}/ClazzDao/_ackClazzReceived",
                                _dao._repo
                            )
                        }
                    }
                }
            _loadHelper.doRequest()
        }catch(e: Exception) {
            // Rethrown so that coroutine cancellation still propagates to the caller.
            if(e is CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
    }
}
