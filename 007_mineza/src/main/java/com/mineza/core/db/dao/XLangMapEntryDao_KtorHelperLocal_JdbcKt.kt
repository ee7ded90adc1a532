/*
 * Reads XLangMapEntry rows over JDBC for the sync layer, either by a list of object uids or by a
 * single verb or object uid paired with a language uid. Each query wraps its own selection in one
 * outer filter that keeps a row only when the client id is 0, or when the row's local change
 * number is above the highest one already tracked for that client and the row was last changed by
 * a different client. Every method opens its own connection, binds parameters by position, copies
 * columns into new entities by name, and closes the result set, statement and connection in
 * reverse order.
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
 * The only state is the injected database, which supplies connections and says whether the driver
 * takes native SQL arrays.
 */
public class XLangMapEntryDao_KtorHelperLocal_JdbcKt(
    public val _db: DoorDatabase
) : XLangMapEntryDao_KtorHelperLocal() {
  /**
   * Gathers every matching row into a list, which is empty when nothing passes both the IN clause
   * and the client filter.
   */
  override suspend fun getValuesWithListOfId(ids: List<Int>, clientId: Int): List<XLangMapEntry> {
    val _result = mutableListOf<XLangMapEntry>()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // The same SQL goes two ways: with native array support it is passed through
      // adjustQueryWithSelectInParam and prepared on the connection; otherwise
      // PreparedStatementArrayProxy wraps the raw text. The array binding below must match the
      // branch taken here.
      _stmt = if(_db.jdbcArraySupported) {
        _con.prepareStatement(_db.adjustQueryWithSelectInParam("""SELECT * FROM (SELECT * FROM XLangMapEntry WHERE objectLangMapUid IN (?)) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapLocalCsn > COALESCE((SELECT 
MAX(csn) FROM XLangMapEntry_trk  
WHERE  clientId = ? 
AND epk = 
XLangMapEntry.statementLangMapUid 
AND rx), 0) 
AND statementLangMapLcb != ?))"""))
      } else {
        PreparedStatementArrayProxy("""SELECT * FROM (SELECT * FROM XLangMapEntry WHERE objectLangMapUid IN (?)) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapLocalCsn > COALESCE((SELECT 
MAX(csn) FROM XLangMapEntry_trk  
WHERE  clientId = ? 
AND epk = 
XLangMapEntry.statementLangMapUid 
AND rx), 0) 
AND statementLangMapLcb != ?))""", _con)
      }
      if(_db.jdbcArraySupported) {
        _stmt.setArray(1, _con.createArrayOf("INTEGER", ids.toTypedArray()))
      } else {
        _stmt.setArray(1, PreparedStatementArrayProxy.createArrayOf("INTEGER", ids.toTypedArray()))
      }
      // Parameters 2 to 4 all take clientId. For example, with clientId 5, a tracked max csn of 10
      // and a row with local csn 12 and lcb 3, the row is returned. The same row with lcb 5 is
      // dropped. With clientId 0, every row from the inner select is returned.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _retVal_0 = XLangMapEntry().apply {
          this.verbLangMapUid = _resultSet.getLong("verbLangMapUid")
          this.objectLangMapUid = _resultSet.getLong("objectLangMapUid")
          this.languageLangMapUid = _resultSet.getLong("languageLangMapUid")
          this.languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
          this.valueLangMap = _resultSet.getString("valueLangMap")
          this.statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
          this.statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
          this.statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
          this.statementLangMapLct = _resultSet.getLong("statementLangMapLct")
          this.statementLangMapUid = _resultSet.getLong("statementLangMapUid")
        }
        _result.add(_retVal_0)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // The safe calls skip any resource not yet opened when an earlier step threw.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns null when no row matches, or when the matched row is removed by the client filter.
   */
  override fun getXLangMapFromVerb(
    verbUid: Long,
    langMapUid: Long,
    clientId: Int
  ): XLangMapEntry? {
    var _retVal: XLangMapEntry? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // The inner LIMIT 1 picks one row before the outer filter runs. If that row fails the
      // filter, the result is null even when another row for the same verb and language would
      // pass.
      _stmt = _con.prepareStatement("""SELECT * FROM (
SELECT * FROM XLangMapEntry WHERE 
            verbLangMapUid = ? AND languageLangMapUid = ? LIMIT 1
) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapLocalCsn > COALESCE((SELECT 
MAX(csn) FROM XLangMapEntry_trk  
WHERE  clientId = ? 
AND epk = 
XLangMapEntry.statementLangMapUid 
AND rx), 0) 
AND statementLangMapLcb != ?))""")
      _stmt.setLong(1, verbUid)
      _stmt.setLong(2, langMapUid)
      // Parameters 3 to 5 repeat clientId for the zero test, the tracker lookup and the
      // last-changed-by comparison, in that order.
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first row is read. getInt and getLong give 0 for SQL NULL, while getString gives
      // null.
      if(_resultSet.next()) {
        _retVal = XLangMapEntry().apply {
          this.verbLangMapUid = _resultSet.getLong("verbLangMapUid")
          this.objectLangMapUid = _resultSet.getLong("objectLangMapUid")
          this.languageLangMapUid = _resultSet.getLong("languageLangMapUid")
          this.languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
          this.valueLangMap = _resultSet.getString("valueLangMap")
          this.statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
          this.statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
          this.statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
          this.statementLangMapLct = _resultSet.getLong("statementLangMapLct")
          this.statementLangMapUid = _resultSet.getLong("statementLangMapUid")
        }
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _retVal
  }

  /**
   * This works like getXLangMapFromVerb, but it matches on objectLangMapUid instead of
   * verbLangMapUid.
   */
  override fun getXLangMapFromObject(
    objectUid: Long,
    langMapUid: Long,
    clientId: Int
  ): XLangMapEntry? {
    var _retVal: XLangMapEntry? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""SELECT * FROM (
SELECT * FROM XLangMapEntry WHERE 
            objectLangMapUid = ? AND languageLangMapUid = ? LIMIT 1
) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapLocalCsn > COALESCE((SELECT 
MAX(csn) FROM XLangMapEntry_trk  
WHERE  clientId = ? 
AND epk = 
XLangMapEntry.statementLangMapUid 
AND rx), 0) 
AND statementLangMapLcb != ?))""")
      _stmt.setLong(1, objectUid)
      _stmt.setLong(2, langMapUid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      // The column-to-field copy is the same in all three methods, so a new column must be added
      // to each of them.
      if(_resultSet.next()) {
        _retVal = XLangMapEntry().apply {
          this.verbLangMapUid = _resultSet.getLong("verbLangMapUid")
          this.objectLangMapUid = _resultSet.getLong("objectLangMapUid")
          this.languageLangMapUid = _resultSet.getLong("languageLangMapUid")
          this.languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
          this.valueLangMap = _resultSet.getString("valueLangMap")
          this.statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
          this.statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
          this.statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
          this.statementLangMapLct = _resultSet.getLong("statementLangMapLct")
          this.statementLangMapUid = _resultSet.getLong("statementLangMapUid")
        }
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _retVal
  }
}
