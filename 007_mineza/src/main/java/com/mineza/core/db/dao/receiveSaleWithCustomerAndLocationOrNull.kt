/*
 * Reads a SaleWithCustomerAndLocation from an HTTP response. A 204 No Content becomes null; any
 * other status deserializes the body through Ktor's receive.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.SaleWithCustomerAndLocation

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun HttpResponse.receiveSaleWithCustomerAndLocationOrNull(): SaleWithCustomerAndLocation? {
            if(status == HttpStatusCode.NoContent) {
                return null
            } else {
                return call.receive()
            }
}
