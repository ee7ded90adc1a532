/*
 * Deserializes a response body into a nullable ContentEntry using reflected type information.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry

import io.ktor.client.call.TypeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

import java.lang.reflect.ParameterizedType

import kotlin.jvm.internal.Reflection

// Returns null when the server answers 204 No Content
internal suspend inline fun  HttpResponse.receiveContentEntry(): ContentEntry? {
    if(status == HttpStatusCode.NoContent){
        return null
    }
    // The Java type comes from the token subclass's generic superclass, and the nullable KType
    // lets receive yield a nullable result.
    val typeInfo = TypeInfo(ContentEntry::class,
        (ContentEntryTypeToken()).javaClass.genericSuperclass!!
        .let { it as ParameterizedType }.actualTypeArguments.first()!!,
        Reflection.nullableTypeOf(ContentEntry::class.java)
    )
    return this.call.receive(typeInfo) as ContentEntry?
}
