/*
 * Passes a possibly null list of ScopedGrant entities to the door wrapper's insertAll and returns
 * that result untyped.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.ScopedGrant

internal class ScopedGrantDoorWrapperListContinuation(private val wrapper: ScopedGrantDao_DoorWrapper) {

    suspend fun resume(entities: List<ScopedGrant>?): Any? = wrapper.insertAll(entities)
}
