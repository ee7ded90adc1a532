/*
 * Loads XLangMapEntry rows whose objectLangMapUid is in a given list over plain JDBC, skipping
 * rows a client already has by comparing each row's local change sequence number with that
 * client's tracker entries. One suspend method opens a connection, binds the id list as an array
 * and the client id three times, maps every result row onto a new entity, and closes all resources
 * in a finally block.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.XLangMapEntry
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class XLangMapEntryDao_KtorHelperLocal_JdbcKt(
  val _db: DoorDatabase,
) : XLangMapEntryDao_KtorHelperLocal() {
  /**
   * Example: with clientId 5 and a row of uid 10, statementLangMapLocalCsn 7 and lcb 3, if the
   * highest csn in XLangMapEntry_trk for client 5, epk 10 and rx set is 4, then 7 > 4 and 3 != 5,
   * so the row is returned. With no matching tracker rows COALESCE yields 0, and a clientId of 0
   * skips both checks.
   */
  override suspend fun getValuesWithListOfId(ids: List<Int>, clientId: Int): List<XLangMapEntry> {
    val _result = mutableListOf<XLangMapEntry>()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
        _con = _db.openConnection()
        // Drivers without JDBC array support go through the array proxy instead
        _stmt = if(_db.jdbcArraySupported) {
          _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT * FROM (SELECT * FROM XLangMapEntry WHERE objectLangMapUid IN (?)) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapLocalCsn > COALESCE((SELECT \nMAX(csn) FROM XLangMapEntry_trk  \nWHERE  clientId = ? \nAND epk = \nXLangMapEntry.statementLangMapUid \nAND rx), 0) \nAND statementLangMapLcb != ?))"))!!
        } else {
          PreparedStatementArrayProxy("SELECT * FROM (SELECT * FROM XLangMapEntry WHERE objectLangMapUid IN (?)) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapLocalCsn > COALESCE((SELECT \nMAX(csn) FROM XLangMapEntry_trk  \nWHERE  clientId = ? \nAND epk = \nXLangMapEntry.statementLangMapUid \nAND rx), 0) \nAND statementLangMapLcb != ?))",
            _con)
        }
        // Index 1 is the IN list; indexes 2 to 4 follow the remaining placeholders in query order,
        // and each takes the same clientId.
        _stmt.setArray(1, if(_db.jdbcArraySupported) {
          _con.createArrayOf("INTEGER", ids.toTypedArray())
        } else {
          PreparedStatementArrayProxy.createArrayOf("INTEGER", ids.toTypedArray())
        })
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Columns read with getInt or getLong come back as 0 for SQL NULL, as JDBC defines.
      while(_resultSet.next()) {
        val _tmpStatementLangMapUid = _resultSet.getLong("statementLangMapUid")
        val _tmpVerbLangMapUid = _resultSet.getLong("verbLangMapUid")
        val _tmpObjectLangMapUid = _resultSet.getLong("objectLangMapUid")
        val _tmpLanguageLangMapUid = _resultSet.getLong("languageLangMapUid")
        val _tmpLanguageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
        val _tmpValueLangMap = _resultSet.getString("valueLangMap")
        val _tmpStatementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
        val _tmpStatementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
        val _tmpStatementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
        val _entity = XLangMapEntry()
        _entity.statementLangMapUid = _tmpStatementLangMapUid
        _entity.verbLangMapUid = _tmpVerbLangMapUid
        _entity.objectLangMapUid = _tmpObjectLangMapUid
        _entity.languageLangMapUid = _tmpLanguageLangMapUid
        _entity.languageVariantLangMapUid = _tmpLanguageVariantLangMapUid
        _entity.valueLangMap = _tmpValueLangMap
        _entity.statementLangMapMasterCsn = _tmpStatementLangMapMasterCsn
        _entity.statementLangMapLocalCsn = _tmpStatementLangMapLocalCsn
        _entity.statementLangMapLcb = _tmpStatementLangMapLcb
        _result.add(_entity)
      }
    }catch(_ex: SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
        // Resources close in reverse order of opening; the ?. calls skip any that were never
        // assigned because a failure came first.
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
    }
    return _result
  }
}
