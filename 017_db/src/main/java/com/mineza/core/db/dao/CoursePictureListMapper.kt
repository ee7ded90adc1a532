/*
 * Builds the list of EnrolmentRequestWithCoursePicture results by giving mapRows an
 * EnrolmentRequestCoursePictureRowMapper bound to that same ResultSet;
 * EnrolmentRequestStatementBinder uses it for its query.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.mapRows
import com.mineza.data.db.composites.EnrolmentRequestWithCoursePicture
import java.sql.ResultSet

internal object CoursePictureListMapper : (ResultSet) -> List<EnrolmentRequestWithCoursePicture> {
    override fun invoke(rs: ResultSet): List<EnrolmentRequestWithCoursePicture> {
        return rs.mapRows(EnrolmentRequestCoursePictureRowMapper(rs))
    }

}
