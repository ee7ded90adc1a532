/*
 * Writes a Schedule's fields into a caller-prepared update statement and runs it synchronously. It
 * returns the number of affected rows, which is zero when no row matched.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Schedule

import java.sql.PreparedStatement

internal fun ScheduleDao_JdbcKt.update(entity: Schedule, _stmt: PreparedStatement): Int {
  _stmt.setLong(1, entity.sceduleStartTime)
  _stmt.setLong(2, entity.scheduleEndTime)
  _stmt.setInt(3, entity.scheduleDay)
  _stmt.setInt(4, entity.scheduleMonth)
  _stmt.setInt(5, entity.scheduleFrequency)
  _stmt.setLong(6, entity.umCalendarUid)
  _stmt.setLong(7, entity.scheduleClazzUid)
  _stmt.setLong(8, entity.scheduleMasterChangeSeqNum)
  _stmt.setLong(9, entity.scheduleLocalChangeSeqNum)
  _stmt.setInt(10, entity.scheduleLastChangedBy)
  _stmt.setLong(11, entity.scheduleLastChangedTime)
  _stmt.setBoolean(12, entity.scheduleActive)
  // The uid goes last, at index 13, so the prepared SQL must place its key placeholder after the
  // twelve column placeholders.
  _stmt.setLong(13, entity.scheduleUid)
  return _stmt.executeUpdate()
}
