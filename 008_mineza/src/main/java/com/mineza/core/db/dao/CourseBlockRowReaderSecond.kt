/*
 * Builds a CourseBlock from the row the cursor is on, reading all nineteen columns by label first
 * and only then filling a new object. CourseBlockListMapper uses it; CourseBlockRowReader2 holds
 * the same mapping, so column changes must be made in both.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.CourseBlock
import java.sql.ResultSet

class CourseBlockRowReaderSecond(private val resultSet: ResultSet): (ResultSet) -> CourseBlock{

    // Columns are read from the result set given to the constructor, not from the argument
    override fun invoke(row: ResultSet): CourseBlock{
        // Queries feeding this reader must select every listed column under these exact names; a
        // missing label makes the getter throw SQLException.
        val cbUid = resultSet.getLong("cbUid")
        val cbType = resultSet.getInt("cbType")
        val cbIndentLevel = resultSet.getInt("cbIndentLevel")
        val cbModuleParentBlockUid = resultSet.getLong("cbModuleParentBlockUid")
        val cbTitle = resultSet.getString("cbTitle")
        val cbDescription = resultSet.getString("cbDescription")
        val cbCompletionCriteria = resultSet.getInt("cbCompletionCriteria")
        val cbHideUntilDate = resultSet.getLong("cbHideUntilDate")
        val cbDeadlineDate = resultSet.getLong("cbDeadlineDate")
        // The column name differs from the property it fills: the value ends up in latePenalty
        // below.
        val cbLateSubmissionPenalty = resultSet.getInt("cbLateSubmissionPenalty")
        val cbGracePeriodDate = resultSet.getLong("cbGracePeriodDate")
        val cbMaxPoints = resultSet.getInt("cbMaxPoints")
        val cbMinPoints = resultSet.getInt("cbMinPoints")
        val cbIndex = resultSet.getInt("cbIndex")
        val cbClazzUid = resultSet.getLong("cbClazzUid")
        // SQL NULL reads as false here, and as 0 for the numeric getters.
        val cbActive = resultSet.getBoolean("cbActive")
        val cbHidden = resultSet.getBoolean("cbHidden")
        val cbEntityUid = resultSet.getLong("cbEntityUid")
        val cbLct = resultSet.getLong("cbLct")

        return CourseBlock().apply{
            uid = cbUid
            type = cbType
            indentLevel = cbIndentLevel
            moduleParentBlockUid = cbModuleParentBlockUid
            title = cbTitle
            description = cbDescription
            completionCriteria = cbCompletionCriteria
            hideUntilDate = cbHideUntilDate
            deadlineDate = cbDeadlineDate
            latePenalty = cbLateSubmissionPenalty
            gracePeriodDate = cbGracePeriodDate
            maxPoints = cbMaxPoints
            minPoints = cbMinPoints
            index = cbIndex
            clazzUid = cbClazzUid
            active = cbActive
            hidden = cbHidden
            entityUid = cbEntityUid
            lct = cbLct
        }

    }
}
