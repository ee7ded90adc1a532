/*
 * Holds two saved slots, a result and label bits for the wrapper's fetch; resume stores the
 * result, sets the top bit of labelBits and calls fetch again with a null record.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.records.CourseBlockRecord

internal class CourseBlockDoorWrapperContinuation(
    private val wrapper: CourseBlockDao_DoorWrapper
) {
    var first: Any? = null

    var second: Any? = null

    var suspendResult: Any? = null

    var labelBits = 0

    suspend fun resume(result: Any?): Any? {
        suspendResult = result
        labelBits = labelBits or Integer.MIN_VALUE
        return wrapper.fetch(null as CourseBlockRecord?)
    }
}
