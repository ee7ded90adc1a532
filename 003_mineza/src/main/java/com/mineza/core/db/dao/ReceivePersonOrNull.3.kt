/*
 * Reads a Person from an HTTP response body, returning null for 204 No Content.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person
import io.ktor.client.call.TypeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import java.lang.reflect.ParameterizedType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
suspend fun HttpResponse.receivePersonOrNull() : Person? {
    if(status == HttpStatusCode.NoContent) {
        return null
    }

    // The token subclass's generic superclass keeps Person as its type argument, so the first
    // argument gives the Java type for TypeInfo.
    val genType = PersonTypeToken().javaClass.genericSuperclass as ParameterizedType
    val reifiedType = genType.actualTypeArguments.first()
    val typeInfo: TypeInfo = TypeInfo(Person::class,
        reifiedType, typeOf<Person?>())
    return call.receive(typeInfo) as Person?
}
