/*
 * Looks up one XObjectEntity by objectId or by xObjectUid, but returns it only if a per-client
 * change filter lets it through. Both methods use the same SQL shape: an inner SELECT picks rows
 * by the key, and an outer WHERE applies the filter. The filter compares the row's
 * xObjectocalChangeSeqNum with the highest csn in XObjectEntity_trk for the given clientId and
 * row, and drops rows last changed by that client. clientId fills three placeholders, and a
 * clientId of 0 lets every row pass.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.XObjectEntity

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds only the database, which it uses to open a new connection on each call.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "RedundantVisibilityModifier", "FunctionName", "RemoveRedundantQualifierName")
public class XObjectDao_KtorHelperLocal_JdbcKt(
    public val _db: DoorDatabase
) : XObjectDao_KtorHelperLocal() {
  /**
   * Returns null both when no row has this objectId and when every candidate fails the change
   * filter. Only the first row that passes is read.
   */
  public override fun findByObjectId(id: String?, clientId: Int): XObjectEntity? {
    var _result: XObjectEntity? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // AND binds tighter than OR, so the test is clientId = 0 OR (seq > max csn AND last changed
      // by != clientId). With clientId 5, a row with seq 12, max csn 10 and last changed by 3
      // passes; the same row is dropped if last changed by is 5 or max csn is 12. With no matching
      // XObjectEntity_trk rows, COALESCE gives 0, so any seq above 0 passes.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * from XObjectEntity WHERE objectId = ?) AS XObjectEntity WHERE (( ? = 0 OR xObjectocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM XObjectEntity_trk  \nWHERE  clientId = ? \nAND epk = \nXObjectEntity.xObjectUid \nAND rx), 0) \nAND xObjectLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Placeholder order is the key first, then clientId for the zero test, the XObjectEntity_trk
      // lookup and the last-changed-by test, so clientId is bound three times.
      _stmt.setString(1, id)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        var tmp_xObjectUid: Long
        var tmp_objectType: String?
        var tmp_objectId: String?
        var tmp_definitionType: String?
        var tmp_interactionType: String?
        var tmp_correctResponsePattern: String?
        var tmp_objectContentEntryUid: Long
        var tmp_xObjectMasterChangeSeqNum: Long
        var tmp_xObjectocalChangeSeqNum: Long
        var tmp_xObjectLastChangedBy: Int
        // Mapping matches XObjectDao_JdbcKt: numeric columns read SQL NULL as 0, and string
        // columns are set to null after wasNull.
        tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        tmp_objectType = _resultSet.getString("objectType")
        if(_resultSet.wasNull()) {
          tmp_objectType = null
        }
        tmp_objectId = _resultSet.getString("objectId")
        if(_resultSet.wasNull()) {
          tmp_objectId = null
        }
        tmp_definitionType = _resultSet.getString("definitionType")
        if(_resultSet.wasNull()) {
          tmp_definitionType = null
        }
        tmp_interactionType = _resultSet.getString("interactionType")
        if(_resultSet.wasNull()) {
          tmp_interactionType = null
        }
        tmp_correctResponsePattern = _resultSet.getString("correctResponsePattern")
        if(_resultSet.wasNull()) {
          tmp_correctResponsePattern = null
        }
        tmp_objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
        tmp_xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
        tmp_xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
        tmp_xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
        val _entity = XObjectEntity()
        _entity.xObjectUid = tmp_xObjectUid
        _entity.objectType = tmp_objectType
        _entity.objectId = tmp_objectId
        _entity.definitionType = tmp_definitionType
        _entity.interactionType = tmp_interactionType
        _entity.correctResponsePattern = tmp_correctResponsePattern
        _entity.objectContentEntryUid = tmp_objectContentEntryUid
        _entity.xObjectMasterChangeSeqNum = tmp_xObjectMasterChangeSeqNum
        _entity.xObjectocalChangeSeqNum = tmp_xObjectocalChangeSeqNum
        _entity.xObjectLastChangedBy = tmp_xObjectLastChangedBy
        _result = _entity
      }
    } catch(_ex: SQLException) {
        // The trace is printed, then the SQLException is rethrown wrapped in a RuntimeException.
        _ex.printStackTrace()
        throw RuntimeException(_ex)
    } finally {
        // Closes in reverse opening order, and only the resources that were opened before any
        // failure.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
    }
    return _result
  }

  /**
   * Applies the same filter as findByObjectId to the row with this xObjectUid. A row that exists
   * but fails the filter also yields null.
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
      // The key is bound with setLong, followed by clientId three times, as in findByObjectId.
      _stmt.setLong(1, xObjectUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        var tmp_xObjectUid: Long
        var tmp_objectType: String?
        var tmp_objectId: String?
        var tmp_definitionType: String?
        var tmp_interactionType: String?
        var tmp_correctResponsePattern: String?
        var tmp_objectContentEntryUid: Long
        var tmp_xObjectMasterChangeSeqNum: Long
        var tmp_xObjectocalChangeSeqNum: Long
        var tmp_xObjectLastChangedBy: Int
        tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        tmp_objectType = _resultSet.getString("objectType")
        if(_resultSet.wasNull()) {
          tmp_objectType = null
        }
        tmp_objectId = _resultSet.getString("objectId")
        if(_resultSet.wasNull()) {
          tmp_objectId = null
        }
        tmp_definitionType = _resultSet.getString("definitionType")
        if(_resultSet.wasNull()) {
          tmp_definitionType = null
        }
        tmp_interactionType = _resultSet.getString("interactionType")
        if(_resultSet.wasNull()) {
          tmp_interactionType = null
        }
        tmp_correctResponsePattern = _resultSet.getString("correctResponsePattern")
        if(_resultSet.wasNull()) {
          tmp_correctResponsePattern = null
        }
        tmp_objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
        tmp_xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
        tmp_xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
        tmp_xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
        val _entity = XObjectEntity()
        _entity.xObjectUid = tmp_xObjectUid
        _entity.objectType = tmp_objectType
        _entity.objectId = tmp_objectId
        _entity.definitionType = tmp_definitionType
        _entity.interactionType = tmp_interactionType
        _entity.correctResponsePattern = tmp_correctResponsePattern
        _entity.objectContentEntryUid = tmp_objectContentEntryUid
        _entity.xObjectMasterChangeSeqNum = tmp_xObjectMasterChangeSeqNum
        _entity.xObjectocalChangeSeqNum = tmp_xObjectocalChangeSeqNum
        _entity.xObjectLastChangedBy = tmp_xObjectLastChangedBy
        _result = _entity
      }
    } catch(_ex: SQLException) {
        _ex.printStackTrace()
        throw RuntimeException(_ex)
    } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
    }
    // Null covers both a missing row and a filtered-out row; callers cannot tell the two apart
    // from the result.
    return _result
  }
}
