/*
 * Binds one XObjectEntity's fields to a twelve-parameter prepared update and runs it, returning
 * the row count from executeUpdate.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

internal class XObjectUpdateStatement(
    private val entity: com.mineza.lib.db.entities.XObjectEntity,
) : (java.sql.PreparedStatement) -> Int {
  override operator fun invoke(_stmt: PreparedStatement): Int {
      _stmt.setString(1, entity.objectType)
      _stmt.setString(2, entity.objectId)
      _stmt.setString(3, entity.definitionType)
      _stmt.setString(4, entity.interactionType)
      _stmt.setString(5, entity.correctResponsePattern)
      _stmt.setLong(6, entity.objectContentEntryUid)
      _stmt.setLong(7, entity.objectStatementRefUid)
      _stmt.setLong(8, entity.xObjectMasterChangeSeqNum)
      _stmt.setLong(9, entity.xObjectocalChangeSeqNum)
      _stmt.setInt(10, entity.xObjectLastChangedBy)
      _stmt.setLong(11, entity.xObjectLct)
      // xObjectUid fills the twelfth placeholder, after the eleven other field values, so the
      // statement's placeholder order must match this binding order.
      _stmt.setLong(12, entity.xObjectUid)
      return _stmt.executeUpdate()
  }
}
