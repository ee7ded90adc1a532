/*
 * Reads an EntityRole from an HTTP response, giving null for a 204 No Content reply.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.EntityRole

import io.ktor.client.call.typeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

@Suppress("UNCHECKED_CAST")
suspend fun HttpResponse.receiveEntityRole(): EntityRole? {
  // A 204 reply carries no body to deserialize.
  if(this.status == HttpStatusCode.NoContent)
    return null

  return this.call.receive(typeInfo<EntityRole?>()) as EntityRole?
}
