/*
 * Inserts CourseAssignmentSubmission rows, with makeSql choosing the statement text by dbType and
 * bindPreparedStmtToEntity filling its seven parameters in the same column order. A casUid of zero
 * is sent as SQL null, which the Postgres form turns into the next value of its sequence. Any
 * database type other than SQLite or Postgres makes makeSql throw IllegalArgumentException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.CourseAssignmentSubmission
import java.sql.PreparedStatement

//For Jvm
@Suppress("REDUNDANT_PROJECTION", "KotlinRedundantDiagnosticSuppress", "LocalVariableName")
class CourseAssignmentSubmissionInsertAdapter(db: DoorDatabase): EntityInsertionAdapter<CourseAssignmentSubmission>(db) {
    override fun makeSql(returnsId: Boolean): String {
        val sql = when(dbType) {
            DoorDbType.SQLITE -> { "INSERT INTO CourseAssignmentSubmission (casUid, casAssignmentUid, casSubmitterUid, casSubmitterPersonUid, casText, casType, casTimestamp) VALUES(?, ?, ?, ?, ?, ?, ?)" }
            // RETURNING casUid is added only when returnsId is true, so the insert gives back the
            // uid that was stored, including one taken from the sequence.
            DoorDbType.POSTGRES -> { "INSERT INTO CourseAssignmentSubmission (casUid, casAssignmentUid, casSubmitterUid, casSubmitterPersonUid, casText, casType, casTimestamp) VALUES(COALESCE(?,nextval('CourseAssignmentSubmission_casUid_seq')), ?, ?, ?, ?, ?, ?)" + if(returnsId) { " RETURNING casUid" } else {""} }
            else -> throw IllegalArgumentException("Unsupported db type")
        }
        return sql
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CourseAssignmentSubmission) {
        // Zero means the uid is not yet set, so null is bound and COALESCE falls back to nextval.
        if(entity.casUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.casUid)
        }
        // Parameters 2 to 7 must keep the column order named in the INSERT text, or values land in
        // the wrong columns.
        stmt.setLong(2, entity.casAssignmentUid)
        stmt.setLong(3, entity.casSubmitterUid)
        stmt.setLong(4, entity.casSubmitterPersonUid)
        stmt.setString(5, entity.casText)
        stmt.setInt(6, entity.casType)
        stmt.setLong(7, entity.casTimestamp)
    }
}
