/*
 * Queries a person's enrolment requests, optionally filtered by status, each LEFT JOINed to the
 * CoursePicture whose uid equals the request's erClazzUid. invoke builds the statement config and
 * an EnrolmentRequestStatementBinder, then passes both to the database's
 * prepareAndUseStatementAsync.
 */
package com.mineza.core.db.dao

import com.mineza.data.db.composites.EnrolmentRequestWithCoursePicture
import com.mineza.database.PreparedStatementConfig
import com.mineza.database.ext.prepareAndUseStatementAsync

internal class EnrolmentRequestQuery(private val dao: EnrolmentRequestDao_JdbcImpl, private val personUid: Long, private val status: Int) : suspend () -> List<EnrolmentRequestWithCoursePicture> {

    override suspend operator fun invoke(): List<EnrolmentRequestWithCoursePicture> {
        val _db = dao.database
        // Status 0 makes "? = 0" true, so every status is returned; status 2 keeps only rows with
        // erStatus 2.
        val _stmtConfig = PreparedStatementConfig(
"""
        SELECT EnrolmentRequest.*, CoursePicture.*
          FROM EnrolmentRequest
               LEFT JOIN CoursePicture
                         ON CoursePicture.coursePictureUid = EnrolmentRequest.erClazzUid
         WHERE EnrolmentRequest.erPersonUid = ? 
           AND (? = 0 OR EnrolmentRequest.erStatus = ?)
    """, returnsResults = true)
        val _binder = EnrolmentRequestStatementBinder(personUid = personUid, status = status)
        val _retVal = _db.prepareAndUseStatementAsync(_stmtConfig, _binder)
        return _retVal
    }

}
