/*
 * Holds three saved slots, a result and label bits; resume stores the result, sets the top bit of
 * labelBits and re-enters resumeCourseBlock with null, null and zero.
 */
package com.mineza.core.db.dao

internal class CourseBlockDaoExtContinuation {
    var first: Any? = null

    var second: Any? = null

    var third: Long = 0L

    var suspendResult: Any? = null

    var labelBits = 0

    suspend fun resume(result: Any?): Any? {
        suspendResult = result
        labelBits = labelBits or Integer.MIN_VALUE
        return resumeCourseBlock(null, null, 0L)
    }
}
