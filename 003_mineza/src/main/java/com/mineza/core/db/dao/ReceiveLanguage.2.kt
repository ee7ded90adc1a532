package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Language

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun HttpResponse.receiveLanguage() : Language? {
    /*
     * A No Content response means there is no matching language.
     */
    return if(this.status == HttpStatusCode.NoContent)
        null
    else
        this.call.receive<Language?>()
}
