/*
 * Gives per-client versions of the two join-table reads. Each one wraps the base query in a
 * subquery aliased with the table name. It keeps only rows whose ceccjLocalChangeSeqNum is above
 * the highest csn in ContentEntryContentCategoryJoin_trk for that client and row with rx set, and
 * whose ceccjLastChangedBy is not that client. Because AND binds tighter than OR, a clientId of 0
 * makes the outer filter pass every row. Row mapping, error wrapping and closing follow the same
 * pattern in both methods.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class ContentEntryContentCategoryJoinDao_KtorHelperLocal_JdbcKt(
    public val _db: DoorDatabase
) : ContentEntryContentCategoryJoinDao_KtorHelperLocal() {
  /**
   * Example: for clientId 5, a row with local seq 10 and a tracker maximum of 7 for client 5
   * passes, since 10 > 7, provided it was last changed by someone other than 5. If there are no
   * tracker rows, COALESCE yields 0, so any positive seq passes.
   */
  public override fun publicContentEntryContentCategoryJoins(clientId: Int):
      List<ContentEntryContentCategoryJoin> {
    val _result = mutableListOf<ContentEntryContentCategoryJoin>()
    var _constr: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _constr = _db.openConnection()
      // Aliasing the subquery as ContentEntryContentCategoryJoin lets the correlated tracker
      // lookup match epk against the ceccjUid of each outer row.
      _stmt =
          _constr.prepareStatement("SELECT * FROM (SELECT ContentEntryContentCategoryJoin.* FROM ContentEntryContentCategoryJoin LEFT JOIN ContentEntry ON ContentEntryContentCategoryJoin.ceccjContentEntryUid = ContentEntry.contentEntryUid WHERE ContentEntry.publik) AS ContentEntryContentCategoryJoin WHERE (( ? = 0 OR ceccjLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryContentCategoryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryContentCategoryJoin.ceccjUid \nAND rx), 0) \nAND ceccjLastChangedBy != ?))")
      // clientId fills three placeholders in turn: the zero test, the tracker clientId match and
      // the last-changed-by exclusion.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_ceccjUid = _resultSet.getLong("ceccjUid")
        val _tmp_ceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
        val _tmp_ceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
        val _tmp_ceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
        val _tmp_ceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
        val _tmp_ceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
        val _entity = ContentEntryContentCategoryJoin()
        _entity.ceccjUid = _tmp_ceccjUid
        _entity.ceccjContentEntryUid = _tmp_ceccjContentEntryUid
        _entity.ceccjContentCategoryUid = _tmp_ceccjContentCategoryUid
        _entity.ceccjLocalChangeSeqNum = _tmp_ceccjLocalChangeSeqNum
        _entity.ceccjMasterChangeSeqNum = _tmp_ceccjMasterChangeSeqNum
        _entity.ceccjLastChangedBy = _tmp_ceccjLastChangedBy
        _result.add(_entity)
      }
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _constr?.close()
    }
    return _result
  }

  /**
   * Finds the join for one category and entry pair, then applies the same per-client change
   * filter. It returns null when the pair is absent or the client filter removes the row.
   */
  public override fun findJoinByParentChildUuids(categoryUid: Long, contentEntry: Long,
      clientId: Int): ContentEntryContentCategoryJoin? {
    var _result: ContentEntryContentCategoryJoin? = null
    var _constr: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _constr = _db.openConnection()
      _stmt =
          _constr.prepareStatement("SELECT * FROM (SELECT * from ContentEntryContentCategoryJoin WHERE ceccjContentCategoryUid = ? AND ceccjContentEntryUid = ?) AS ContentEntryContentCategoryJoin WHERE (( ? = 0 OR ceccjLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryContentCategoryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryContentCategoryJoin.ceccjUid \nAND rx), 0) \nAND ceccjLastChangedBy != ?))")
      // The two uids fill the inner query's placeholders first, so the clientId copies take
      // indexes 3 to 5 in the same order as in the list method.
      _stmt.setLong(1, categoryUid)
      _stmt.setLong(2, contentEntry)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first surviving row is mapped, so any later matches are ignored.
      if(_resultSet.next()) {
        val _tmp_ceccjUid = _resultSet.getLong("ceccjUid")
        val _tmp_ceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
        val _tmp_ceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
        val _tmp_ceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
        val _tmp_ceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
        val _tmp_ceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
        val _entity = ContentEntryContentCategoryJoin()
        _entity.ceccjUid = _tmp_ceccjUid
        _entity.ceccjContentEntryUid = _tmp_ceccjContentEntryUid
        _entity.ceccjContentCategoryUid = _tmp_ceccjContentCategoryUid
        _entity.ceccjLocalChangeSeqNum = _tmp_ceccjLocalChangeSeqNum
        _entity.ceccjMasterChangeSeqNum = _tmp_ceccjMasterChangeSeqNum
        _entity.ceccjLastChangedBy = _tmp_ceccjLastChangedBy
        _result = _entity
      }
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _constr?.close()
    }
    return _result
  }
}
