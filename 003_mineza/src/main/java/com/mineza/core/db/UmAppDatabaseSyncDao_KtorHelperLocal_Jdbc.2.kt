package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// Runs the local and master unsent-entry queries for content entries, content category joins
// and parent-child joins over JDBC.
public class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
  public override val _db: DoorDatabase,
) : UmAppDatabaseSyncDao_KtorHelperLocal() {
  /**
   * Returns ContentEntry rows changed by this node that destClientId has not yet been sent. The
   * row limit is applied before the clientId filter.
   */
  @Suppress("DEPRECATION")
  public override suspend fun _findLocalUnsentContentEntry(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ContentEntry> {
    var stmtToClose: PreparedStatement? = null
    var conToClose: Connection? = null
    var resultSetToClose: ResultSet? = null
    try {
      val _result = mutableListOf<ContentEntry>()
      try {
        val _con = _db.openConnection()
        conToClose = _con
        // The inner query keeps rows last changed by the SyncNode's nodeClientId whose local
        // change number is above the csn tracked for destClientId. A missing tracker row counts as
        // 0, and LIMIT is applied here. The outer filter runs after the limit, so fewer than limit
        // rows can come back even when more qualify. For example, a row at change number 7 with a
        // tracked csn of 5 passes the inner query. If the highest csn among tracker rows for
        // clientId with rx set is also 7, the outer filter drops it, since 7 > 7 is false.
        val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntry ) AS ContentEntry WHERE contentEntryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntry.contentEntryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntry_trk WHERE epk = ContentEntry.contentEntryUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntry WHERE (( ? = 0 OR contentEntryLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntry_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntry.contentEntryUid \nAND rx), 0) \nAND contentEntryLastChangedBy != ?))")
        stmtToClose = _stmt
        // Placeholder order matters. 1 is the inner tracker client, 2 is the LIMIT, and 3 to 5 all
        // take clientId for the outer filter.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        // When clientId is 0, the "? = 0" test lets through every row the inner query returned.
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        val _resultSet = _stmt.executeQuery()
        resultSetToClose = _resultSet
        while(_resultSet.next()) {
          // For SQL NULL, getInt and getLong give 0 and getBoolean gives false, so a missing value
          // looks the same as a stored zero. getString keeps NULL as null.
          _result += ContentEntry().apply {
              contentEntryUid = _resultSet.getLong("contentEntryUid")
              title = _resultSet.getString("title")
              description = _resultSet.getString("description")
              entryId = _resultSet.getString("entryId")
              author = _resultSet.getString("author")
              publisher = _resultSet.getString("publisher")
              licenseType = _resultSet.getInt("licenseType")
              licenseName = _resultSet.getString("licenseName")
              licenseUrl = _resultSet.getString("licenseUrl")
              sourceUrl = _resultSet.getString("sourceUrl")
              thumbnailUrl = _resultSet.getString("thumbnailUrl")
              lastModified = _resultSet.getLong("lastModified")
              primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
              languageVariantUid = _resultSet.getLong("languageVariantUid")
              contentFlags = _resultSet.getInt("contentFlags")
              leaf = _resultSet.getBoolean("leaf")
              publik = _resultSet.getBoolean("publik")
              ceInactive = _resultSet.getBoolean("ceInactive")
              contentTypeFlag = _resultSet.getInt("contentTypeFlag")
              contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
              contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
              contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
          }
        }
      }catch(_e: SQLException) {
          // The SQLException is printed first, then wrapped so callers get an unchecked exception.
          _e.printStackTrace()
          throw RuntimeException(_e)
      } finally {
        // These close in reverse order of opening. Each reference is set only after its open
        // succeeded, so a failure partway through closes just what was opened.
        if(resultSetToClose != null)resultSetToClose .close()
        if(stmtToClose != null)stmtToClose .close()
        if(conToClose != null)conToClose .close()
      }
      return _result
    }catch(_e: Throwable) {
      // Every failure leaves through rethrow, including the wrapped SQLException.
      throw rethrow<Throwable>(_e)
    }
  }

  /**
   * Unlike the local queries, this has no SyncNode test and no LIMIT. It returns join rows whose
   * change number is above the highest rx csn tracked for clientId and that clientId did not
   * change last. When clientId is 0, it returns every row.
   */
  @Suppress("DEPRECATION")
  public override suspend fun _findMasterUnsentContentEntryContentCategoryJoin(clientId: Int):
      List<ContentEntryContentCategoryJoin> {
    var stmtToClose: PreparedStatement? = null
    var conToClose: Connection? = null
    var resultSetToClose: ResultSet? = null
    try {
      val _result = mutableListOf<ContentEntryContentCategoryJoin>()
      try {
        val _con = _db.openConnection()
        conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryContentCategoryJoin) AS ContentEntryContentCategoryJoin WHERE (( ? = 0 OR ceccjLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryContentCategoryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryContentCategoryJoin.ceccjUid \nAND rx), 0) \nAND ceccjLastChangedBy != ?))")
        stmtToClose = _stmt
        // All three placeholders take clientId: the zero test, the tracker lookup and the
        // last-changed-by exclusion.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        val _resultSet = _stmt.executeQuery()
        resultSetToClose = _resultSet
        while(_resultSet.next()) {
          _result += ContentEntryContentCategoryJoin().apply {
              ceccjUid = _resultSet.getLong("ceccjUid")
              ceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
              ceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
              ceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
              ceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
              ceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
          }
        }
      }catch(_e: SQLException) {
          _e.printStackTrace()
          throw RuntimeException(_e)
      } finally {
        if(resultSetToClose != null)resultSetToClose .close()
        if(stmtToClose != null)stmtToClose .close()
        if(conToClose != null)conToClose .close()
      }
      return _result
    }catch(_e: Throwable) {
      throw rethrow<Throwable>(_e)
    }
  }

  /**
   * Same shape as the local ContentEntry query, over ContentEntryContentCategoryJoin and its
   * tracker table. The limit is likewise applied before the clientId filter.
   */
  @Suppress("DEPRECATION")
  public override suspend fun _findLocalUnsentContentEntryContentCategoryJoin(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ContentEntryContentCategoryJoin> {
    var stmtToClose: PreparedStatement? = null
    var conToClose: Connection? = null
    var resultSetToClose: ResultSet? = null
    try {
      val _result = mutableListOf<ContentEntryContentCategoryJoin>()
      try {
        val _con = _db.openConnection()
        conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryContentCategoryJoin ) AS ContentEntryContentCategoryJoin WHERE ceccjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryContentCategoryJoin.ceccjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryContentCategoryJoin_trk WHERE epk = ContentEntryContentCategoryJoin.ceccjUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntryContentCategoryJoin WHERE (( ? = 0 OR ceccjLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryContentCategoryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryContentCategoryJoin.ceccjUid \nAND rx), 0) \nAND ceccjLastChangedBy != ?))")
        stmtToClose = _stmt
        // The placeholder order follows the ContentEntry query: destClientId, then limit, then
        // clientId three times.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        val _resultSet = _stmt.executeQuery()
        resultSetToClose = _resultSet
        while(_resultSet.next()) {
          _result += ContentEntryContentCategoryJoin().apply {
              ceccjUid = _resultSet.getLong("ceccjUid")
              ceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
              ceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
              ceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
              ceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
              ceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
          }
        }
      }catch(_e: SQLException) {
          _e.printStackTrace()
          throw RuntimeException(_e)
      } finally {
        if(resultSetToClose != null)resultSetToClose .close()
        if(stmtToClose != null)stmtToClose .close()
        if(conToClose != null)conToClose .close()
      }
      return _result
    }catch(_e: Throwable) {
      throw rethrow<Throwable>(_e)
    }
  }

  /**
   * Same as the category join master query, over ContentEntryParentChildJoin. There is no limit,
   * and clientId 0 returns every row.
   */
  @Suppress("DEPRECATION")
  public override suspend fun _findMasterUnsentContentEntryParentChildJoin(clientId: Int):
      List<ContentEntryParentChildJoin> {
    var stmtToClose: PreparedStatement? = null
    var conToClose: Connection? = null
    var resultSetToClose: ResultSet? = null
    try {
      val _result = mutableListOf<ContentEntryParentChildJoin>()
      try {
        val _con = _db.openConnection()
        conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryParentChildJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryParentChildJoin.cepcjUid \nAND rx), 0) \nAND cepcjLastChangedBy != ?))")
        stmtToClose = _stmt
        // All three placeholders take clientId, as in the category join master query.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        val _resultSet = _stmt.executeQuery()
        resultSetToClose = _resultSet
        while(_resultSet.next()) {
          _result += ContentEntryParentChildJoin().apply {
              cepcjUid = _resultSet.getLong("cepcjUid")
              cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
              cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
              cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
              cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
              cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
              childIndex = _resultSet.getInt("childIndex")
          }
        }
      }catch(_e: SQLException) {
          _e.printStackTrace()
          throw RuntimeException(_e)
      } finally {
        if(resultSetToClose != null)resultSetToClose .close()
        if(stmtToClose != null)stmtToClose .close()
        if(conToClose != null)conToClose .close()
      }
      return _result
    }catch(_e: Throwable) {
      throw rethrow<Throwable>(_e)
    }
  }

  /**
   * Same shape as the local ContentEntry query, over ContentEntryParentChildJoin and its tracker
   * table.
   */
  @Suppress("DEPRECATION")
  public override suspend fun _findLocalUnsentContentEntryParentChildJoin(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ContentEntryParentChildJoin> {
    var stmtToClose: PreparedStatement? = null
    var conToClose: Connection? = null
    var resultSetToClose: ResultSet? = null
    try {
      val _result = mutableListOf<ContentEntryParentChildJoin>()
      try {
        val _con = _db.openConnection()
        conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin ) AS ContentEntryParentChildJoin WHERE cepcjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryParentChildJoin.cepcjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryParentChildJoin_trk WHERE epk = ContentEntryParentChildJoin.cepcjUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryParentChildJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryParentChildJoin.cepcjUid \nAND rx), 0) \nAND cepcjLastChangedBy != ?))")
        stmtToClose = _stmt
        // The placeholder order is destClientId, then limit, then clientId three times. Swapping
        // the first two would make LIMIT use destClientId.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        val _resultSet = _stmt.executeQuery()
        resultSetToClose = _resultSet
        while(_resultSet.next()) {
          _result += ContentEntryParentChildJoin().apply {
              cepcjUid = _resultSet.getLong("cepcjUid")
              cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
              cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
              cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
              cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
              cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
              childIndex = _resultSet.getInt("childIndex")
          }
        }
      }catch(_e: SQLException) {
          _e.printStackTrace()
          throw RuntimeException(_e)
      } finally {
        if(resultSetToClose != null)resultSetToClose .close()
        if(stmtToClose != null)stmtToClose .close()
        if(conToClose != null)conToClose .close()
      }
      return _result
    }catch(_e: Throwable) {
      throw rethrow<Throwable>(_e)
    }
  }
}
