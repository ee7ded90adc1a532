/*
 * Copies every LearnerGroupMember field onto a prepared update statement, runs it without
 * suspending, and returns how many rows it changed.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LearnerGroupMember
import java.sql.PreparedStatement

public fun update(_stmt: PreparedStatement, entity: LearnerGroupMember): Int {
  _stmt.setLong(1, entity.learnerGroupMemberPersonUid)
  _stmt.setLong(2, entity.learnerGroupMemberLgUid)
  _stmt.setInt(3, entity.learnerGroupMemberRole)
  _stmt.setBoolean(4, entity.learnerGroupMemberActive)
  _stmt.setLong(5, entity.learnerGroupMemberMCSN)
  _stmt.setLong(6, entity.learnerGroupMemberCSN)
  _stmt.setInt(7, entity.learnerGroupMemberLCB)
  _stmt.setLong(8, entity.learnerGroupMemberLct)
  // The uid is bound last, at index 9, after the eight data columns, so the statement's
  // placeholders must follow that order.
  _stmt.setLong(9, entity.learnerGroupMemberUid)
  return _stmt.executeUpdate()
  }
