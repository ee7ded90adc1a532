/*
 * Updates a list of ClazzAssignmentRollUp rows by reusing one prepared statement inside a single
 * transaction. Each entity's twelve data fields fill positions 1 to 12, and cacheUid fills
 * position 13, so the key is bound last.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzAssignmentRollUp

import java.sql.PreparedStatement

class ClazzAssignmentRollUpUpdateListStatement(
    private val entityList: List<ClazzAssignmentRollUp>,
) : (PreparedStatement) -> Unit {
    override fun invoke(`_stmt`: PreparedStatement): Unit {
        // Turning off auto-commit groups every row's update into one commit at the end. If any
        // update throws, commit is never reached. An empty list binds nothing but still commits.
        `_stmt`.getConnection().autoCommit = false
        for(_entity in entityList) {
            `_stmt`.setLong(1, _entity.cachePersonUid)
            `_stmt`.setLong(2, _entity.cacheContentEntryUid)
            `_stmt`.setLong(3, _entity.cacheClazzAssignmentUid)
            `_stmt`.setInt(4, _entity.cacheStudentScore)
            `_stmt`.setInt(5, _entity.cacheMaxScore)
            `_stmt`.setFloat(6, _entity.cacheFinalWeightScoreWithPenalty)
            `_stmt`.setInt(7, _entity.cacheWeight)
            `_stmt`.setInt(8, _entity.cacheProgress)
            `_stmt`.setBoolean(9, _entity.cacheContentComplete)
            `_stmt`.setByte(10, _entity.cacheSuccess)
            `_stmt`.setInt(11, _entity.cachePenalty)
            `_stmt`.setLong(12, _entity.lastCsnChecked)
            `_stmt`.setLong(13, _entity.cacheUid)
            `_stmt`.executeUpdate()
        }
        `_stmt`.getConnection().commit()
    }
}
