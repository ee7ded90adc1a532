package com.mineza.core.db

import com.mineza.lib.db.entities.SiteTerms

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Receives the response as nullable SiteTerms. Returns null when the endpoint responds with
 * HTTP 204 No Content.
 */
internal suspend fun HttpResponse.receiveSiteTerms(): SiteTerms? {
    // A 204 response carries no body, so it maps to null instead of being deserialized.
    return if(status == HttpStatusCode.NoContent)
        null
    else
        receive<SiteTerms?>()
}
