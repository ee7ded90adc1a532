/*
 * Binds the person and status parameters of the enrolment request query, runs it with
 * executeStatementAsyncKmp and maps the rows through CoursePictureListMapper.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.useResults
import com.mineza.data.db.composites.EnrolmentRequestWithCoursePicture
import com.mineza.database.jdbc.ext.executeStatementAsyncKmp
import java.sql.PreparedStatement

internal class EnrolmentRequestStatementBinder(private val personUid: Long, private val status: Int) : suspend (PreparedStatement) -> List<EnrolmentRequestWithCoursePicture> {
    override suspend operator fun invoke(stmt: PreparedStatement): List<EnrolmentRequestWithCoursePicture> {
        // Status fills both placeholders 2 and 3, because the SQL compares it once to 0 and once
        // to erStatus.
        stmt.setLong(1, personUid)
        stmt.setInt(2, status)
        stmt.setInt(3, status)

        return stmt.executeStatementAsyncKmp().useResults(CoursePictureListMapper)
    }

}
