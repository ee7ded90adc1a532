/*
 * Looks up single XObjectEntity rows for a given client and returns a row only if that client has
 * not yet received its current version. Both methods wrap the plain lookup in an outer query that
 * compares the row's xObjectMasterChangeSeqNum with the highest csn recorded for that client and
 * entity in XObjectEntity_trk. A surviving row is mapped exactly as in XObjectDao_JdbcKt. Each
 * call opens and closes its own connection and rethrows SQL failures unchecked.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.XObjectEntity
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class XObjectDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase
) : XObjectDao_KtorHelperMaster() {
  /**
   * Returns the first matching row the client still lacks, or null. AND binds tighter than OR, so
   * the test reads clientId = 0 OR (newer csn AND changed by someone else). For example, with
   * clientId 7, a row with master csn 12 whose tracker rows for client 7 (where rx holds) peak at
   * 10 passes if xObjectLastChangedBy is not 7. If those rows peak at 12, the row is filtered out.
   * With no such tracker rows, COALESCE gives 0, so any positive csn passes.
   */
  public override fun findByObjectId(id: String?, clientId: Int): XObjectEntity? {
    var _result: XObjectEntity? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _connection: Connection? = null
    try {
      _connection = _db.openConnection()
      // The inner select is aliased XObjectEntity so that XObjectEntity.xObjectUid in the
      // correlated subquery refers to the candidate row.
      _stmt = _connection.prepareStatement("SELECT * FROM (SELECT * from XObjectEntity WHERE objectId = ?) AS XObjectEntity WHERE (( ? = 0 OR xObjectMasterChangeSeqNum > COALESCE((SELECT \n" + 
          "MAX(csn) FROM XObjectEntity_trk  \n" + 
          "WHERE  clientId = ? \n" + 
          "AND epk = \n" + 
          "XObjectEntity.xObjectUid \n" + 
          "AND rx), 0) \n" + 
          "AND xObjectLastChangedBy != ?))")
      _stmt.setString(1, id)
      // clientId fills three placeholders: the 0 bypass, the tracker's clientId, and the
      // last-changed-by exclusion; a clientId of 0 returns the row unfiltered.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first surviving row is mapped; its columns are read by name, with 0 for NULL
      // numbers.
      if (_resultSet.next()) {
        val tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        val tmp_objectType = _resultSet.getString("objectType")
        val tmp_objectId = _resultSet.getString("objectId")
        val tmp_definitionType = _resultSet.getString("definitionType")
        val tmp_interactionType = _resultSet.getString("interactionType")
        val tmp_correctResponsePattern = _resultSet.getString("correctResponsePattern")
        val tmp_objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
        val tmp_xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
        val tmp_xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
        val tmp_xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
        val tmp_xObjectLct = _resultSet.getLong("xObjectLct")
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
        _entity.xObjectLct = tmp_xObjectLct
        _result = _entity
      }
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    return _result
  }

  /**
   * Applies the same client filter as findByObjectId, but the inner select picks the row by
   * xObjectUid, which is bound to the first placeholder.
   */
  public override fun findByXobjectUid(xObjectUid: Long, clientId: Int): XObjectEntity? {
    var _result: XObjectEntity? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _connection: Connection? = null
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement("SELECT * FROM (SELECT * from XObjectEntity WHERE xObjectUid = ?) AS XObjectEntity WHERE (( ? = 0 OR xObjectMasterChangeSeqNum > COALESCE((SELECT \n" + 
          "MAX(csn) FROM XObjectEntity_trk  \n" + 
          "WHERE  clientId = ? \n" + 
          "AND epk = \n" + 
          "XObjectEntity.xObjectUid \n" + 
          "AND rx), 0) \n" + 
          "AND xObjectLastChangedBy != ?))")
      _stmt.setLong(1, xObjectUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if (_resultSet.next()) {
        val tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        val tmp_objectType = _resultSet.getString("objectType")
        val tmp_objectId = _resultSet.getString("objectId")
        val tmp_definitionType = _resultSet.getString("definitionType")
        val tmp_interactionType = _resultSet.getString("interactionType")
        val tmp_correctResponsePattern = _resultSet.getString("correctResponsePattern")
        val tmp_objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
        val tmp_xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
        val tmp_xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
        val tmp_xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
        val tmp_xObjectLct = _resultSet.getLong("xObjectLct")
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
        _entity.xObjectLct = tmp_xObjectLct
        _result = _entity
      }
    } catch(_exception: SQLException) {
      // The failure is printed and rethrown as RuntimeException, and the finally block closes the
      // result set, statement and connection in that order whether or not the query succeeded.
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    return _result
  }
}
