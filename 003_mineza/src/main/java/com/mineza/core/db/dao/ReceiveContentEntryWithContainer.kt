/*
 * Reads a response body as a ContentEntryWithMostRecentContainer. It returns null for an empty 204
 * reply and otherwise builds the Ktor TypeInfo that the body converter needs from the full generic
 * type.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryWithMostRecentContainer

import io.ktor.client.call.TypeBase
import io.ktor.client.call.TypeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

import java.lang.reflect.ParameterizedType

import kotlin.jvm.internal.Reflection

suspend fun HttpResponse.receiveContentEntryWithContainer(): ContentEntryWithMostRecentContainer? {
    // A 204 has no body to deserialize, so null is returned before receive is called.
    if(status == HttpStatusCode.NoContent)
        return null

    // The reified type is read from the generic superclass of a TypeBase subclass
    val superType = object : TypeBase<ContentEntryWithMostRecentContainer>() {}.javaClass.genericSuperclass!!
    // For TypeBase<ContentEntryWithMostRecentContainer>, the first and only argument is that
    // entity class.
    val reifiedType = (superType as ParameterizedType).actualTypeArguments.first()!!
    // The nullable KType lets a null body decode without failing. The result is cast back to the
    // entity type.
    return call.receive(TypeInfo(ContentEntryWithMostRecentContainer::class, reifiedType,
            Reflection.nullableTypeOf(ContentEntryWithMostRecentContainer::class.java))) as ContentEntryWithMostRecentContainer?
}
