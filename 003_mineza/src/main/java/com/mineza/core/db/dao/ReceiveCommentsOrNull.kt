package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Comments

import io.ktor.client.call.TypeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

import java.lang.reflect.ParameterizedType

import kotlin.reflect.typeOf

/**
 * Read the body of the response (received object) or null if response code is 204
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun HttpResponse.receiveCommentsOrNull(): Comments? {
    // A 204 response has no body, so null is returned without trying to deserialize one.
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        // Resolve the reified type argument from the TypeBase subclass
        val superType = CommentsType().javaClass.genericSuperclass!!
        // CommentsType extends TypeBase directly, so its only type argument is Comments.
        val reifiedType = (superType as ParameterizedType).actualTypeArguments.first()!!
        call.receive(TypeInfo(Comments::class, reifiedType, typeOf<Comments?>())) as Comments?
    }
}
