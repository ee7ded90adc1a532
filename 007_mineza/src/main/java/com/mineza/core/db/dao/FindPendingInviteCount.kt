/*
 * Counts the invites for one person in one class whose inviteStatus is not 1 and whose
 * inviteExpire is later than the given currentTime.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.door.jdbc.ext.useResults

internal suspend fun ClazzInviteDao_JdbcImpl._findPendingInviteCount(ciPersonUid: Long,
    clazzUid: Long, currentTime: Long): Int {
  val _stmt = _db.prepareStatementAsync("""
              |SELECT COUNT(*)
              |FROM ClazzInvite 
              |WHERE 
              |ciPersonUid = ? AND 
              |ciClazzUid = ? AND 
              |inviteStatus != 1 AND 
              |inviteExpire > ?
              """.trimMargin().doorTrimSourceIfNeeded(), 3, 0)
  _stmt.setLong(1, ciPersonUid)
  _stmt.setLong(2, clazzUid)
  // The comparison is strict: with currentTime 1000, an invite whose inviteExpire is 1000 is not
  // counted.
  _stmt.setLong(3, currentTime)

  val _resultSet = _stmt.executeQueryAsyncKmp()
  return _resultSet.useResults{ _result ->
    _result.mapNextRow(0){
      _result.getInt(1)
    }
  }
}
