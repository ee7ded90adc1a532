package com.mineza.core.db.dao

import io.ktor.client.call.receive

internal suspend fun io.ktor.client.statement.HttpResponse.receiveContentEntryProgressAsync():
        com.mineza.lib.db.entities.ContentEntryProgress? {
    // 204 No Content means the server has no matching entity
    return if(this.status == io.ktor.http.HttpStatusCode.NoContent) {
        null
    }else {
        // Any status other than 204, error codes included, is decoded as the entity.
        this.call.receive<com.mineza.lib.db.entities.ContentEntryProgress?>()
    }
}
