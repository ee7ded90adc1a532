/*
 * Builds a callback that binds one GroupLearningSession's fields to a prepared update and returns
 * the affected-row count, under whatever commit mode the connection already has.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.GroupLearningSession

import java.sql.PreparedStatement

/**
 * The parameter order matches the list variant, with the uid bound last as parameter 8.
 */
public fun updateGroupLearningSessionStatement(entity: GroupLearningSession): (PreparedStatement) -> Int =
      { _stmt ->
  _stmt.setLong(1, entity.groupLearningSessionContentUid)
  _stmt.setLong(2, entity.groupLearningSessionLearnerGroupUid)
  _stmt.setBoolean(3, entity.groupLearningSessionInactive)
  _stmt.setLong(4, entity.groupLearningSessionMCSN)
  _stmt.setLong(5, entity.groupLearningSessionCSN)
  _stmt.setInt(6, entity.groupLearningSessionLCB)
  _stmt.setLong(7, entity.groupLearningSessionLct)
  _stmt.setLong(8, entity.groupLearningSessionUid)
  _stmt.executeUpdate()
  }
