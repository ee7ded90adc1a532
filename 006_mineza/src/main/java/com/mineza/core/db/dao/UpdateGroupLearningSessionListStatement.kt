/*
 * Builds a callback that runs one prepared update per GroupLearningSession within a single
 * transaction, and commits once after the loop.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.GroupLearningSession

import java.sql.PreparedStatement

public fun updateGroupLearningSessionListStatement(entityList: List<GroupLearningSession>):
    (PreparedStatement) -> Unit = { _stmt ->
  _stmt.connection.autoCommit = false
  for(_entity in entityList) {
  _stmt.setLong(1, _entity.groupLearningSessionContentUid)
  _stmt.setLong(2, _entity.groupLearningSessionLearnerGroupUid)
  _stmt.setBoolean(3, _entity.groupLearningSessionInactive)
  _stmt.setLong(4, _entity.groupLearningSessionMCSN)
  _stmt.setLong(5, _entity.groupLearningSessionCSN)
  _stmt.setInt(6, _entity.groupLearningSessionLCB)
  _stmt.setLong(7, _entity.groupLearningSessionLct)
  _stmt.setLong(8, _entity.groupLearningSessionUid)
  _stmt.executeUpdate()
  }

  _stmt.connection.commit()
  }
