/*
 * Reads every row of an executed query into ContentEntryContentCategoryJoin objects and appends
 * each one to the list held in the reference given at construction. The caller must place a
 * mutable list in that reference before invoking the block, because each row is added through a
 * cast to MutableList. Nothing is returned; the caller reads the rows from the reference
 * afterwards.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin
import java.sql.PreparedStatement
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class PublicJoinsStatementBlock(private val _result: Ref.ObjectRef<List<ContentEntryContentCategoryJoin>>): (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement): Unit {
    val _resultSet: ResultSet = _stmt.executeQuery()
    _resultSet.useResults {
      // With no rows the loop never runs, and the list in the reference is left as it was.
      while(_resultSet.next()) {
        val ceccjUid = _resultSet.getLong("ceccjUid")
        val ceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
        val ceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
        val ceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
        val ceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
        val ceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
        val ceccjLct = _resultSet.getLong("ceccjLct")
        val _entity = ContentEntryContentCategoryJoin().apply {
            this.ceccjUid = ceccjUid
            this.ceccjContentEntryUid = ceccjContentEntryUid
            this.ceccjContentCategoryUid = ceccjContentCategoryUid
            this.ceccjLocalChangeSeqNum = ceccjLocalChangeSeqNum
            this.ceccjMasterChangeSeqNum = ceccjMasterChangeSeqNum
            this.ceccjLastChangedBy = ceccjLastChangedBy
            this.ceccjLct = ceccjLct
        }
        (_result.element as MutableList<ContentEntryContentCategoryJoin>).add(_entity)
      }
    }
  }
}
