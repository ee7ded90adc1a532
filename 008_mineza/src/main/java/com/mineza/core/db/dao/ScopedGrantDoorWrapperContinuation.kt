package com.mineza.core.db.dao

import com.mineza.model.db.entities.ScopedGrant

internal class ScopedGrantDoorWrapperContinuation(private val wrapper: ScopedGrantDao_DoorWrapper) {

    /**
     * Forwards the entity unchanged to wrapper.insert.
     */
    suspend fun resume(entity: ScopedGrant): Any? = wrapper.insert(entity)
}
