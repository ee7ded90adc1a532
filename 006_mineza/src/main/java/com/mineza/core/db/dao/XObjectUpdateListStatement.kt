/*
 * Writes a list of XObjectEntity rows through one prepared update. For each entity it rebinds all
 * twelve parameters and runs the update once, and all of these runs share a single manually
 * committed transaction.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

internal class XObjectUpdateListStatement(
    private val entityList: List<com.mineza.lib.db.entities.XObjectEntity>,
) : (java.sql.PreparedStatement) -> Unit {
  override operator fun invoke(_stmt: PreparedStatement) {
      // With auto-commit off, the per-entity updates stay uncommitted until the single commit at
      // the end.
      _stmt.connection.autoCommit = false
      entityList.forEach { _entity ->
          _stmt.setString(1, _entity.objectType)
          _stmt.setString(2, _entity.objectId)
          _stmt.setString(3, _entity.definitionType)
          _stmt.setString(4, _entity.interactionType)
          _stmt.setString(5, _entity.correctResponsePattern)
          _stmt.setLong(6, _entity.objectContentEntryUid)
          _stmt.setLong(7, _entity.objectStatementRefUid)
          _stmt.setLong(8, _entity.xObjectMasterChangeSeqNum)
          _stmt.setLong(9, _entity.xObjectocalChangeSeqNum)
          _stmt.setInt(10, _entity.xObjectLastChangedBy)
          _stmt.setLong(11, _entity.xObjectLct)
          _stmt.setLong(12, _entity.xObjectUid)
          _stmt.executeUpdate()
      }
      _stmt.connection.commit()
  }
}
