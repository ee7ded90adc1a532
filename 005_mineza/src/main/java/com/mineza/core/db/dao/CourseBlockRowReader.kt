/*
 * Builds a CourseBlock from the ResultSet's current row: nineteen columns are fetched by label
 * into locals, then assigned to a fresh entity inside apply.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseBlock
import java.sql.ResultSet

internal class CourseBlockRowReader(private val resultSet: ResultSet): (ResultSet) -> CourseBlock {
    /**
     * The parameter resultSet_ goes unused, because CourseBlockRowMapper constructs this reader
     * with the same ResultSet, so both names refer to one cursor.
     */
    override operator fun invoke(resultSet_: ResultSet): CourseBlock {
        
        // Each label must appear among the query's result columns, or the JDBC getter throws
        // SQLException.
        val cbUid = resultSet.getLong("cbUid")
        val cbType = resultSet.getInt("cbType")
        val cbIndentLevel = resultSet.getInt("cbIndentLevel")
        val cbModuleParentBlockUid = resultSet.getLong("cbModuleParentBlockUid")
        // Only the two String columns can come out null, since the Int, Long and Boolean getters
        // map SQL NULL to 0 or false.
        val cbTitle = resultSet.getString("cbTitle")
        val cbDescription = resultSet.getString("cbDescription")
        val cbCompletionCriteria = resultSet.getInt("cbCompletionCriteria")
        // cbHideUntilDate, cbDeadlineDate and cbGracePeriodDate are plain Long values, so a NULL
        // in any of them becomes 0.
        val cbHideUntilDate = resultSet.getLong("cbHideUntilDate")
        val cbDeadlineDate = resultSet.getLong("cbDeadlineDate")
        val cbLateSubmissionPenalty = resultSet.getInt("cbLateSubmissionPenalty")
        val cbGracePeriodDate = resultSet.getLong("cbGracePeriodDate")
        val cbMaxPoints = resultSet.getInt("cbMaxPoints")
        val cbMinPoints = resultSet.getInt("cbMinPoints")
        val cbIndex = resultSet.getInt("cbIndex")
        val cbClazzUid = resultSet.getLong("cbClazzUid")
        val cbActive = resultSet.getBoolean("cbActive")
        val cbHidden = resultSet.getBoolean("cbHidden")
        val cbEntityUid = resultSet.getLong("cbEntityUid")
        val cbLct = resultSet.getLong("cbLct")
        return CourseBlock().apply {
            this.cbUid = cbUid
            this.cbType = cbType
            this.cbIndentLevel = cbIndentLevel
            this.cbModuleParentBlockUid = cbModuleParentBlockUid
            this.cbTitle = cbTitle
            this.cbDescription = cbDescription
            this.cbCompletionCriteria = cbCompletionCriteria
            this.cbHideUntilDate = cbHideUntilDate
            this.cbDeadlineDate = cbDeadlineDate
            this.cbLateSubmissionPenalty = cbLateSubmissionPenalty
            this.cbGracePeriodDate = cbGracePeriodDate
            this.cbMaxPoints = cbMaxPoints
            this.cbMinPoints = cbMinPoints
            this.cbIndex = cbIndex
            this.cbClazzUid = cbClazzUid
            this.cbActive = cbActive
            this.cbHidden = cbHidden
            this.cbEntityUid = cbEntityUid
            this.cbLct = cbLct
        }
    }

}
