/*
 * Reads ContentEntryContentCategoryJoin rows over JDBC from the database passed in as _db,
 * filtered per client. Each method opens its own connection, prepares a fixed SQL statement and
 * binds clientId into every placeholder of the client filter. It then maps each result row, column
 * by column, into a new entity and closes the result set, statement and connection in finally.
 * SQLExceptions are printed and rethrown wrapped in RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin

class ContentEntryContentCategoryJoinDao_KtorHelperMaster_JdbcKt(
  val _db: DoorDatabase
) : ContentEntryContentCategoryJoinDao_KtorHelperMaster() {
  /**
   * Keeps only joins whose ContentEntry has publik true; because that test is in WHERE, joins with
   * no matching ContentEntry row are dropped too despite the LEFT JOIN.
   */
  public override fun publicContentEntryContentCategoryJoins(clientId: Int):
      List<ContentEntryContentCategoryJoin> {
    // The list starts empty, so a query matching nothing returns an empty list rather than null.
    var _result = mutableListOf<ContentEntryContentCategoryJoin>()
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _conToClose: java.sql.Connection? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // A clientId of 0 returns all rows; otherwise only rows the client has not yet received
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT ContentEntryContentCategoryJoin.* FROM ContentEntryContentCategoryJoin LEFT JOIN ContentEntry ON ContentEntryContentCategoryJoin.ceccjContentEntryUid = ContentEntry.contentEntryUid WHERE ContentEntry.publik) AS ContentEntryContentCategoryJoin WHERE (( ? = 0 OR ceccjMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryContentCategoryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryContentCategoryJoin.ceccjUid \nAND rx), 0) \nAND ceccjLastChangedBy != ?))")
      _stmtToClose = _stmt
      // All three placeholders take clientId: the zero test, the client's tracker rows, and
      // excluding rows that client changed last. Example with clientId 5, tracker max csn 7: a row
      // with master seq 9 last changed by 3 is returned; seq 7, or last changed by 5, is skipped.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _retVal = ContentEntryContentCategoryJoin().apply {
          ceccjUid = _resultSet.getLong("ceccjUid")
          ceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
          ceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
          ceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
          ceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
          ceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
        }
        _result.add(_retVal)
      }
    } catch(e: java.sql.SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      // The nullable holders let finally close only what was opened; if openConnection throws, all
      // are null and nothing is closed.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns null both when no join links this category and entry and when the client filter
   * excludes the existing join.
   */
  public override fun findJoinByParentChildUuids(categoryUid: Long, contentEntry: Long,
      clientId: Int): ContentEntryContentCategoryJoin? {
    var _result: ContentEntryContentCategoryJoin? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _conToClose: java.sql.Connection? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * from ContentEntryContentCategoryJoin WHERE ceccjContentCategoryUid = ? AND ceccjContentEntryUid = ?) AS ContentEntryContentCategoryJoin WHERE (( ? = 0 OR ceccjMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryContentCategoryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryContentCategoryJoin.ceccjUid \nAND rx), 0) \nAND ceccjLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Order matters: category, then entry, then clientId for the three filter placeholders.
      _stmt.setLong(1, categoryUid)
      _stmt.setLong(2, contentEntry)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read; with several matches, the choice depends on database order
      // since there is no ORDER BY.
      if(_resultSet.next()) {
        _result = ContentEntryContentCategoryJoin().apply {
          ceccjUid = _resultSet.getLong("ceccjUid")
          ceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
          ceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
          ceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
          ceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
          ceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
        }
      }
    } catch(e: java.sql.SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
