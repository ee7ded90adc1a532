/*
 * Binds one ClazzAssignmentRollUp to a thirteen-placeholder update, with the twelve data columns
 * first and cacheUid thirteenth, and returns the count from executeUpdate. It runs synchronously
 * and leaves transaction handling to the connection's current mode, unlike the list variant.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzAssignmentRollUp

import java.sql.PreparedStatement

class ClazzAssignmentRollUpUpdateStatement(
    private val entity: ClazzAssignmentRollUp,
) : (PreparedStatement) -> Int {
    override fun invoke(`_stmt`: PreparedStatement): Int {
        `_stmt`.setLong(1, entity.cachePersonUid)
        `_stmt`.setLong(2, entity.cacheContentEntryUid)
        `_stmt`.setLong(3, entity.cacheClazzAssignmentUid)
        `_stmt`.setInt(4, entity.cacheStudentScore)
        `_stmt`.setInt(5, entity.cacheMaxScore)
        `_stmt`.setFloat(6, entity.cacheFinalWeightScoreWithPenalty)
        `_stmt`.setInt(7, entity.cacheWeight)
        `_stmt`.setInt(8, entity.cacheProgress)
        `_stmt`.setBoolean(9, entity.cacheContentComplete)
        `_stmt`.setByte(10, entity.cacheSuccess)
        `_stmt`.setInt(11, entity.cachePenalty)
        `_stmt`.setLong(12, entity.lastCsnChecked)
        `_stmt`.setLong(13, entity.cacheUid)
        // Returns the affected row count, for example 0 when the statement matched no row.
        return `_stmt`.executeUpdate()
    }
}
