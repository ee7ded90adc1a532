/*
 * Counts a school's active classes by setting up a count statement, letting bindAndCountClazzes
 * bind the uid and store the count, and then returning that count.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.prepareAndUseStatementAsync

import kotlin.jvm.internal.Ref

// Counts the active classes of the given school
internal suspend fun ClazzDao_JdbcKt.countActiveClazzesBySchoolLiveData(schoolUid: Long): Int {
  // The count starts at 0 and is returned unchanged if no row is read.
  val liveResult = Ref.IntRef()
  val _stmtConfig = com.mineza.door.PreparedStatementConfig("SELECT COUNT(*) FROM (SELECT * FROM Clazz WHERE clazzSchoolUid = ? AND CAST(isClazzActive AS INTEGER) = 1 ) ",
        false,0,0,
        "SELECT COUNT(*) FROM (SELECT * FROM Clazz WHERE clazzSchoolUid = ? AND CAST(isClazzActive AS INTEGER) = 1 ) \n",14,null)
  val _db = _db
  _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
    bindAndCountClazzes(_stmt, schoolUid, liveResult)
  }
  return liveResult.element
}
