/*
 * Reads a response body as a ContentEntryWithLanguage. It returns null on 204 and otherwise passes
 * receive a TypeInfo built from ContentEntryWithLanguageTypeBase's captured type.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryWithLanguage

import io.ktor.client.call.TypeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

import java.lang.reflect.ParameterizedType

import kotlin.jvm.internal.Reflection

suspend fun HttpResponse.receiveContentEntryWithLanguage(): ContentEntryWithLanguage? {
    // An empty 204 reply maps to null, and the body is never read.
    if(status == HttpStatusCode.NoContent)
        return null

    // The reified type is read from the generic superclass of a TypeBase subclass
    val superType = ContentEntryWithLanguageTypeBase().javaClass.genericSuperclass!!
    // This is the single type argument of TypeBase<ContentEntryWithLanguage>.
    val reifiedType = (superType as ParameterizedType).actualTypeArguments.first()!!
    // The KClass, the reflected Java type and the nullable KType together tell the converter what
    // to decode.
    return call.receive(TypeInfo(ContentEntryWithLanguage::class, reifiedType,
            Reflection.nullableTypeOf(ContentEntryWithLanguage::class.java))) as ContentEntryWithLanguage?
}
