/*
 * Decodes a nullable ContentEntryRelatedEntryJoin from an HTTP response body, mapping 204 No
 * Content to null.
 */
package com.mineza.core.db.dao

@OptIn(ExperimentalStdlibApi::class)
suspend fun io.ktor.client.statement.HttpResponse.findPrimaryByTranslationLoadHelper1GetOrNull2() : com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin? {
	// A 204 response has no body to decode, so null is returned before any reading.
	if(status == io.ktor.http.HttpStatusCode.NoContent) {
		return null
	}
	// Resolve the reified type argument from the anonymous TypeBase subclass
	val _typeBase = ContentEntryRelatedEntryJoinDaoRepoFindPrimaryByTranslationLoadHelper1GetOrNull2Type1()
	// The Type1 subclass's generic superclass is TypeBase<ContentEntryRelatedEntryJoin>, so its
	// first actual type argument is the entity's Java type.
	val _JavaType = _typeBase::class.java.getGenericSuperclass()!!
	
	val _JavaTypeParams = (_JavaType as java.lang.reflect.ParameterizedType).actualTypeArguments
	// TypeInfo pairs the entity class, the reflected Java type and the nullable Kotlin type for
	// receive.
	val _typeInfo = io.ktor.client.call.TypeInfo(com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin::class,
	_JavaTypeParams.first()!!, kotlin.reflect.typeOf<com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin?>())
	return call.receive(_typeInfo) as com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin?
}
