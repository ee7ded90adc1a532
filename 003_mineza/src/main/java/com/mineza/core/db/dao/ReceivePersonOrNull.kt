/*
 * Reads an optional Person from a response. A 204 No Content status yields null. Any other status
 * has the call deserialize the body using TypeInfo, built from PersonTypeToken's generic
 * superclass and a nullable Person Kotlin type.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person

import io.ktor.client.call.TypeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

import java.lang.reflect.ParameterizedType

import kotlin.reflect.full.createType

suspend fun HttpResponse.receivePersonOrNull(): Person?{
    if(status == HttpStatusCode.NoContent){
        return null
    }else{
        // The first and only type argument of TypeBase<Person> is Person's Java Type.
        val reifiedTypeToken = (PersonTypeToken().javaClass.genericSuperclass as ParameterizedType).actualTypeArguments.first()
        val typeInfo = TypeInfo(
            type = Person::class,
            reifiedType = reifiedTypeToken,
            kotlinType = Person::class.createType(nullable = true)
        )
        return call.receive(typeInfo) as Person?
    }
}
