/*
 * Runs three read queries on a DoorDatabase through plain JDBC and maps each result row into
 * ContentEntryRelatedEntryJoin objects, in one case with an attached Language. Each method opens
 * its own connection, prepares one statement and binds its parameters in placeholder order. It
 * reads columns by name into fresh entity objects, then closes the result set, statement and
 * connection in finally. The methods share one filter: a clientId of 0 lets every row through.
 * Otherwise a row passes only if its master change sequence number is above the highest csn in the
 * matching _trk table for that client, key and rx (0 when there is none), and that client did not
 * make the last change. An SQLException is printed and rethrown wrapped in a RuntimeException, so
 * callers only see unchecked failures.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLanguage
import com.mineza.lib.db.entities.Language

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Keeps no state between calls apart from _db, which every method asks for a new connection.
 */
class ContentEntryRelatedEntryJoinDao_KtorHelperMaster_JdbcKt(
    val _db: DoorDatabase) : ContentEntryRelatedEntryJoinDao_KtorHelperMaster() {

  /**
   * The inner query keeps only joins whose related entry is a ContentEntry with publik true. The
   * WHERE on a LEFT JOIN also drops joins that have no matching ContentEntry, because publik is
   * null for them.
   */
  override fun publicContentEntryRelatedEntryJoins(clientId: Int):
      List<ContentEntryRelatedEntryJoin> {
    // Goes up by one after each bind, so the set calls must follow the order of the ? placeholders
    // in the SQL.
    var _stmt_paramIndex = 1
    val _result = mutableListOf<ContentEntryRelatedEntryJoin>()
    // These holders stay null until each resource opens, so finally closes only what was created
    // before a failure.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT ContentEntryRelatedEntryJoin.* FROM ContentEntryRelatedEntryJoin LEFT JOIN ContentEntry ON ContentEntryRelatedEntryJoin.cerejRelatedEntryUid = ContentEntry.contentEntryUid WHERE ContentEntry.publik) AS ContentEntryRelatedEntryJoin WHERE (( ? = 0 OR cerejMasterChangeSeqNum > COALESCE((SELECT \n" +
              "MAX(csn) FROM ContentEntryRelatedEntryJoin_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "ContentEntryRelatedEntryJoin.cerejUid \n" +
              "AND rx), 0) \n" +
              "AND cerejLastChangedBy != ?))")
      _stmtToClose = _stmt
      // clientId fills all three placeholders: the "? = 0" test, the _trk clientId and the
      // last-changed-by check. For example, with clientId 5, master seq 12, highest tracked csn 10
      // and cerejLastChangedBy 3, the row passes because 12 > 10 and 3 != 5.
      _stmt.setInt(_stmt_paramIndex++, clientId)
      _stmt.setInt(_stmt_paramIndex++, clientId)
      _stmt.setInt(_stmt_paramIndex++, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row becomes a new object. If no rows match, the list is empty rather than null.
      while(_resultSet.next()) {
        _result.add(ContentEntryRelatedEntryJoin().apply {
          cerejUid = _resultSet.getLong("cerejUid")
          cerejContentEntryUid = _resultSet.getLong("cerejContentEntryUid")
          cerejRelatedEntryUid = _resultSet.getLong("cerejRelatedEntryUid")
          cerejLastChangedBy = _resultSet.getInt("cerejLastChangedBy")
          relType = _resultSet.getInt("relType")
          // comment is the only column here read as a String, so it can come back null. For SQL
          // NULL the numeric getters give 0.
          comment = _resultSet.getString("comment")
          cerejRelLanguageUid = _resultSet.getLong("cerejRelLanguageUid")
          cerejLocalChangeSeqNum = _resultSet.getLong("cerejLocalChangeSeqNum")
          cerejMasterChangeSeqNum = _resultSet.getLong("cerejMasterChangeSeqNum")
        })
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // The original SQLException is kept as the cause of the RuntimeException.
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
   * The inner query takes at most one join whose cerejRelatedEntryUid equals contentEntryUid, with
   * no ORDER BY to choose among several. The client filter is applied after that LIMIT 1, so if
   * that one row is filtered out the result is null, even when other matching rows would pass.
   */
  override fun findPrimaryByTranslation(contentEntryUid: Long, clientId: Int):
      ContentEntryRelatedEntryJoin? {
    var _stmt_paramIndex = 1
    var _result: ContentEntryRelatedEntryJoin? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryRelatedEntryJoin WHERE cerejRelatedEntryUid = ? LIMIT 1) AS ContentEntryRelatedEntryJoin WHERE (( ? = 0 OR cerejMasterChangeSeqNum > COALESCE((SELECT \n" +
              "MAX(csn) FROM ContentEntryRelatedEntryJoin_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "ContentEntryRelatedEntryJoin.cerejUid \n" +
              "AND rx), 0) \n" +
              "AND cerejLastChangedBy != ?))")
      _stmtToClose = _stmt
      // The entry uid fills the first placeholder and clientId fills the next three, in the same
      // order as the SQL.
      _stmt.setLong(_stmt_paramIndex++, contentEntryUid)
      _stmt.setInt(_stmt_paramIndex++, clientId)
      _stmt.setInt(_stmt_paramIndex++, clientId)
      _stmt.setInt(_stmt_paramIndex++, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Reads at most the first row. With no rows, _result stays null.
      if(_resultSet.next()) {
        _result = ContentEntryRelatedEntryJoin().apply {
          cerejUid = _resultSet.getLong("cerejUid")
          cerejContentEntryUid = _resultSet.getLong("cerejContentEntryUid")
          cerejRelatedEntryUid = _resultSet.getLong("cerejRelatedEntryUid")
          cerejLastChangedBy = _resultSet.getInt("cerejLastChangedBy")
          relType = _resultSet.getInt("relType")
          comment = _resultSet.getString("comment")
          cerejRelLanguageUid = _resultSet.getLong("cerejRelLanguageUid")
          cerejLocalChangeSeqNum = _resultSet.getLong("cerejLocalChangeSeqNum")
          cerejMasterChangeSeqNum = _resultSet.getLong("cerejMasterChangeSeqNum")
        }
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

  override
      /**
       * Selects relType 1 joins whose cerejContentEntryUid is either the given uid or the
       * cerejContentEntryUid of any join that has the given uid as its related entry. A caller can
       * pass the primary entry or one of its related entries and get the same group, ordered by
       * Language.name. A row passes the client filter if either its Language part or its join part
       * passes, and LIMIT and OFFSET apply after that filter.
       */
      fun findAllTranslationsWithContentEntryUid(contentEntryUid: Long, offset: Int, limit: Int, clientId: Int):
      List<ContentEntryRelatedEntryJoinWithLanguage> {
    var _stmt_paramIndex = 1
    val _result = mutableListOf<ContentEntryRelatedEntryJoinWithLanguage>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (\n" +
              "SELECT ContentEntryRelatedEntryJoin.*, Language.* FROM ContentEntryRelatedEntryJoin\n" +
              "        LEFT JOIN Language ON ContentEntryRelatedEntryJoin.cerejRelLanguageUid = Language.langUid\n" +
              "        WHERE (ContentEntryRelatedEntryJoin.cerejContentEntryUid = ?\n" +
              "        OR ContentEntryRelatedEntryJoin.cerejContentEntryUid IN\n" +
              "        (SELECT cerejContentEntryUid FROM ContentEntryRelatedEntryJoin WHERE cerejRelatedEntryUid = ?))\n" +
              "        AND ContentEntryRelatedEntryJoin.relType = 1\n" +
              "        ORDER BY Language.name\n" +
              ") AS ContentEntryRelatedEntryJoinWithLanguage WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \n" +
              "MAX(csn) FROM Language_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "ContentEntryRelatedEntryJoinWithLanguage.langUid \n" +
              "AND rx), 0) \n" +
              "AND langLastChangedBy != ?) OR ( ? = 0 OR cerejMasterChangeSeqNum > COALESCE((SELECT \n" +
              "MAX(csn) FROM ContentEntryRelatedEntryJoin_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "ContentEntryRelatedEntryJoinWithLanguage.cerejUid \n" +
              "AND rx), 0) \n" +
              "AND cerejLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // The uid is bound twice, for the direct match and for the subquery. Next come three
      // clientIds for the Language clause and three for the join clause.
      _stmt.setLong(_stmt_paramIndex++, contentEntryUid)
      _stmt.setLong(_stmt_paramIndex++, contentEntryUid)
      _stmt.setInt(_stmt_paramIndex++, clientId)
      _stmt.setInt(_stmt_paramIndex++, clientId)
      _stmt.setInt(_stmt_paramIndex++, clientId)
      _stmt.setInt(_stmt_paramIndex++, clientId)
      _stmt.setInt(_stmt_paramIndex++, clientId)
      _stmt.setInt(_stmt_paramIndex++, clientId)
      // In the SQL, LIMIT comes before OFFSET, so limit is bound first. For example, offset 20 and
      // limit 10 give the 21st to 30th rows that pass the filter.
      _stmt.setInt(_stmt_paramIndex++, limit)
      _stmt.setInt(_stmt_paramIndex++, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        _result.add(ContentEntryRelatedEntryJoinWithLanguage().apply {
          cerejUid = _resultSet.getLong("cerejUid")
          cerejContentEntryUid = _resultSet.getLong("cerejContentEntryUid")
          cerejRelatedEntryUid = _resultSet.getLong("cerejRelatedEntryUid")
          cerejLastChangedBy = _resultSet.getInt("cerejLastChangedBy")
          relType = _resultSet.getInt("relType")
          comment = _resultSet.getString("comment")
          cerejRelLanguageUid = _resultSet.getLong("cerejRelLanguageUid")
          cerejLocalChangeSeqNum = _resultSet.getLong("cerejLocalChangeSeqNum")
          cerejMasterChangeSeqNum = _resultSet.getLong("cerejMasterChangeSeqNum")
          // wasNull reports only on the most recently read column, so it is checked right after
          // each getter. A count of 9 means all nine Language columns were null.
          var _language_nullFieldCount = 0
          val _tmp_langUid = _resultSet.getLong("langUid")
          if(_resultSet.wasNull()) ++_language_nullFieldCount
          val _tmp_name = _resultSet.getString("name")
          if(_resultSet.wasNull()) ++_language_nullFieldCount
          val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
          if(_resultSet.wasNull()) ++_language_nullFieldCount
          val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
          if(_resultSet.wasNull()) ++_language_nullFieldCount
          val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
          if(_resultSet.wasNull()) ++_language_nullFieldCount
          val _tmp_Language_Type = _resultSet.getString("Language_Type")
          if(_resultSet.wasNull()) ++_language_nullFieldCount
          val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
          if(_resultSet.wasNull()) ++_language_nullFieldCount
          val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
          if(_resultSet.wasNull()) ++_language_nullFieldCount
          val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
          if(_resultSet.wasNull()) ++_language_nullFieldCount
          // The LEFT JOIN leaves every Language column null when there is no match
          if(_language_nullFieldCount < 9){
            // A Language is created and filled only when at least one of its columns is non-null.
            // Any null long or int column is stored as 0.
            if(language == null) {
              language = Language()
            }
            language!!.langUid = _tmp_langUid
            language!!.name = _tmp_name
            language!!.iso_639_1_standard = _tmp_iso_639_1_standard
            language!!.iso_639_2_standard = _tmp_iso_639_2_standard
            language!!.iso_639_3_standard = _tmp_iso_639_3_standard
            language!!.Language_Type = _tmp_Language_Type
            language!!.langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
            language!!.langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
            language!!.langLastChangedBy = _tmp_langLastChangedBy
          }
        })
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Returns the rows already mapped. An empty list means that no row passed the joins and
    // filters on the requested page.
    return _result
  }
}
