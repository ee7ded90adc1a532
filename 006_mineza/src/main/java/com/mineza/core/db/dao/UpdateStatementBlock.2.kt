/*
 * Binds one entity's fields to a prepared statement, with ceccjUid last as parameter seven. It
 * then runs the statement and returns the row count that executeUpdate reports.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin
import java.sql.PreparedStatement

internal class UpdateStatementBlock(private val entity: ContentEntryContentCategoryJoin): (PreparedStatement) -> Int {
  override fun invoke(_stmt: PreparedStatement): Int {
    _stmt.setLong(1, entity.ceccjContentEntryUid)
    _stmt.setLong(2, entity.ceccjContentCategoryUid)
    _stmt.setLong(3, entity.ceccjLocalChangeSeqNum)
    _stmt.setLong(4, entity.ceccjMasterChangeSeqNum)
    _stmt.setInt(5, entity.ceccjLastChangedBy)
    _stmt.setLong(6, entity.ceccjLct)
    _stmt.setLong(7, entity.ceccjUid)
    return _stmt.executeUpdate()
  }
}
