/*
 * Turns a find-by-uid response into a ClazzWorkQuestion. It returns null when the server answers
 * 204 No Content, because that status has no body to deserialize.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestion

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun findByUidReceive(response: HttpResponse): ClazzWorkQuestion? {
   return if(response.status == HttpStatusCode.NoContent){
       null
   }else{
       response.receive()
   }
}
