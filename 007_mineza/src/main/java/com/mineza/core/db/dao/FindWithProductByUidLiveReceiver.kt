/*
 * Reads a SaleItemWithProduct from a response for the live lookup. A 204 No Content status gives
 * null. Otherwise the body is received with a TypeInfo assembled from a class, a Java type and a
 * KType.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.SaleItemWithProduct

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import io.ktor.util.reflect.TypeInfo

import java.lang.reflect.ParameterizedType

import kotlin.reflect.typeOf

class FindWithProductByUidLiveReceiver {

	suspend operator fun invoke(response: HttpResponse) : SaleItemWithProduct? {

		if(response.status == HttpStatusCode.NoContent) return null

		val call = response.call
		// The following is fudge to get around the lack of instance of info for generics
		val typeInfoClass =  FindWithProductByUidLiveResultType().javaClass
		val resultTypeInfoSuper = typeInfoClass.genericSuperclass as ParameterizedType
		val resultTypeInfoArgType = resultTypeInfoSuper.actualTypeArguments.first()
		val resultTInfoKType = typeOf<com.mineza.lib.db.entities.SaleItemWithProduct?>()
		val resultTypeInfo = TypeInfo(com.mineza.lib.db.entities.SaleItemWithProduct::class, resultTypeInfoArgType,
					resultTInfoKType)

		return call.receive(resultTypeInfo) as SaleItemWithProduct
	}
}
