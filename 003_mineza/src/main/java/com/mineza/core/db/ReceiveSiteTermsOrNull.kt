package com.mineza.core.db

import com.mineza.lib.db.entities.SiteTerms
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * This util function of receive response and return SiteTerms
 * or null in case the server answers with No Content
 */
internal suspend fun HttpResponse.receiveSiteTermsOrNull(): SiteTerms? {
    // A 204 reply carries no body to decode, so null is returned without reading one.
    return if(status == HttpStatusCode.NoContent) {
        null
    } else {
        this.call.receive<SiteTerms?>()
    }
}
