/*
 * Follows the same resume pattern as the single-record wrapper state, but keeps six saved slots
 * and, after storing the result and setting the top bit of labelBits, re-enters the wrapper's
 * fetchList with a null list.
 */
package com.mineza.core.db.dao

internal class CourseBlockListDoorWrapperContinuation(
    private val wrapper: CourseBlockDao_DoorWrapper
) {
    var first: Any? = null

    var second: Any? = null

    var third: Any? = null

    var fourth: Any? = null

    var fifth: Any? = null

    var sixth: Any? = null

    var suspendResult: Any? = null

    var labelBits = 0

    suspend fun resume(result: Any?): Any? {
        suspendResult = result
        labelBits = labelBits or Integer.MIN_VALUE
        return wrapper.fetchList(null as List<*>?)
    }
}
