/*
 * Reads ContentEntryRelatedEntryJoin rows over JDBC for one client, applying the same
 * change-tracking filter in every query so that, unless clientId is 0, only rows newer than what
 * the client's tracker rows record come back. Each method opens its own connection from _db, binds
 * placeholders by position, copies result columns by name onto new entity objects, and closes the
 * result set, statement and connection in finally, in reverse order of opening. A SQLException is
 * printed and rethrown wrapped in RuntimeException. The methods share no state besides _db, so
 * they can be called in any order.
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
 * Implements the three queries of ContentEntryRelatedEntryJoinDao_KtorHelperLocal against the
 * database held in _db.
 */
public class ContentEntryRelatedEntryJoinDao_KtorHelperLocal_JdbcKt(
  public val _db: DoorDatabase,
) : ContentEntryRelatedEntryJoinDao_KtorHelperLocal() {
  /**
   * Returns the joins whose related entry's ContentEntry row has publik set, filtered for
   * clientId. The outer WHERE parses as "? = 0 OR (seq > tracked AND lastChangedBy != ?)" because
   * AND binds tighter than OR. Example: for clientId 5, a row with cerejLocalChangeSeqNum 12,
   * tracker MAX(csn) 10 and cerejLastChangedBy 3 is returned; it is dropped if cerejLastChangedBy
   * is 5 or the MAX(csn) is 12. With no matching tracker rows, COALESCE gives 0.
   */
  public override fun publicContentEntryRelatedEntryJoins(clientId: Int):
      List<ContentEntryRelatedEntryJoin> {
    val _result = mutableListOf<ContentEntryRelatedEntryJoin>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = this._db.openConnection()
      // Under the LEFT JOIN, a join with no matching ContentEntry has a NULL publik, which the
      // WHERE does not treat as true, so that join is dropped.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT ContentEntryRelatedEntryJoin.* FROM ContentEntryRelatedEntryJoin LEFT JOIN ContentEntry ON ContentEntryRelatedEntryJoin.cerejRelatedEntryUid = ContentEntry.contentEntryUid WHERE ContentEntry.publik) AS ContentEntryRelatedEntryJoin WHERE (( ? = 0 OR cerejLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryRelatedEntryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryRelatedEntryJoin.cerejUid \nAND rx), 0) \nAND cerejLastChangedBy != ?))")
      // All three placeholders take clientId: the zero test, the tracker lookup and the
      // last-changed-by exclusion.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // getLong and getInt return 0 for SQL NULL, so a null numeric column becomes 0 on the
        // entity, while getString keeps null.
        val _tmp_cerejUid = _resultSet.getLong("cerejUid")
        val _tmp_cerejContentEntryUid = _resultSet.getLong("cerejContentEntryUid")
        val _tmp_cerejRelatedEntryUid = _resultSet.getLong("cerejRelatedEntryUid")
        val _tmp_cerejLastChangedBy = _resultSet.getInt("cerejLastChangedBy")
        val _tmp_relType = _resultSet.getInt("relType")
        val _tmp_comment = _resultSet.getString("comment")
        val _tmp_cerejRelLanguageUid = _resultSet.getLong("cerejRelLanguageUid")
        val _tmp_cerejLocalChangeSeqNum = _resultSet.getLong("cerejLocalChangeSeqNum")
        val _tmp_cerejMasterChangeSeqNum = _resultSet.getLong("cerejMasterChangeSeqNum")
        val _entity = ContentEntryRelatedEntryJoin()
        _entity.cerejUid = _tmp_cerejUid
        _entity.cerejContentEntryUid = _tmp_cerejContentEntryUid
        _entity.cerejRelatedEntryUid = _tmp_cerejRelatedEntryUid
        _entity.cerejLastChangedBy = _tmp_cerejLastChangedBy
        _entity.relType = _tmp_relType
        _entity.comment = _tmp_comment
        _entity.cerejRelLanguageUid = _tmp_cerejRelLanguageUid
        _entity.cerejLocalChangeSeqNum = _tmp_cerejLocalChangeSeqNum
        _entity.cerejMasterChangeSeqNum = _tmp_cerejMasterChangeSeqNum
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // Only SQLException is wrapped here; other exceptions propagate unchanged, but finally still
      // closes what was opened.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Null-safe calls skip resources that were never opened because an earlier step threw.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Takes the first join whose cerejRelatedEntryUid equals contentEntryUid and applies the client
   * filter, returning null when no row exists or that row is filtered out.
   */
  public override
      fun findPrimaryByTranslation(contentEntryUid: Long, clientId: Int): ContentEntryRelatedEntryJoin?
      {
    var _result: ContentEntryRelatedEntryJoin? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = this._db.openConnection()
      // LIMIT 1 sits inside the subquery, before the client filter, so only one candidate is ever
      // tested. If it fails the filter, the result is null even when another matching join would
      // pass.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryRelatedEntryJoin WHERE cerejRelatedEntryUid = ? LIMIT 1) AS ContentEntryRelatedEntryJoin WHERE (( ? = 0 OR cerejLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryRelatedEntryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryRelatedEntryJoin.cerejUid \nAND rx), 0) \nAND cerejLastChangedBy != ?))")
      // Placeholder 1 is the entry uid; placeholders 2 to 4 all take clientId.
      _stmt.setLong(1, contentEntryUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // An if suffices here because the subquery yields at most one row.
      if(_resultSet.next()) {
        val _tmp_cerejUid = _resultSet.getLong("cerejUid")
        val _tmp_cerejContentEntryUid = _resultSet.getLong("cerejContentEntryUid")
        val _tmp_cerejRelatedEntryUid = _resultSet.getLong("cerejRelatedEntryUid")
        val _tmp_cerejLastChangedBy = _resultSet.getInt("cerejLastChangedBy")
        val _tmp_relType = _resultSet.getInt("relType")
        val _tmp_comment = _resultSet.getString("comment")
        val _tmp_cerejRelLanguageUid = _resultSet.getLong("cerejRelLanguageUid")
        val _tmp_cerejLocalChangeSeqNum = _resultSet.getLong("cerejLocalChangeSeqNum")
        val _tmp_cerejMasterChangeSeqNum = _resultSet.getLong("cerejMasterChangeSeqNum")
        val _entity = ContentEntryRelatedEntryJoin()
        _entity.cerejUid = _tmp_cerejUid
        _entity.cerejContentEntryUid = _tmp_cerejContentEntryUid
        _entity.cerejRelatedEntryUid = _tmp_cerejRelatedEntryUid
        _entity.cerejLastChangedBy = _tmp_cerejLastChangedBy
        _entity.relType = _tmp_relType
        _entity.comment = _tmp_comment
        _entity.cerejRelLanguageUid = _tmp_cerejRelLanguageUid
        _entity.cerejLocalChangeSeqNum = _tmp_cerejLocalChangeSeqNum
        _entity.cerejMasterChangeSeqNum = _tmp_cerejMasterChangeSeqNum
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns the relType 1 joins for contentEntryUid and for its siblings, each with its Language
   * attached when one matches, paged by limit and offset.
   */
  public override
      fun findAllTranslationsWithContentEntryUid(
    contentEntryUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<ContentEntryRelatedEntryJoinWithLanguage> {
    val _result = mutableListOf<ContentEntryRelatedEntryJoinWithLanguage>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = this._db.openConnection()
      // Sibling example: if a join has content entry A and related entry B, calling with B finds A
      // in the IN subquery, so all of A's relType 1 joins are included. A row passes the outer
      // filter if either its Language part or its join part passes. When no Language row matched,
      // langLocalChangeSeqNum is NULL, so that branch fails unless clientId is 0, and the join
      // branch decides.
      _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT ContentEntryRelatedEntryJoin.*, Language.* FROM ContentEntryRelatedEntryJoin\n        LEFT JOIN Language ON ContentEntryRelatedEntryJoin.cerejRelLanguageUid = Language.langUid\n        WHERE (ContentEntryRelatedEntryJoin.cerejContentEntryUid = ?\n        OR ContentEntryRelatedEntryJoin.cerejContentEntryUid IN\n        (SELECT cerejContentEntryUid FROM ContentEntryRelatedEntryJoin WHERE cerejRelatedEntryUid = ?))\n        AND ContentEntryRelatedEntryJoin.relType = 1\n        ORDER BY Language.name\n) AS ContentEntryRelatedEntryJoinWithLanguage WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryRelatedEntryJoinWithLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?) OR ( ? = 0 OR cerejLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryRelatedEntryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryRelatedEntryJoinWithLanguage.cerejUid \nAND rx), 0) \nAND cerejLastChangedBy != ?)) LIMIT ? OFFSET ?")
      // The entry uid fills placeholders 1 and 2; clientId fills 3 to 5 for the Language filter
      // and 6 to 8 for the join filter.
      _stmt.setLong(1, contentEntryUid)
      _stmt.setLong(2, contentEntryUid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      // The SQL reads "LIMIT ? OFFSET ?", so limit goes to 9 and offset to 10. Swapping them would
      // change which page is returned.
      _stmt.setInt(9, limit)
      _stmt.setInt(10, offset)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_cerejUid = _resultSet.getLong("cerejUid")
        val _tmp_cerejContentEntryUid = _resultSet.getLong("cerejContentEntryUid")
        val _tmp_cerejRelatedEntryUid = _resultSet.getLong("cerejRelatedEntryUid")
        val _tmp_cerejLastChangedBy = _resultSet.getInt("cerejLastChangedBy")
        val _tmp_relType = _resultSet.getInt("relType")
        val _tmp_comment = _resultSet.getString("comment")
        val _tmp_cerejRelLanguageUid = _resultSet.getLong("cerejRelLanguageUid")
        val _tmp_cerejLocalChangeSeqNum = _resultSet.getLong("cerejLocalChangeSeqNum")
        val _tmp_cerejMasterChangeSeqNum = _resultSet.getLong("cerejMasterChangeSeqNum")
        val _entity = ContentEntryRelatedEntryJoinWithLanguage()
        _entity.cerejUid = _tmp_cerejUid
        _entity.cerejContentEntryUid = _tmp_cerejContentEntryUid
        _entity.cerejRelatedEntryUid = _tmp_cerejRelatedEntryUid
        _entity.cerejLastChangedBy = _tmp_cerejLastChangedBy
        _entity.relType = _tmp_relType
        _entity.comment = _tmp_comment
        _entity.cerejRelLanguageUid = _tmp_cerejRelLanguageUid
        _entity.cerejLocalChangeSeqNum = _tmp_cerejLocalChangeSeqNum
        _entity.cerejMasterChangeSeqNum = _tmp_cerejMasterChangeSeqNum
        // Each of the nine Language columns that reads as SQL NULL raises this count. wasNull must
        // be checked right after each getter, because it reports only on the last column read.
        var _language_nullFieldCount = 0
        val _tmp_langUid = _resultSet.getLong("langUid")
        if (_resultSet.wasNull()) {
          _language_nullFieldCount++
        }
        val _tmp_name = _resultSet.getString("name")
        if (_resultSet.wasNull()) {
          _language_nullFieldCount++
        }
        val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        if (_resultSet.wasNull()) {
          _language_nullFieldCount++
        }
        val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        if (_resultSet.wasNull()) {
          _language_nullFieldCount++
        }
        val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        if (_resultSet.wasNull()) {
          _language_nullFieldCount++
        }
        val _tmp_Language_Type = _resultSet.getString("Language_Type")
        if (_resultSet.wasNull()) {
          _language_nullFieldCount++
        }
        val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        if (_resultSet.wasNull()) {
          _language_nullFieldCount++
        }
        val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        if (_resultSet.wasNull()) {
          _language_nullFieldCount++
        }
        val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        if (_resultSet.wasNull()) {
          _language_nullFieldCount++
        }
        // Only when all nine columns are NULL, as after a LEFT JOIN finds no Language, does
        // language stay unset. Example: a Language row with only its name NULL gives a count of 1,
        // so the object is still filled.
        if(_language_nullFieldCount < 9) {
          if(_entity.language == null) {
            _entity.language = Language()
          }
          // Numeric Language columns that were NULL are copied here as 0, as read by getLong and
          // getInt.
          _entity.language!!.langUid = _tmp_langUid
          _entity.language!!.name = _tmp_name
          _entity.language!!.iso_639_1_standard = _tmp_iso_639_1_standard
          _entity.language!!.iso_639_2_standard = _tmp_iso_639_2_standard
          _entity.language!!.iso_639_3_standard = _tmp_iso_639_3_standard
          _entity.language!!.Language_Type = _tmp_Language_Type
          _entity.language!!.langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
          _entity.language!!.langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
          _entity.language!!.langLastChangedBy = _tmp_langLastChangedBy
        }
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
