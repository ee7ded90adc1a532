/*
 * Turns the current row of a joined result into a CourseBlockWithPicture that holds an optional
 * CourseBlock and an optional CourseBlockPicture. It reads the 23 CourseBlock columns and then the
 * 4 picture columns, counting how many came back NULL in each group. An entity is attached only
 * when at least one of its columns held a value. Every read goes to the ResultSet given to the
 * constructor, which must already be positioned on a row.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.ResultSetColumns
import com.mineza.model.db.composite.CourseBlockWithPicture
import com.mineza.model.db.entity.CourseBlock
import com.mineza.model.db.entity.CourseBlockPicture
import java.sql.ResultSet

/**
 * Column labels must match the selected columns exactly; a label missing from the result makes the
 * JDBC getter throw SQLException.
 */
class CourseBlockWithPictureMapper(private val resultSet: ResultSet): (ResultSet)-> CourseBlockWithPicture {
    override fun invoke(rs:ResultSet): CourseBlockWithPicture {
        // nullCount tallies CourseBlock columns that read as SQL NULL. Each getter is followed by
        // wasNull because primitive getters return 0 or false for NULL and cannot signal it
        // themselves.
        var nullCount = 0
        // Example: a NULL cbUid reads as 0L and raises nullCount to 1, so the stored value alone
        // cannot tell NULL from a real zero.
        val cbUid = resultSet.getLong("cbUid")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbType = resultSet.getInt("cbType")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbIndentLevel = resultSet.getInt("cbIndentLevel")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbModuleParentBlockUid = resultSet.getLong("cbModuleParentBlockUid")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbTitle = resultSet.getString("cbTitle")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbDescription = resultSet.getString("cbDescription")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbCompletionCriteria = resultSet.getInt("cbCompletionCriteria")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbHideUntilDate = resultSet.getLong("cbHideUntilDate")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbDeadlineDate = resultSet.getLong("cbDeadlineDate")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbLateSubmissionPenalty = resultSet.getInt("cbLateSubmissionPenalty")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbGracePeriodDate = resultSet.getLong("cbGracePeriodDate")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbMaxPoints = ResultSetColumns.getFloatNullable(resultSet, "cbMaxPoints")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbMinPoints = ResultSetColumns.getFloatNullable(resultSet, "cbMinPoints")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbIndex = resultSet.getInt("cbIndex")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbClazzUid = resultSet.getLong("cbClazzUid")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbClazzSourcedId = resultSet.getString("cbClazzSourcedId")
        if(resultSet.wasNull()) {
            nullCount++
        }
        // getBoolean returns false for NULL, so a NULL cbActive and a stored false give the same
        // field value.
        val cbActive = resultSet.getBoolean("cbActive")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbHidden = resultSet.getBoolean("cbHidden")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbEntityUid = resultSet.getLong("cbEntityUid")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbLct = resultSet.getLong("cbLct")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbSourcedId = resultSet.getString("cbSourcedId")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbMetadata = resultSet.getString("cbMetadata")
        if(resultSet.wasNull()) {
            nullCount++
        }
        val cbCreatedByAppId = resultSet.getString("cbCreatedByAppId")
        if(resultSet.wasNull()) {
            nullCount++
        }
        // Every CourseBlock column null means the row carries no CourseBlock
        val cbNull = if(nullCount == 23) true else false
        // A separate counter for the picture columns, so one group being entirely NULL does not
        // affect whether the other is built.
        var nullCount1 = 0
        val cbpUid = resultSet.getLong("cbpUid")
        if(resultSet.wasNull()) {
            nullCount1++
        }
        val cbpLct = resultSet.getLong("cbpLct")
        if(resultSet.wasNull()) {
            nullCount1++
        }
        val cbpPictureUri = resultSet.getString("cbpPictureUri")
        if(resultSet.wasNull()) {
            nullCount1++
        }
        val cbpThumbnailUri = resultSet.getString("cbpThumbnailUri")
        if(resultSet.wasNull()) {
            nullCount1++
        }
        // Every picture column null means the row carries no CourseBlockPicture
        val cbpNull = if(nullCount1 == 4) true else false
        val _result = CourseBlockWithPicture()
        // Example: if 22 CourseBlock columns are NULL and only cbTitle has text, nullCount is 22
        // and cbNull is false. A CourseBlock is built with 0, false or null in the other fields.
        if(!cbNull){
            val cb = CourseBlock()
            cb.cbUid = cbUid
            cb.cbType = cbType
            cb.cbIndentLevel = cbIndentLevel
            cb.cbModuleParentBlockUid = cbModuleParentBlockUid
            cb.cbTitle = cbTitle
            cb.cbDescription = cbDescription
            cb.cbCompletionCriteria = cbCompletionCriteria
            cb.cbHideUntilDate = cbHideUntilDate
            cb.cbDeadlineDate = cbDeadlineDate
            cb.cbLateSubmissionPenalty = cbLateSubmissionPenalty
            cb.cbGracePeriodDate = cbGracePeriodDate
            cb.cbMaxPoints = cbMaxPoints
            cb.cbMinPoints = cbMinPoints
            cb.cbIndex = cbIndex
            cb.cbClazzUid = cbClazzUid
            cb.cbClazzSourcedId = cbClazzSourcedId
            cb.cbActive = cbActive
            cb.cbHidden = cbHidden
            cb.cbEntityUid = cbEntityUid
            cb.cbLct = cbLct
            cb.cbSourcedId = cbSourcedId
            cb.cbMetadata = cbMetadata
            cb.cbCreatedByAppId = cbCreatedByAppId
            _result.cb = cb
        }
        // Example: a row with no picture data gives nullCount1 of 4, so cbPicture stays unset
        // while cb may still be filled.
        if(!cbpNull){
            val cbp = CourseBlockPicture()
            cbp.cbpUid = cbpUid
            cbp.cbpLct = cbpLct
            cbp.cbpPictureUri = cbpPictureUri
            cbp.cbpThumbnailUri = cbpThumbnailUri
            _result.cbPicture = cbp
        }
        // The result object is always returned. When both groups were all NULL, neither cb nor
        // cbPicture has been assigned.
        return _result
    }
}
