/*
 * Reads XLangMapEntry rows over plain JDBC, either for a list of objectLangMapUid values or as a
 * single row matched by verb or object uid plus language uid. Every query wraps its selection in
 * an outer filter that uses the caller's clientId to decide which rows come back, based on change
 * sequence numbers and the XLangMapEntry_trk table. Each method opens its own connection from _db,
 * binds parameters by position, copies every column of each row into a new XLangMapEntry, and
 * closes the result set, statement and connection in finally. SQL errors are printed and rethrown
 * as RuntimeException, so callers never see a checked SQLException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.XLangMapEntry

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds no state besides _db; each call borrows and releases its own connection, so calls share no
 * JDBC resources.
 */
public class XLangMapEntryDao_KtorHelperMaster_JdbcKt(
  public val _db: DoorDatabase,
) : XLangMapEntryDao_KtorHelperMaster() {
  /**
   * Returns one entity per row that matches one of ids and passes the client filter; when nothing
   * matches, the list is empty, not null.
   */
  public override suspend fun getValuesWithListOfId(ids: List<Int>, clientId: Int):
      List<XLangMapEntry> {
    val _result = mutableListOf<XLangMapEntry>()
    // Each resource goes into a nullable holder as soon as it exists, so finally closes only what
    // was actually opened when a later step throws.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Databases without JDBC array support go through a proxy that expands the IN (?) parameter
      val _stmt = if(_db.jdbcArraySupported) {
            // Because AND binds tighter than OR, the outer WHERE lets every inner row through when
            // the client id is 0. Otherwise a row passes only if its statementLangMapMasterCsn is
            // above the highest csn in XLangMapEntry_trk for this client and the row's
            // statementLangMapUid where rx holds (0 when there is none), and its
            // statementLangMapLcb differs from the client id. Example: client 5 with tracked max
            // 10 gets a row with csn 12 and lcb 3; a row with csn 10, or with lcb 5, is dropped.
            _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT * FROM (SELECT * FROM XLangMapEntry WHERE objectLangMapUid IN (?)) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapMasterCsn > COALESCE((SELECT \nMAX(csn) FROM XLangMapEntry_trk  \nWHERE  clientId = ? \nAND epk = \nXLangMapEntry.statementLangMapUid \nAND rx), 0) \nAND statementLangMapLcb != ?))"))} else {
            PreparedStatementArrayProxy("SELECT * FROM (SELECT * FROM XLangMapEntry WHERE objectLangMapUid IN (?)) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapMasterCsn > COALESCE((SELECT \nMAX(csn) FROM XLangMapEntry_trk  \nWHERE  clientId = ? \nAND epk = \nXLangMapEntry.statementLangMapUid \nAND rx), 0) \nAND statementLangMapLcb != ?))",
                _con)}
      _stmtToClose = _stmt
      // The array value must come from the same side as the statement: the connection's
      // createArrayOf when arrays are supported, the proxy's when they are not.
      val _arrVal_ids = if(_db.jdbcArraySupported) {
        _con.createArrayOf("INTEGER", ids.toTypedArray())
      }else {
        PreparedStatementArrayProxy.createArrayOf("INTEGER", ids.toTypedArray())
      }
      // Position 1 is the IN list. Positions 2 to 4 are the filter's three client id placeholders,
      // in order: the zero test, the XLangMapEntry_trk clientId and the statementLangMapLcb
      // comparison.
      _stmt.setArray(1, _arrVal_ids)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
        val _tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
        val _tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
        val _tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
        val _tmp_valueLangMap = _resultSet.getString("valueLangMap")
        // The change sequence columns and statementLangMapLcb are read as Int, while the uids and
        // statementLangMapLct are read as Long.
        val _tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
        val _tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
        val _tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
        val _tmp_statementLangMapLct = _resultSet.getLong("statementLangMapLct")
        val _tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
        val _entity = XLangMapEntry()
        _entity.verbLangMapUid = _tmp_verbLangMapUid
        _entity.objectLangMapUid = _tmp_objectLangMapUid
        _entity.languageLangMapUid = _tmp_languageLangMapUid
        _entity.languageVariantLangMapUid = _tmp_languageVariantLangMapUid
        _entity.valueLangMap = _tmp_valueLangMap
        _entity.statementLangMapMasterCsn = _tmp_statementLangMapMasterCsn
        _entity.statementLangMapLocalCsn = _tmp_statementLangMapLocalCsn
        _entity.statementLangMapLcb = _tmp_statementLangMapLcb
        _entity.statementLangMapLct = _tmp_statementLangMapLct
        _entity.statementLangMapUid = _tmp_statementLangMapUid
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // Wrapping keeps the failure visible to the caller after the stack trace is printed; the
      // finally block still runs before it propagates.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns the entry whose verbLangMapUid is verbUid and whose languageLangMapUid is langMapUid.
   * Returns null when no such row exists or the selected row fails the client filter.
   */
  public override fun getXLangMapFromVerb(
    verbUid: Long,
    langMapUid: Long,
    clientId: Int,
  ): XLangMapEntry? {
    var _result: XLangMapEntry? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // LIMIT 1 sits inside the subquery, before the client filter, so only one candidate row is
      // tested. If that row is filtered out, the method returns null even when another row for the
      // same verb and language would pass. With no ORDER BY, the database picks the candidate.
      val _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT * FROM XLangMapEntry WHERE \n            verbLangMapUid = ? AND languageLangMapUid = ? LIMIT 1\n) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapMasterCsn > COALESCE((SELECT \nMAX(csn) FROM XLangMapEntry_trk  \nWHERE  clientId = ? \nAND epk = \nXLangMapEntry.statementLangMapUid \nAND rx), 0) \nAND statementLangMapLcb != ?))")
      _stmtToClose = _stmt
      // Positions 1 and 2 bind the inner match; positions 3 to 5 bind the client id to the zero
      // test, the tracking lookup and the last-changed-by check.
      _stmt.setLong(1, verbUid)
      _stmt.setLong(2, langMapUid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // The inner LIMIT 1 means at most one row can come back, so a single next() call is enough.
      if(_resultSet.next()) {
        val _tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
        val _tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
        val _tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
        val _tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
        val _tmp_valueLangMap = _resultSet.getString("valueLangMap")
        val _tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
        val _tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
        val _tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
        val _tmp_statementLangMapLct = _resultSet.getLong("statementLangMapLct")
        val _tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
        val _entity = XLangMapEntry()
        _entity.verbLangMapUid = _tmp_verbLangMapUid
        _entity.objectLangMapUid = _tmp_objectLangMapUid
        _entity.languageLangMapUid = _tmp_languageLangMapUid
        _entity.languageVariantLangMapUid = _tmp_languageVariantLangMapUid
        _entity.valueLangMap = _tmp_valueLangMap
        _entity.statementLangMapMasterCsn = _tmp_statementLangMapMasterCsn
        _entity.statementLangMapLocalCsn = _tmp_statementLangMapLocalCsn
        _entity.statementLangMapLcb = _tmp_statementLangMapLcb
        _entity.statementLangMapLct = _tmp_statementLangMapLct
        _entity.statementLangMapUid = _tmp_statementLangMapUid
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

  /**
   * Works like getXLangMapFromVerb but matches objectLangMapUid instead of verbLangMapUid, with
   * the same LIMIT-before-filter behaviour.
   */
  public override fun getXLangMapFromObject(
    objectUid: Long,
    langMapUid: Long,
    clientId: Int,
  ): XLangMapEntry? {
    var _result: XLangMapEntry? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT * FROM XLangMapEntry WHERE \n            objectLangMapUid = ? AND languageLangMapUid = ? LIMIT 1\n) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapMasterCsn > COALESCE((SELECT \nMAX(csn) FROM XLangMapEntry_trk  \nWHERE  clientId = ? \nAND epk = \nXLangMapEntry.statementLangMapUid \nAND rx), 0) \nAND statementLangMapLcb != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, objectUid)
      _stmt.setLong(2, langMapUid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
        val _tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
        val _tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
        val _tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
        val _tmp_valueLangMap = _resultSet.getString("valueLangMap")
        val _tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
        val _tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
        val _tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
        val _tmp_statementLangMapLct = _resultSet.getLong("statementLangMapLct")
        val _tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
        val _entity = XLangMapEntry()
        _entity.verbLangMapUid = _tmp_verbLangMapUid
        _entity.objectLangMapUid = _tmp_objectLangMapUid
        _entity.languageLangMapUid = _tmp_languageLangMapUid
        _entity.languageVariantLangMapUid = _tmp_languageVariantLangMapUid
        _entity.valueLangMap = _tmp_valueLangMap
        _entity.statementLangMapMasterCsn = _tmp_statementLangMapMasterCsn
        _entity.statementLangMapLocalCsn = _tmp_statementLangMapLocalCsn
        _entity.statementLangMapLcb = _tmp_statementLangMapLcb
        _entity.statementLangMapLct = _tmp_statementLangMapLct
        _entity.statementLangMapUid = _tmp_statementLangMapUid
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
