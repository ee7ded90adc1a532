/*
 * Reads a PersonGroup from a Ktor response, giving null for 204 No Content.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroup
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Every other status, including errors, has its body deserialized by receive.
 */
suspend fun HttpResponse.receivePersonGroupOrNull() : PersonGroup? =
    if(status == HttpStatusCode.NoContent) null else call.receive<PersonGroup?>()
