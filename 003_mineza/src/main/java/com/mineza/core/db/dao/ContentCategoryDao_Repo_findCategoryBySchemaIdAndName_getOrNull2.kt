/*
 * Reads a ContentCategory from an HttpResponse, giving null for 204 No Content. Otherwise it
 * receives the body using a TypeInfo built from a type-token subclass.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentCategory
import io.ktor.client.call.TypeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import java.lang.reflect.ParameterizedType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
public suspend fun HttpResponse.receiveContentCategoryOrNull(): ContentCategory? {
  // Only 204 short-circuits; every other status, including error codes, goes on to call.receive.
  if(status == HttpStatusCode.NoContent) {
    return null
  }
  // The reified type is read from the generic superclass of the TypeBase subclass
  val reifiedType = (ContentCategoryDao_Repo_findCategoryBySchemaIdAndName_getOrNull2_1().javaClass
      .genericSuperclass as ParameterizedType).actualTypeArguments.first()
  // Pairs the non-null Java type from the token with a nullable KType for ContentCategory.
  val typeInfo = TypeInfo(ContentCategory::class, reifiedType, typeOf<ContentCategory?>())
  return call.receive(typeInfo) as ContentCategory?
}
