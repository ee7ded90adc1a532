/*
 * Loads one page of a submitter's submissions for an assignment, each row joined with its
 * attachment columns and ordered newest first. getData binds the assignment, submitter, limit and
 * offset to a prepared statement run through the DAO's database, then walks the result set row by
 * row. Each row becomes one CourseAssignmentSubmissionWithAttachment. Its attachment is filled in
 * only when the left join produced at least one non-null attachment column. Rows are collected in
 * query order and returned as a new list.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CourseAssignmentSubmissionAttachment
import com.mineza.lib.db.entities.CourseAssignmentSubmissionWithAttachment

import kotlin.jvm.internal.Ref

/**
 * The query arguments are fixed at construction, so each getData call reruns the same page query
 * against the current table contents.
 */
class AllSubmissionsFromSubmitterData(
    private val dao: CourseAssignmentSubmissionDao_JdbcKt,
    private val assignmentUid: Long,
    private val submitterUid: Long,
    private val limit: Int,
    private val offset: Int) {

    suspend fun getData(): List<CourseAssignmentSubmissionWithAttachment> {
        val liveResult = Ref.ObjectRef<MutableList<CourseAssignmentSubmissionWithAttachment>>()
        liveResult.element = mutableListOf<CourseAssignmentSubmissionWithAttachment>()

        // The subquery filters and sorts by casTimestamp descending before LIMIT and OFFSET apply,
        // so paging counts joined rows: with limit 10 and offset 10, rows 11 to 20 of the
        // newest-first list come back. The postgreSql text matches the first apart from a trailing
        // newline.
        val stmtConfig = PreparedStatementConfig(
            "SELECT * FROM (\n        SELECT * \n          FROM CourseAssignmentSubmission\n          \n               LEFT JOIN CourseAssignmentSubmissionAttachment\n               ON CourseAssignmentSubmissionAttachment.casaSubmissionUid = CourseAssignmentSubmission.casUid\n               \n         WHERE casAssignmentUid = ?\n           AND casSubmitterUid = ?\n      ORDER BY casTimestamp DESC\n    ) LIMIT ? OFFSET ? ",
            postgreSql = "SELECT * FROM (\n        SELECT * \n          FROM CourseAssignmentSubmission\n          \n               LEFT JOIN CourseAssignmentSubmissionAttachment\n               ON CourseAssignmentSubmissionAttachment.casaSubmissionUid = CourseAssignmentSubmission.casUid\n               \n         WHERE casAssignmentUid = ?\n           AND casSubmitterUid = ?\n      ORDER BY casTimestamp DESC\n    ) LIMIT ? OFFSET ? \n")

        dao._db.prepareAndUseStatementAsync(stmtConfig) { stmt ->
            stmt.setLong(1, assignmentUid)
            stmt.setLong(2, submitterUid)
            stmt.setInt(3, limit)
            stmt.setInt(4, offset)

            stmt.executeQueryAsyncKmp().useResults { rs ->
                while (rs.next()) {
                    //Read the entity from the result set
                    val casUid = rs.getLong("casUid")
                    val casAssignmentUid = rs.getLong("casAssignmentUid")
                    val casSubmitterUid = rs.getLong("casSubmitterUid")
                    val casSubmitterPersonUid = rs.getLong("casSubmitterPersonUid")
                    val casText = rs.getString("casText")
                    val casType = rs.getInt("casType")
                    val casTimestamp = rs.getLong("casTimestamp")
                    // One entity is built per result row, so a submission joined to several
                    // attachments appears once per attachment, each copy carrying a different
                    // attachment.
                    val entity = CourseAssignmentSubmissionWithAttachment()
                    entity.casUid = casUid
                    entity.casAssignmentUid = casAssignmentUid
                    entity.casSubmitterUid = casSubmitterUid
                    entity.casSubmitterPersonUid = casSubmitterPersonUid
                    entity.casText = casText
                    entity.casType = casType
                    entity.casTimestamp = casTimestamp
                    //Read the nested entity
                    //first check if at least one field from the attachment is not null
                    var attachmentNullFieldCount = 0
                    // getLong, getInt and getString return 0 or null for SQL NULL, so wasNull must
                    // be checked straight after each read to tell a real zero from a missing
                    // value; reading another column first would test the wrong one.
                    val casaUid = rs.getLong("casaUid")
                    if (rs.wasNull()) {
                        attachmentNullFieldCount++
                    }
                    val casaSubmissionUid = rs.getLong("casaSubmissionUid")
                    if (rs.wasNull()) {
                        attachmentNullFieldCount++
                    }
                    val casaMimeType = rs.getString("casaMimeType")
                    if (rs.wasNull()) {
                        attachmentNullFieldCount++
                    }
                    val casaFileName = rs.getString("casaFileName")
                    if (rs.wasNull()) {
                        attachmentNullFieldCount++
                    }
                    val casaUri = rs.getString("casaUri")
                    if (rs.wasNull()) {
                        attachmentNullFieldCount++
                    }
                    val casaMd5 = rs.getString("casaMd5")
                    if (rs.wasNull()) {
                        attachmentNullFieldCount++
                    }
                    val casaSize = rs.getInt("casaSize")
                    if (rs.wasNull()) {
                        attachmentNullFieldCount++
                    }
                    val casaTimestamp = rs.getLong("casaTimestamp")
                    if (rs.wasNull()) {
                        attachmentNullFieldCount++
                    }
                    // All eight counted means the left join found no attachment row. For a
                    // submission with no attachment, every casa column is NULL, the count reaches
                    // 8 and attachment stays null. Any non-null column, even casaUid alone, keeps
                    // the count at 7 or less and builds the attachment.
                    if (attachmentNullFieldCount < 8) {
                        //The nested entity is not null, so read it
                        if (entity.attachment == null) {
                            //The related entity is null
                            entity.attachment = CourseAssignmentSubmissionAttachment()
                        }
                        entity.attachment!!.casaUid = casaUid
                        entity.attachment!!.casaSubmissionUid = casaSubmissionUid
                        entity.attachment!!.casaMimeType = casaMimeType
                        entity.attachment!!.casaFileName = casaFileName
                        entity.attachment!!.casaUri = casaUri
                        entity.attachment!!.casaMd5 = casaMd5
                        entity.attachment!!.casaSize = casaSize
                        entity.attachment!!.casaTimestamp = casaTimestamp
                    }
                    liveResult.element.add(entity)
                }
            }
        }

        // toList returns a new list of the accumulated rows; an empty result set yields an empty
        // list.
        return liveResult.element.toList()
    }


}
