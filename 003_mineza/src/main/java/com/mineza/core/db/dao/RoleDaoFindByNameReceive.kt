package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Role
import io.ktor.client.call.typeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

// A 204 No Content response means there is no matching role
public suspend fun HttpResponse.receiveRole(): Role? {
    // A 204 response has no body to deserialize, so return before reading it.
    if (status == HttpStatusCode.NoContent) return null

    return call.receive(typeInfo<Role?>()) as Role?
}
