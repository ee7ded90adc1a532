/*
 * Turns a ClazzEnrolment into one INSERT row. makeSql picks the statement text for the database
 * type, and bindPreparedStmtToEntity fills its fourteen placeholders from the entity's fields.
 * Both methods must change together, because each placeholder index matches a position in the
 * column list.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzEnrolment
import java.sql.PreparedStatement

class ClazzEnrolmentInsertAdapter(database: DoorDatabase) : EntityInsertionAdapter<ClazzEnrolment>(database) {
  /**
   * returnsId only changes the type 2 statement, where it appends RETURNING so the stored uid
   * comes back. Type 1 text is the same either way, and any other type throws.
   */
  override fun makeSql(returnsId: Boolean): String =
    when(dbType) {
      1 ->
        "INSERT INTO ClazzEnrolment (clazzEnrolmentUid, clazzEnrolmentPersonUid, clazzEnrolmentClazzUid, clazzEnrolmentDateJoined, clazzEnrolmentDateLeft, clazzEnrolmentRole, clazzEnrolmentAttendancePercentage, clazzEnrolmentActive, clazzEnrolmentLeavingReasonUid, clazzEnrolmentOutcome, clazzEnrolmentLocalChangeSeqNum, clazzEnrolmentMasterChangeSeqNum, clazzEnrolmentLastChangedBy, clazzEnrolmentLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
      // Postgres: a null uid is filled from the table's sequence
      2 ->
        "INSERT INTO ClazzEnrolment (clazzEnrolmentUid, clazzEnrolmentPersonUid, clazzEnrolmentClazzUid, clazzEnrolmentDateJoined, clazzEnrolmentDateLeft, clazzEnrolmentRole, clazzEnrolmentAttendancePercentage, clazzEnrolmentActive, clazzEnrolmentLeavingReasonUid, clazzEnrolmentOutcome, clazzEnrolmentLocalChangeSeqNum, clazzEnrolmentMasterChangeSeqNum, clazzEnrolmentLastChangedBy, clazzEnrolmentLct) VALUES(COALESCE(?,nextval('ClazzEnrolment_clazzEnrolmentUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"+(if(returnsId) " RETURNING clazzEnrolmentUid" else "")
      else -> throw IllegalArgumentException("Unsupported db type")
    }

  override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzEnrolment) {
      // A uid of 0 is bound as SQL NULL. For type 2 the COALESCE then takes the next sequence
      // value, so a uid of 5 is stored as 5 while 0 gets a new value.
      if(entity.clazzEnrolmentUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.clazzEnrolmentUid)
      }
      // Indexes 2 to 14 follow the column list in makeSql one for one, so adding or reordering a
      // column means shifting every later index here too.
      stmt.setLong(2, entity.clazzEnrolmentPersonUid)
      stmt.setLong(3, entity.clazzEnrolmentClazzUid)
      stmt.setLong(4, entity.clazzEnrolmentDateJoined)
      stmt.setLong(5, entity.clazzEnrolmentDateLeft)
      stmt.setInt(6, entity.clazzEnrolmentRole)
      stmt.setFloat(7, entity.clazzEnrolmentAttendancePercentage)
      stmt.setBoolean(8, entity.clazzEnrolmentActive)
      stmt.setLong(9, entity.clazzEnrolmentLeavingReasonUid)
      stmt.setInt(10, entity.clazzEnrolmentOutcome)
      stmt.setLong(11, entity.clazzEnrolmentLocalChangeSeqNum)
      stmt.setLong(12, entity.clazzEnrolmentMasterChangeSeqNum)
      stmt.setInt(13, entity.clazzEnrolmentLastChangedBy)
      stmt.setLong(14, entity.clazzEnrolmentLct)
  }

}
