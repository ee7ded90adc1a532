/*
 * Reads a response body as a ContentEntry. It returns null on 204 and otherwise decodes through a
 * TypeInfo built from ContentEntryTypeBase's captured type.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry

import io.ktor.client.call.TypeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

import java.lang.reflect.ParameterizedType

import kotlin.jvm.internal.Reflection

suspend fun HttpResponse.receiveLiveContentEntry(): ContentEntry? {
    // On 204 the body is left unread and the caller receives null.
    if(status == HttpStatusCode.NoContent)
        return null

    // The reified type is read from the generic superclass of a TypeBase subclass
    val superType = ContentEntryTypeBase().javaClass.genericSuperclass!!
    // This yields the ContentEntry class from TypeBase<ContentEntry>.
    val reifiedType = (superType as ParameterizedType).actualTypeArguments.first()!!
    // A nullable KType is passed, and the result is cast to ContentEntry?.
    return call.receive(TypeInfo(ContentEntry::class, reifiedType,
            Reflection.nullableTypeOf(ContentEntry::class.java))) as ContentEntry?
}
