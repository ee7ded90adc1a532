package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Report

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Reads the report from the response body, or returns null when the server answered 204 No Content.
 */
suspend fun HttpResponse.receiveReportOrNull(): Report? {
    // A 204 response has no body, so check status before trying to read one.
    return if(status == HttpStatusCode.NoContent) {
        null
    }else{
        call.receive<Report?>()
    }
}
