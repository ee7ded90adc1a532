/*
 * Runs one prepared statement per entity in a list inside a single transaction. Each entity's
 * fields are bound as parameters one to six and its uid as parameter seven.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin
import java.sql.PreparedStatement

internal class UpdateListStatementBlock(private val entityList: List<ContentEntryContentCategoryJoin>): (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement): Unit {
    // With auto-commit off, the row updates are committed together by the commit call after the
    // loop.
    _stmt.connection.autoCommit = false
    entityList.forEach {
      val _entity = it
      _stmt.setLong(1, _entity.ceccjContentEntryUid)
      _stmt.setLong(2, _entity.ceccjContentCategoryUid)
      _stmt.setLong(3, _entity.ceccjLocalChangeSeqNum)
      _stmt.setLong(4, _entity.ceccjMasterChangeSeqNum)
      _stmt.setInt(5, _entity.ceccjLastChangedBy)
      _stmt.setLong(6, _entity.ceccjLct)
      _stmt.setLong(7, _entity.ceccjUid)
      _stmt.executeUpdate()
    }
    _stmt.connection.commit()
  }
}
