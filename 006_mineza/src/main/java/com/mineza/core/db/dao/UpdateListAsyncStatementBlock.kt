/*
 * Runs one prepared update for each ScopedGrant in a list, binding eleven fields per grant in a
 * fixed order and committing once after the loop.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.lib.db.entities.ScopedGrant
import java.sql.PreparedStatement

internal class UpdateListAsyncStatementBlock(private val scopedGrantList: List<ScopedGrant>) {
  suspend operator fun invoke(_stmt: PreparedStatement) {
    // Autocommit is turned off so all the updates share one commit; if an update throws partway,
    // the commit is never reached.
    _stmt.getConnection().autoCommit = false
    scopedGrantList.forEach {
      _stmt.setLong(1, it.sgPcsn)
      _stmt.setLong(2, it.sgLcsn)
      _stmt.setInt(3, it.sgLcb)
      _stmt.setLong(4, it.sgLct)
      _stmt.setInt(5, it.sgTableId)
      _stmt.setLong(6, it.sgEntityUid)
      _stmt.setLong(7, it.sgPermissions)
      _stmt.setLong(8, it.sgGroupUid)
      _stmt.setInt(9, it.sgIndex)
      _stmt.setInt(10, it.sgFlags)
      _stmt.setLong(11, it.sgUid)
      _stmt.executeUpdateAsyncKmp()
    }
    _stmt.getConnection().commit()
  }
}
