/*
 * Decodes a response body into a Language, and returns null for 204 No Content.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Language

import io.ktor.client.call.TypeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

import java.lang.reflect.ParameterizedType

import kotlin.reflect.typeOf

suspend fun HttpResponse.receiveLanguageOrNull(): Language? {
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        val receiveType = run {
            // The token's first type argument supplies the Java reflected type that TypeInfo
            // needs.
            val _typeToken = LanguageTypeToken::class.java.genericSuperclass as ParameterizedType
            // kotlinType records the nullability, which the Java reflected type cannot express.
            TypeInfo(type = Language::class, reifiedType = _typeToken.actualTypeArguments.first(), kotlinType = typeOf<Language?>())
        }
        call.receive(receiveType) as Language?
    }
}
