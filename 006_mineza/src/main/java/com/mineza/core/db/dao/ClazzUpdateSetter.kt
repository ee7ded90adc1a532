/*
 * Binds every field of a Clazz entity to a prepared update statement and runs it, returning the
 * affected row count. Parameters 1 to 23 carry the field values and parameter 24 carries clazzUid.
 * The statement's SQL must therefore list its placeholders in exactly this order.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz
import java.sql.PreparedStatement

/**
 * Acts as a plain function from statement to row count, so it can be passed wherever a
 * (PreparedStatement)->Int is expected.
 */
class ClazzUpdateSetter(private val entity: Clazz) : (PreparedStatement)->Int {
  override fun invoke(_stmt: PreparedStatement): Int {
    _stmt.setString(1, entity.clazzName)
    _stmt.setString(2, entity.clazzDesc)
    _stmt.setFloat(3, entity.attendanceAverage)
    _stmt.setLong(4, entity.clazzHolidayUMCalendarUid)
    _stmt.setLong(5, entity.clazzScheuleUMCalendarUid)
    _stmt.setBoolean(6, entity.isClazzActive)
    _stmt.setLong(7, entity.clazzLocationUid)
    _stmt.setLong(8, entity.clazzStartTime)
    _stmt.setLong(9, entity.clazzEndTime)
    _stmt.setLong(10, entity.clazzFeatures)
    _stmt.setLong(11, entity.clazzSchoolUid)
    _stmt.setInt(12, entity.clazzEnrolmentPolicy)
    _stmt.setLong(13, entity.clazzTerminologyUid)
    _stmt.setLong(14, entity.clazzMasterChangeSeqNum)
    _stmt.setLong(15, entity.clazzLocalChangeSeqNum)
    _stmt.setInt(16, entity.clazzLastChangedBy)
    _stmt.setLong(17, entity.clazzLct)
    _stmt.setString(18, entity.clazzTimeZone)
    _stmt.setLong(19, entity.clazzStudentsPersonGroupUid)
    _stmt.setLong(20, entity.clazzTeachersPersonGroupUid)
    _stmt.setLong(21, entity.clazzPendingStudentsPersonGroupUid)
    _stmt.setLong(22, entity.clazzParentsPersonGroupUid)
    _stmt.setString(23, entity.clazzCode)
    // The uid is bound last, after all the field values, so it fills the statement's final
    // placeholder.
    _stmt.setLong(24, entity.clazzUid)
    // The count from executeUpdate is returned unchanged, so a caller can see when zero rows were
    // updated.
    return _stmt.executeUpdate()
  }
}
