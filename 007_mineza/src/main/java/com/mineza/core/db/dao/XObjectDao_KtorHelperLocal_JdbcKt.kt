/*
 * Looks up a single XObjectEntity over JDBC, either by its objectId string or by its xObjectUid,
 * for a given clientId. Both queries share one outer client filter. Unless the client id is 0, it
 * compares xObjectocalChangeSeqNum with the highest csn tracked for that client in
 * XObjectEntity_trk and excludes rows last changed by that client. Each call opens and closes its
 * own connection, maps the first row into a new XObjectEntity, and returns null when no row
 * passes. SQL errors are printed and rethrown unchecked.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.XObjectEntity

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

public class XObjectDao_KtorHelperLocal_JdbcKt(
  public val _db: DoorDatabase,
) : XObjectDao_KtorHelperLocal() {
  /**
   * A null id is bound as SQL NULL, and objectId = NULL is never true, so the call returns null.
   * With no ORDER BY, if several rows share an objectId, the first one the database returns is
   * used.
   */
  public override fun findByObjectId(id: String?, clientId: Int): XObjectEntity? {
    var _result: XObjectEntity? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Because AND binds tighter than OR, client id 0 accepts every inner row. Any other client
      // sees a row only if its xObjectocalChangeSeqNum is above the MAX(csn) of rx rows in
      // XObjectEntity_trk for that client and xObjectUid (0 if none), and its xObjectLastChangedBy
      // differs from the client id. Example: client 7 with tracked max 20 gets a row at 25 changed
      // by 2; a row at 20, or one changed by 7, is dropped.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * from XObjectEntity WHERE objectId = ?) AS XObjectEntity WHERE (( ? = 0 OR xObjectocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM XObjectEntity_trk  \nWHERE  clientId = ? \nAND epk = \nXObjectEntity.xObjectUid \nAND rx), 0) \nAND xObjectLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setString(1, id)
      // Positions 2 to 4 all take the client id: the zero test, the tracking table's clientId and
      // the last-changed-by comparison.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read; any further rows stay in the result set and are discarded when
      // it closes.
      if(_resultSet.next()) {
        val _tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        val _tmp_objectType = _resultSet.getString("objectType")
        val _tmp_objectId = _resultSet.getString("objectId")
        val _tmp_definitionType = _resultSet.getString("definitionType")
        val _tmp_interactionType = _resultSet.getString("interactionType")
        val _tmp_correctResponsePattern = _resultSet.getString("correctResponsePattern")
        val _tmp_objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
        val _tmp_xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
        val _tmp_xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
        val _tmp_xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
        val _tmp_xObjectLct = _resultSet.getLong("xObjectLct")
        val _entity = XObjectEntity()
        _entity.xObjectUid = _tmp_xObjectUid
        _entity.objectType = _tmp_objectType
        _entity.objectId = _tmp_objectId
        _entity.definitionType = _tmp_definitionType
        _entity.interactionType = _tmp_interactionType
        _entity.correctResponsePattern = _tmp_correctResponsePattern
        _entity.objectContentEntryUid = _tmp_objectContentEntryUid
        _entity.xObjectMasterChangeSeqNum = _tmp_xObjectMasterChangeSeqNum
        _entity.xObjectocalChangeSeqNum = _tmp_xObjectocalChangeSeqNum
        _entity.xObjectLastChangedBy = _tmp_xObjectLastChangedBy
        _entity.xObjectLct = _tmp_xObjectLct
        _result = _entity
      }
    } catch(_e: SQLException) {
      // The SQLException is wrapped unchecked after printing, and the finally block below still
      // closes whatever was opened.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Same query, filter and cleanup as findByObjectId, but matched on xObjectUid, the same column
   * the tracking lookup joins to epk.
   */
  public override fun findByXobjectUid(xObjectUid: Long, clientId: Int): XObjectEntity? {
    var _result: XObjectEntity? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * from XObjectEntity WHERE xObjectUid = ?) AS XObjectEntity WHERE (( ? = 0 OR xObjectocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM XObjectEntity_trk  \nWHERE  clientId = ? \nAND epk = \nXObjectEntity.xObjectUid \nAND rx), 0) \nAND xObjectLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, xObjectUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        val _tmp_objectType = _resultSet.getString("objectType")
        val _tmp_objectId = _resultSet.getString("objectId")
        val _tmp_definitionType = _resultSet.getString("definitionType")
        val _tmp_interactionType = _resultSet.getString("interactionType")
        val _tmp_correctResponsePattern = _resultSet.getString("correctResponsePattern")
        val _tmp_objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
        val _tmp_xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
        val _tmp_xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
        val _tmp_xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
        val _tmp_xObjectLct = _resultSet.getLong("xObjectLct")
        val _entity = XObjectEntity()
        _entity.xObjectUid = _tmp_xObjectUid
        _entity.objectType = _tmp_objectType
        _entity.objectId = _tmp_objectId
        _entity.definitionType = _tmp_definitionType
        _entity.interactionType = _tmp_interactionType
        _entity.correctResponsePattern = _tmp_correctResponsePattern
        _entity.objectContentEntryUid = _tmp_objectContentEntryUid
        _entity.xObjectMasterChangeSeqNum = _tmp_xObjectMasterChangeSeqNum
        _entity.xObjectocalChangeSeqNum = _tmp_xObjectocalChangeSeqNum
        _entity.xObjectLastChangedBy = _tmp_xObjectLastChangedBy
        _entity.xObjectLct = _tmp_xObjectLct
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
