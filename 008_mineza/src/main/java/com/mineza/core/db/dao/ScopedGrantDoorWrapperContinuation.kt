package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ScopedGrantEntity

internal class ScopedGrantDoorWrapperContinuation(private val wrapper: ScopedGrantDao_DoorWrapper) {

    /**
     * Forwards a possibly null entity unchanged; wrapper.insert decides how null is handled.
     */
    suspend fun resume(entity: ScopedGrantEntity?): Any? = wrapper.insert(entity)
}
