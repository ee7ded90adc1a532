/*
 * Loads a class's clazz work rows with metrics from a remote endpoint into the local database and
 * returns nothing. A RepositoryLoadHelper calls the checkRemote lambda with each endpoint it
 * tries, and the lambda sends a GET with the query values and database version and client id
 * headers. The returned list replaces local ClazzWork rows through the sync helper. Non-empty
 * results are then acknowledged to the server by uid and change sequence number.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkWithMetrics
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException

public suspend fun ClazzWorkDao_Repo.findWithMetricsByClazzUidLive(
    clazzUid: Long,
    role: Int,
    today: Long,
    sortOrder: Int,
    searchText: String?,
) {
  // Any failure other than cancellation in the request, local replace or acknowledgement is caught here, so the caller
  // never sees it.
  try {
    RepositoryLoadHelper<List<ClazzWorkWithMetrics>>(
      repo = _repo,
      useReplacePaging = false,
      uri = "ClazzWorkDao/findWithMetricsByClazzUidLive",
      checkRemote = { _endpointToTry ->
        val _httpResult = _httpClient.get<List<ClazzWorkWithMetrics>> {
          // The request path is the endpoint's own path plus the database path and this DAO method
          // name.
          url { takeFrom(_endpointToTry); encodedPath =
              "${encodedPath}${_dbPath}/ClazzWorkDao/findWithMetricsByClazzUidLive" }
          dbVersionHeader(_db)
          header("x-nid", _clientId)
          parameter("clazzUid", clazzUid)
          parameter("role", role)
          parameter("today", today)
          parameter("sortOrder", sortOrder)
          // A null searchText leaves the parameter out of the query entirely.
          if(searchText != null) {
            parameter("searchText", searchText)
          }
        }
        val _seClazzWork=  _httpResult
        _syncHelper._replaceClazzWork(_seClazzWork)

        if(!_seClazzWork.isEmpty()) {
          val _ackList =_seClazzWork.map {
            EntityAck(it.clazzWorkUid, it.clazzWorkMasterChangeSeqNum.toInt())
          }
          _httpClient.postEntityAck(_ackList, _endpoint, "${_dbPath}/ClazzWorkDao/_ackClazzWorkReceived",
              _repo)
        }

        _httpResult
      },
    ).doRequest()
  }catch(e: Exception) {
    // Cancellation is rethrown so coroutine cancellation still propagates, while other errors are
    // only printed.
    if (e is CancellationException) throw e
    println("Caught doRequest exception: $e")
  }
}
