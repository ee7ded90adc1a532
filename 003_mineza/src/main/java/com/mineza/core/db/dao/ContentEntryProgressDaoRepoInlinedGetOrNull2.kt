/*
 * Decodes a progress response body, treating an empty response as absent progress.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryProgress
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class ContentEntryProgressDaoRepoInlinedGetOrNull2 {
  public suspend fun getOrNull(response: HttpResponse): ContentEntryProgress? {
		// A 204 response has no body to decode, so null is returned instead of calling receive.
		if(response.status == HttpStatusCode.NoContent) {
			return null
		}else {
			return response.call.receive()
		}
}
}
