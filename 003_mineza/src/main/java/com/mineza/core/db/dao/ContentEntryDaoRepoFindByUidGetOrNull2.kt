package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry

import io.ktor.client.call.TypeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

import java.lang.reflect.ParameterizedType

import kotlin.reflect.typeOf

/**
 * The TypeInfo pairs the Kotlin class, the Java type from the GetOrNull2Type subclass, and typeOf,
 * giving the receiver full generic information.
 */
class ContentEntryDaoRepoFindByUidGetOrNull2 {

  // A 204 No Content response means there is no entity; otherwise the body is read via a reified TypeInfo
  @OptIn(ExperimentalStdlibApi::class)
  suspend fun  invokeSuspend(it: HttpResponse):ContentEntry?{
      // The body is never read for 204, so an empty response yields null.
      return if(it.status == HttpStatusCode.NoContent) {
        null
      }else{it.call.receive(TypeInfo(ContentEntry::class,(ContentEntryDaoRepoFindByUidGetOrNull2Type()::class.java.genericSuperclass as ParameterizedType).actualTypeArguments.first(),typeOf<ContentEntry?>())) as ContentEntry?}
  }
}
