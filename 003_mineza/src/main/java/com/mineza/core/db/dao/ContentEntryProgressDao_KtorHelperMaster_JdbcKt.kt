/*
 * Runs the master-sequence progress lookup over JDBC and turns the first matching row into a
 * ContentEntryProgress. Each call opens a connection from the wrapped DoorDatabase and prepares
 * the same SQL as ContentEntryProgressDao_KtorHelperMaster with ? placeholders. It binds the
 * parameters, maps at most one row, and closes every opened resource in a finally block. Any
 * SQLException is printed and rethrown as a RuntimeException. The blocking and suspend overrides
 * share one body.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContentEntryProgress

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Used only to open a new connection on each call. Nothing from the connection is cached on the
 * instance.
 */
class ContentEntryProgressDao_KtorHelperMaster_JdbcKt(
  public val _db: DoorDatabase
) : ContentEntryProgressDao_KtorHelperMaster() {
  /**
   * Returns the first active row for the content entry and person whose master sequence number
   * passes the tracking check, or null.
   */
  override fun getProgressByContentAndPerson(
    contentEntryUid: Long,
    personUid: Long,
    clientId: Int,
  ): ContentEntryProgress? {
    // Nullable holders let the finally block close only what was actually opened. An exception
    // from openConnection leaves all three null.
    var _result: ContentEntryProgress? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet?	= null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // This text must stay identical to the parent's @Query apart from the named parameters,
      // which become five positional ? marks in order.
      val _stmt  = _con.prepareStatement("SELECT * FROM (\n" +
          "\n" +
          "                SELECT * FROM ContentEntryProgress WHERE \n" +
          "                contentEntryProgress.contentEntryProgressContentEntryUid = ?\n" +
          "                AND contentEntryProgressPersonUid = ?\n" +
          "                AND CAST(contentEntryProgressActive AS INTEGER) = 1\n" +
          "                \n" +
          ") AS ContentEntryProgress WHERE (( ? = 0 OR contentEntryProgressMasterChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ContentEntryProgress_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ContentEntryProgress.contentEntryProgressUid \n" +
          "AND rx), 0) \n" +
          "AND contentEntryProgressLastChangedBy != ?))") 
     _stmtToClose = _stmt
     _stmt.setLong(1, contentEntryUid)
     _stmt.setLong(2, personUid)
     // clientId is bound three times, at positions 3, 4 and 5: the zero test, the trk clientId
     // filter, and the contentEntryProgressLastChangedBy comparison. Any reordering of the SQL
     // must be reflected in these indices.
     _stmt.setInt(3, clientId)
     _stmt.setInt(4, clientId)
     _stmt.setInt(5, clientId)
     val _resultSet = _stmt.executeQuery()
     _resultSetToClose = _resultSet
     // A single next() call means only the first row is mapped and any further rows are ignored.
     if(_resultSet.next()) {
      val _entity = ContentEntryProgress()
      // Each column is fetched by name, so SELECT * column order is irrelevant. NULL numeric
      // columns read back as 0.
      val tmp_contentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
      _entity.contentEntryProgressUid = tmp_contentEntryProgressUid
      val tmp_contentEntryProgressActive = _resultSet.getBoolean("contentEntryProgressActive")
      _entity.contentEntryProgressActive = tmp_contentEntryProgressActive
      val tmp_contentEntryProgressContentEntryUid = _resultSet.getLong("contentEntryProgressContentEntryUid")
      _entity.contentEntryProgressContentEntryUid = tmp_contentEntryProgressContentEntryUid
      val tmp_contentEntryProgressPersonUid = _resultSet.getLong("contentEntryProgressPersonUid")
      _entity.contentEntryProgressPersonUid = tmp_contentEntryProgressPersonUid
      val tmp_contentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
      _entity.contentEntryProgressProgress = tmp_contentEntryProgressProgress
      val tmp_contentEntryProgressStatusFlag = _resultSet.getInt("contentEntryProgressStatusFlag")
      _entity.contentEntryProgressStatusFlag = tmp_contentEntryProgressStatusFlag
      val tmp_contentEntryProgressLocalChangeSeqNum = _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
      _entity.contentEntryProgressLocalChangeSeqNum = tmp_contentEntryProgressLocalChangeSeqNum
      // The entity still receives both sequence numbers, even though only the master one takes
      // part in this filter.
      val tmp_contentEntryProgressMasterChangeSeqNum = _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
      _entity.contentEntryProgressMasterChangeSeqNum = tmp_contentEntryProgressMasterChangeSeqNum
      val tmp_contentEntryProgressLastChangedBy = _resultSet.getInt("contentEntryProgressLastChangedBy")
      _entity.contentEntryProgressLastChangedBy = tmp_contentEntryProgressLastChangedBy
      _result = _entity
    }
    } catch(_e: SQLException) {
    // Prints the stack trace, then rethrows unchecked with the SQLException as the cause.
    _e.printStackTrace()
    throw RuntimeException(_e)
    } finally {
      // Closing runs in the order result set, statement, connection, the reverse of how they were
      // opened.
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_conToClose != null) {
        _conToClose.close()
      }
    }
    // Null when no row matched.
    return _result
  }

  /**
   * Same body and result as the blocking override. The JDBC work runs directly on the caller's
   * thread, with no dispatcher switch here.
   */
  override suspend fun getProgressByContentAndPersonAsync(
    contentEntryUid: Long,
    personUid: Long,
    clientId: Int,
  ): ContentEntryProgress? {
    var _result: ContentEntryProgress? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet?	= null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt  = _con.prepareStatement("SELECT * FROM (\n" +
          "\n" +
          "                SELECT * FROM ContentEntryProgress WHERE \n" +
          "                contentEntryProgress.contentEntryProgressContentEntryUid = ?\n" +
          "                AND contentEntryProgressPersonUid = ?\n" +
          "                AND CAST(contentEntryProgressActive AS INTEGER) = 1\n" +
          "                \n" +
          ") AS ContentEntryProgress WHERE (( ? = 0 OR contentEntryProgressMasterChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ContentEntryProgress_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ContentEntryProgress.contentEntryProgressUid \n" +
          "AND rx), 0) \n" +
          "AND contentEntryProgressLastChangedBy != ?))") 
     _stmtToClose = _stmt
     _stmt.setLong(1, contentEntryUid)
     _stmt.setLong(2, personUid)
     // Same placeholder order and triple clientId binding as the blocking method.
     _stmt.setInt(3, clientId)
     _stmt.setInt(4, clientId)
     _stmt.setInt(5, clientId)
     val _resultSet = _stmt.executeQuery()
     _resultSetToClose = _resultSet
     if(_resultSet.next()) {
      val _entity = ContentEntryProgress()
      val tmp_contentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
      _entity.contentEntryProgressUid = tmp_contentEntryProgressUid
      val tmp_contentEntryProgressActive = _resultSet.getBoolean("contentEntryProgressActive")
      _entity.contentEntryProgressActive = tmp_contentEntryProgressActive
      val tmp_contentEntryProgressContentEntryUid = _resultSet.getLong("contentEntryProgressContentEntryUid")
      _entity.contentEntryProgressContentEntryUid = tmp_contentEntryProgressContentEntryUid
      val tmp_contentEntryProgressPersonUid = _resultSet.getLong("contentEntryProgressPersonUid")
      _entity.contentEntryProgressPersonUid = tmp_contentEntryProgressPersonUid
      val tmp_contentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
      _entity.contentEntryProgressProgress = tmp_contentEntryProgressProgress
      val tmp_contentEntryProgressStatusFlag = _resultSet.getInt("contentEntryProgressStatusFlag")
      _entity.contentEntryProgressStatusFlag = tmp_contentEntryProgressStatusFlag
      val tmp_contentEntryProgressLocalChangeSeqNum = _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
      _entity.contentEntryProgressLocalChangeSeqNum = tmp_contentEntryProgressLocalChangeSeqNum
      val tmp_contentEntryProgressMasterChangeSeqNum = _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
      _entity.contentEntryProgressMasterChangeSeqNum = tmp_contentEntryProgressMasterChangeSeqNum
      val tmp_contentEntryProgressLastChangedBy = _resultSet.getInt("contentEntryProgressLastChangedBy")
      _entity.contentEntryProgressLastChangedBy = tmp_contentEntryProgressLastChangedBy
      _result = _entity
    }
    } catch(_e: SQLException) {
    _e.printStackTrace()
    // Failures surface as a RuntimeException, as in the blocking method.
    throw RuntimeException(_e)
    } finally {
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_conToClose != null) {
        _conToClose.close()
      }
    }
    return _result
  }
}
