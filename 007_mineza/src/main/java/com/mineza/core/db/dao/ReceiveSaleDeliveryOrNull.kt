/*
 * Decodes a SaleDelivery from a Ktor response, returning null for 204 No Content instead of
 * decoding an empty body.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.SaleDelivery

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

private suspend fun HttpResponse.receiveSaleDeliveryOrNull(): SaleDelivery? {
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        call.receive<SaleDelivery?>()
    }
}
