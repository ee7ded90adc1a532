package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkWithMetrics

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Extension function to handle call response where a null result is returned using HTTP 204 no content
 *
 * See [ClazzWorkWithMetrics]
 */
internal suspend fun HttpResponse.receiveClazzWorkWithMetricsOrNull(): ClazzWorkWithMetrics? {
    // A 204 response has no body to deserialize, so it maps to null before receive is attempted.
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        call.receive<ClazzWorkWithMetrics?>()
    }
}
