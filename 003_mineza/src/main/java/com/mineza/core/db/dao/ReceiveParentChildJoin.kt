/*
 * Reads one ContentEntryParentChildJoin from an HTTP response and returns null for 204 No Content;
 * otherwise it decodes the body with full type information.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import io.ktor.client.call.TypeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

import java.lang.reflect.ParameterizedType

import kotlin.reflect.typeOf

suspend fun HttpResponse.receiveParentChildJoin(): ContentEntryParentChildJoin? {
    // A 204 response has no body to decode, so null is returned before receive is called.
    if(status == HttpStatusCode.NoContent) {
        return null
    }

    val typeInfoBase = FindJoinParentChildJoinTypeBase()
    // Gives ContentEntryParentChildJoin as a java.lang.reflect.Type, taken from the superclass
    // type argument.
    val reifiedType = ((typeInfoBase::class.java.genericSuperclass as ParameterizedType)
        .actualTypeArguments.first()) as java.lang.reflect.Type
    val typeInfo = TypeInfo(ContentEntryParentChildJoin::class,
        reifiedType, typeOf<ContentEntryParentChildJoin?>())

    return this.call.receive(typeInfo) as ContentEntryParentChildJoin?
}
