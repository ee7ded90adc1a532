/*
 * Reads ClazzWorkSubmission rows over plain JDBC from a DoorDatabase, for three lookups declared
 * by ClazzWorkSubmissionDao_KtorHelperLocal. Each method opens its own connection and prepares one
 * SQL string. It binds the lookup key and then clientId three times, copies every column of each
 * row onto a new ClazzWorkSubmission, and closes the result set, statement and connection in a
 * finally block. The methods share nothing but the database handle, so they can be called in any
 * order. All three queries keep only active rows and then apply the same client change-sequence
 * filter.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkSubmission

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds only the _db handle; each query gets a fresh connection from it and releases that
 * connection before returning.
 */
public class ClazzWorkSubmissionDao_KtorHelperLocal_JdbcKt(
  public val _db: DoorDatabase) : ClazzWorkSubmissionDao_KtorHelperLocal() {
  /**
   * Returns the active submission with the given uid that passes the client filter, or null when
   * no row matches; only the first row of the result set is read. Unlike the two list methods it
   * is not a suspend function, so the JDBC work blocks the calling thread.
   */
  public override fun findByUidAsync(clazzWorkSubmissionUid: Long, clientId: Int): ClazzWorkSubmission? {
    // Stays null unless a row is found, so a miss returns null rather than throwing.
    var _result: ClazzWorkSubmission? = null
    // The three holders start null and are set only after each resource opens, so when an earlier
    // step throws, the finally block closes just what was actually opened.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // AND binds tighter than OR, so the outer filter reads clientId = 0 OR (LCSN > newest
      // received csn AND LCB != clientId). Example: clientId 0 returns any active match. With
      // clientId 5 and a MAX(csn) of 10 over this uid's rx rows in ClazzWorkSubmission_trk, a row
      // with LCSN 12 and LCB 3 is kept, but it is dropped if LCB is 5 or LCSN is 10. COALESCE
      // turns "no tracker rows" into 0.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWorkSubmission WHERE clazzWorkSubmissionUid = ?  AND CAST(clazzWorkSubmissionInactive AS INTEGER) = 0) AS ClazzWorkSubmission WHERE (( ? = 0 OR clazzWorkSubmissionLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?))")
      _stmtToClose = _stmt
      // Positional binding must follow the order of the ? marks in the SQL: slot 1 is the uid, and
      // slots 2 to 4 are the three places clientId appears, each needing its own set call even
      // though the value is the same.
      _stmt.setLong(1, clazzWorkSubmissionUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        // Columns are read by name, so the column order of SELECT * does not matter; under JDBC a
        // SQL NULL comes back as 0 from getLong and getInt, false from getBoolean and null from
        // getString.
        val tmp_clazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
        val tmp_clazzWorkSubmissionClazzWorkUid = _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        val tmp_clazzWorkSubmissionClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        val tmp_clazzWorkSubmissionMarkerClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        val tmp_clazzWorkSubmissionMarkerPersonUid = _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        val tmp_clazzWorkSubmissionPersonUid = _resultSet.getLong("clazzWorkSubmissionPersonUid")
        val tmp_clazzWorkSubmissionInactive = _resultSet.getBoolean("clazzWorkSubmissionInactive")
        val tmp_clazzWorkSubmissionDateTimeStarted = _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        val tmp_clazzWorkSubmissionDateTimeUpdated = _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        val tmp_clazzWorkSubmissionDateTimeFinished = _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        val tmp_clazzWorkSubmissionDateTimeMarked = _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        val tmp_clazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        val tmp_clazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        val tmp_clazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        val tmp_clazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        val tmp_clazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        // The entity is built with the no-argument constructor and filled field by field; a column
        // added to the table is not copied unless a matching read and assignment are added here
        // and in the other two methods.
        val _entity = ClazzWorkSubmission()
        _entity.clazzWorkSubmissionUid = tmp_clazzWorkSubmissionUid
        _entity.clazzWorkSubmissionClazzWorkUid = tmp_clazzWorkSubmissionClazzWorkUid
        _entity.clazzWorkSubmissionClazzMemberUid = tmp_clazzWorkSubmissionClazzMemberUid
        _entity.clazzWorkSubmissionMarkerClazzMemberUid = tmp_clazzWorkSubmissionMarkerClazzMemberUid
        _entity.clazzWorkSubmissionMarkerPersonUid = tmp_clazzWorkSubmissionMarkerPersonUid
        _entity.clazzWorkSubmissionPersonUid = tmp_clazzWorkSubmissionPersonUid
        _entity.clazzWorkSubmissionInactive = tmp_clazzWorkSubmissionInactive
        _entity.clazzWorkSubmissionDateTimeStarted = tmp_clazzWorkSubmissionDateTimeStarted
        _entity.clazzWorkSubmissionDateTimeUpdated = tmp_clazzWorkSubmissionDateTimeUpdated
        _entity.clazzWorkSubmissionDateTimeFinished = tmp_clazzWorkSubmissionDateTimeFinished
        _entity.clazzWorkSubmissionDateTimeMarked = tmp_clazzWorkSubmissionDateTimeMarked
        _entity.clazzWorkSubmissionText = tmp_clazzWorkSubmissionText
        _entity.clazzWorkSubmissionScore = tmp_clazzWorkSubmissionScore
        _entity.clazzWorkSubmissionMCSN = tmp_clazzWorkSubmissionMCSN
        _entity.clazzWorkSubmissionLCSN = tmp_clazzWorkSubmissionLCSN
        _entity.clazzWorkSubmissionLCB = tmp_clazzWorkSubmissionLCB
        _result = _entity
      }
    } catch(_e: SQLException) {
      // Any SQLException is printed and rethrown wrapped in an unchecked RuntimeException, so
      // callers never see a checked SQLException and a failed query never yields null or an empty
      // list.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes in reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Collects every active submission attached to clazzWorkUid that passes the same client filter
   * as findByUidAsync. The list built here is always returned, empty when no row matches, so this
   * body never returns null despite the nullable type.
   */
  public override suspend fun findByClazzWorkUidAsync(clazzWorkUid: Long, clientId: Int):
      List<ClazzWorkSubmission>? {
    val _result = mutableListOf<ClazzWorkSubmission>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The outer filter is the same as in findByUidAsync; only the inner WHERE differs, matching
      // on clazzWorkSubmissionClazzWorkUid instead of the row uid. The newlines and spaces inside
      // the string are SQL whitespace and do not change the result.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n            SELECT * FROM ClazzWorkSubmission WHERE clazzWorkSubmissionClazzWorkUid = ?\n            AND CAST(clazzWorkSubmissionInactive AS INTEGER) = 0\n        \n) AS ClazzWorkSubmission WHERE (( ? = 0 OR clazzWorkSubmissionLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?))")
      _stmtToClose = _stmt
      // Slot 1 is the clazzWorkUid; slots 2 to 4 repeat clientId for its three uses in the filter.
      _stmt.setLong(1, clazzWorkUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Unlike findByUidAsync this reads every row and appends one new entity per row to _result,
      // in result-set order.
      while(_resultSet.next()) {
        val tmp_clazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
        val tmp_clazzWorkSubmissionClazzWorkUid = _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        val tmp_clazzWorkSubmissionClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        val tmp_clazzWorkSubmissionMarkerClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        val tmp_clazzWorkSubmissionMarkerPersonUid = _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        val tmp_clazzWorkSubmissionPersonUid = _resultSet.getLong("clazzWorkSubmissionPersonUid")
        val tmp_clazzWorkSubmissionInactive = _resultSet.getBoolean("clazzWorkSubmissionInactive")
        val tmp_clazzWorkSubmissionDateTimeStarted = _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        val tmp_clazzWorkSubmissionDateTimeUpdated = _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        val tmp_clazzWorkSubmissionDateTimeFinished = _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        val tmp_clazzWorkSubmissionDateTimeMarked = _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        val tmp_clazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        val tmp_clazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        val tmp_clazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        val tmp_clazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        val tmp_clazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        val _entity = ClazzWorkSubmission()
        _entity.clazzWorkSubmissionUid = tmp_clazzWorkSubmissionUid
        _entity.clazzWorkSubmissionClazzWorkUid = tmp_clazzWorkSubmissionClazzWorkUid
        _entity.clazzWorkSubmissionClazzMemberUid = tmp_clazzWorkSubmissionClazzMemberUid
        _entity.clazzWorkSubmissionMarkerClazzMemberUid = tmp_clazzWorkSubmissionMarkerClazzMemberUid
        _entity.clazzWorkSubmissionMarkerPersonUid = tmp_clazzWorkSubmissionMarkerPersonUid
        _entity.clazzWorkSubmissionPersonUid = tmp_clazzWorkSubmissionPersonUid
        _entity.clazzWorkSubmissionInactive = tmp_clazzWorkSubmissionInactive
        _entity.clazzWorkSubmissionDateTimeStarted = tmp_clazzWorkSubmissionDateTimeStarted
        _entity.clazzWorkSubmissionDateTimeUpdated = tmp_clazzWorkSubmissionDateTimeUpdated
        _entity.clazzWorkSubmissionDateTimeFinished = tmp_clazzWorkSubmissionDateTimeFinished
        _entity.clazzWorkSubmissionDateTimeMarked = tmp_clazzWorkSubmissionDateTimeMarked
        _entity.clazzWorkSubmissionText = tmp_clazzWorkSubmissionText
        _entity.clazzWorkSubmissionScore = tmp_clazzWorkSubmissionScore
        _entity.clazzWorkSubmissionMCSN = tmp_clazzWorkSubmissionMCSN
        _entity.clazzWorkSubmissionLCSN = tmp_clazzWorkSubmissionLCSN
        _entity.clazzWorkSubmissionLCB = tmp_clazzWorkSubmissionLCB
        _result.add(_entity)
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

  /**
   * Returns active submissions for clazzWorkUid whose clazzWorkSubmissionDateTimeMarked is 0,
   * filtered per client like the other two methods; an empty list is returned when none match.
   */
  public override suspend fun findCompletedUnMarkedSubmissionsByClazzWorkUid(clazzWorkUid: Long,
      clientId: Int): List<ClazzWorkSubmission>? {
    val _result = mutableListOf<ClazzWorkSubmission>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Besides the clazzWork and active checks, the inner query keeps only rows with a marked
      // time of 0 and sorts them by clazzWorkSubmissionDateTimeFinished descending; the outer
      // client filter is the one used by the other two methods.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n                    SELECT * FROM ClazzWorkSubmission WHERE \n                    ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ? \n                    AND CAST(clazzWorkSubmissionInactive AS INTEGER) = 0\n                    AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked = 0\n                    ORDER BY clazzWorkSubmissionDateTimeFinished DESC\n                \n) AS ClazzWorkSubmission WHERE (( ? = 0 OR clazzWorkSubmissionLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, clazzWorkUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row becomes a new entity with all sixteen columns copied, using the same mapping as
      // the other two methods.
      while(_resultSet.next()) {
        val tmp_clazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
        val tmp_clazzWorkSubmissionClazzWorkUid = _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        val tmp_clazzWorkSubmissionClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        val tmp_clazzWorkSubmissionMarkerClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        val tmp_clazzWorkSubmissionMarkerPersonUid = _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        val tmp_clazzWorkSubmissionPersonUid = _resultSet.getLong("clazzWorkSubmissionPersonUid")
        val tmp_clazzWorkSubmissionInactive = _resultSet.getBoolean("clazzWorkSubmissionInactive")
        val tmp_clazzWorkSubmissionDateTimeStarted = _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        val tmp_clazzWorkSubmissionDateTimeUpdated = _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        val tmp_clazzWorkSubmissionDateTimeFinished = _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        val tmp_clazzWorkSubmissionDateTimeMarked = _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        val tmp_clazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        val tmp_clazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        val tmp_clazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        val tmp_clazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        val tmp_clazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        val _entity = ClazzWorkSubmission()
        _entity.clazzWorkSubmissionUid = tmp_clazzWorkSubmissionUid
        _entity.clazzWorkSubmissionClazzWorkUid = tmp_clazzWorkSubmissionClazzWorkUid
        _entity.clazzWorkSubmissionClazzMemberUid = tmp_clazzWorkSubmissionClazzMemberUid
        _entity.clazzWorkSubmissionMarkerClazzMemberUid = tmp_clazzWorkSubmissionMarkerClazzMemberUid
        _entity.clazzWorkSubmissionMarkerPersonUid = tmp_clazzWorkSubmissionMarkerPersonUid
        _entity.clazzWorkSubmissionPersonUid = tmp_clazzWorkSubmissionPersonUid
        _entity.clazzWorkSubmissionInactive = tmp_clazzWorkSubmissionInactive
        _entity.clazzWorkSubmissionDateTimeStarted = tmp_clazzWorkSubmissionDateTimeStarted
        _entity.clazzWorkSubmissionDateTimeUpdated = tmp_clazzWorkSubmissionDateTimeUpdated
        _entity.clazzWorkSubmissionDateTimeFinished = tmp_clazzWorkSubmissionDateTimeFinished
        _entity.clazzWorkSubmissionDateTimeMarked = tmp_clazzWorkSubmissionDateTimeMarked
        _entity.clazzWorkSubmissionText = tmp_clazzWorkSubmissionText
        _entity.clazzWorkSubmissionScore = tmp_clazzWorkSubmissionScore
        _entity.clazzWorkSubmissionMCSN = tmp_clazzWorkSubmissionMCSN
        _entity.clazzWorkSubmissionLCSN = tmp_clazzWorkSubmissionLCSN
        _entity.clazzWorkSubmissionLCB = tmp_clazzWorkSubmissionLCB
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // Failure handling and cleanup match the other methods: print the exception, wrap it in a
      // RuntimeException, then close the result set, statement and connection in that order.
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
