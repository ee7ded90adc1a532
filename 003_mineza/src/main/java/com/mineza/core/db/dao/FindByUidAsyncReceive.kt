/*
 * Turns an HTTP response into an optional ClazzWorkContentJoin: a 204 No Content status yields
 * null, and any other status has its body deserialized.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkContentJoin

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class FindByUidAsyncReceive (private val response: HttpResponse) {
  suspend fun receive(): ClazzWorkContentJoin? {
      return if(response.status == HttpStatusCode.NoContent) {
          null
      }else {
          response.call.receive<ClazzWorkContentJoin?>()
      }
  }
}
