package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonWithAccount
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

// Reads the response body as a PersonWithAccount; a No Content response gives null
suspend fun findPersonAccountByUidReceiver(response: HttpResponse): PersonWithAccount? {
    // A 204 response has no body to deserialize, so receive() must not run for it.
    if (response.status == HttpStatusCode.NoContent)
        return null

    return response.receive()
}
