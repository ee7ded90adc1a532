/*
 * Reads an HTTP response body as a nullable Clazz, returning null for 204 No Content. The generic
 * superclass of a TypeBase subclass supplies the full reflected type for the client's
 * deserialisation.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz
import io.ktor.client.call.TypeBase
import io.ktor.client.call.TypeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import java.lang.reflect.ParameterizedType
import kotlin.jvm.internal.Reflection

// Anonymous subclass used to capture Clazz as the reified type argument of its generic superclass
private class ClazzTypeToken : TypeBase<Clazz?>()

suspend fun HttpResponse.receiveClazzOrNull(): Clazz? {
    /**
     * A 204 response carries no body to decode, so it maps to null.
     */
    if(this.status == HttpStatusCode.NoContent)
        return null

    val type = ClazzTypeToken()
    val superType = type.javaClass.genericSuperclass!!
    val reifiedType = (superType as ParameterizedType).actualTypeArguments.first()!!
    return this.call.receive(
        TypeInfo(Clazz::class, reifiedType,
            Reflection.nullableTypeOf(Clazz::class.java))) as Clazz?
}
