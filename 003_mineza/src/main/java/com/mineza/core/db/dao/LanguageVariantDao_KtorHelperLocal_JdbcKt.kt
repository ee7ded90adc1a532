/*
 * Looks up one LanguageVariant by country code for a given client and returns it only when that
 * client has not yet received its latest local change. The single method runs one nested query and
 * copies the row it finds into a new LanguageVariant. It wraps any SQLException in
 * RuntimeException and closes the result set, statement and connection in its finally block.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.LanguageVariant

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

public class LanguageVariantDao_KtorHelperLocal_JdbcKt(
    public val _db: DoorDatabase
) : LanguageVariantDao_KtorHelperLocal() {
  public override fun findByCode(countryCode: String, clientId: Int): LanguageVariant? {
    var _result: LanguageVariant? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner query picks the first row for the code before the filter runs, so if that row
      // fails the filter the result is null. A clientId of 0 passes every row. Otherwise the row
      // passes only when langVariantLocalChangeSeqNum exceeds the highest csn in
      // LanguageVariant_trk for this client and uid with rx set (0 if there is none), and
      // langVariantLastChangedBy differs from clientId. Example: clientId 5, highest csn 10, local
      // seq 12 and last changed by 3 returns the row; last changed by 5 returns null.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM LanguageVariant WHERE countryCode = ? LIMIT 1) AS LanguageVariant WHERE (( ? = 0 OR langVariantLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM LanguageVariant_trk  \nWHERE  clientId = ? \nAND epk = \nLanguageVariant.langVariantUid \nAND rx), 0) \nAND langVariantLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setString(1, countryCode)
      // Indexes 2, 3 and 4 all take clientId: the zero test, the tracker lookup and the
      // last-changed-by check.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_langVariantUid = _resultSet.getLong("langVariantUid")
        val tmp_langUid = _resultSet.getLong("langUid")
        val tmp_countryCode = _resultSet.getString("countryCode")
        val tmp_name = _resultSet.getString("name")
        val tmp_langVariantLocalChangeSeqNum =
            _resultSet.getLong("langVariantLocalChangeSeqNum")
        val tmp_langVariantMasterChangeSeqNum =
            _resultSet.getLong("langVariantMasterChangeSeqNum")
        val tmp_langVariantLastChangedBy = _resultSet.getInt("langVariantLastChangedBy")
        val _entity = LanguageVariant()
        _entity.langVariantUid = tmp_langVariantUid
        _entity.langUid = tmp_langUid
        _entity.countryCode = tmp_countryCode
        _entity.name = tmp_name
        _entity.langVariantLocalChangeSeqNum = tmp_langVariantLocalChangeSeqNum
        _entity.langVariantMasterChangeSeqNum = tmp_langVariantMasterChangeSeqNum
        _entity.langVariantLastChangedBy = tmp_langVariantLastChangedBy
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
