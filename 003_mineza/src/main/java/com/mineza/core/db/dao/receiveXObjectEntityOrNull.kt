package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XObjectEntity
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Convenience function to receive an XObjectEntity from the response. If the HTTP response code was NoContent then
 * this will return null.
 */
suspend fun HttpResponse.receiveXObjectEntityOrNull() : XObjectEntity? = if(this.status != HttpStatusCode.NoContent)
	/**
	 * A 204 No Content response means no entity; any other status is deserialized.
	 */
	this.call.receive() else null
