package com.mineza.core.db

import com.mineza.door.DoorDatabase

// Runs the sync queries for content entries and their joins over a JDBC connection,
// and maps each result row to an entity.
@Suppress("LocalVariableName", "FunctionName", "unused")
class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
        private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperMaster() {



    /**
     * Finds content entries this node changed that destClientId has not yet received, then drops
     * any that clientId already has. An empty list means nothing qualifies.
     */
    override suspend fun _findLocalUnsentContentEntry(destClientId: Int, limit: Int, clientId: Int) : List<com.mineza.lib.db.entities.ContentEntry> {
          var _result = mutableListOf<com.mineza.lib.db.entities.ContentEntry>()
          var _stmt: java.sql.PreparedStatement? = null
          var _resultSet: java.sql.ResultSet? = null
          var _conn:java.sql.Connection? = null
          try {
              _conn = _db.openConnection()
              // The inner query keeps rows whose local change number is above the csn tracked for
              // the destination. No tracker row counts as 0, so local change 5 with tracked csn 3
              // is picked, and with csn 5 it is not. LIMIT is applied before the outer filter, so
              // fewer than limit rows may come back even when more qualify. If SyncNode has no
              // row, the comparison with NULL is never true and no rows come back.
              var _sql ="""SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntry ) AS ContentEntry WHERE contentEntryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntry.contentEntryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntry_trk WHERE epk = ContentEntry.contentEntryUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntry WHERE (( ? = 0 OR contentEntryMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContentEntry_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntry.contentEntryUid 
AND rx), 0) 
AND contentEntryLastChangedBy != ?))"""
              _stmt = _conn.prepareStatement(_sql)
              var _paramIndex = 1
              // Binding order must follow placeholder order: the inner tracker lookup, then LIMIT,
              // then the three outer placeholders.
              _stmt.setInt(_paramIndex++, destClientId)
              _stmt.setInt(_paramIndex++, limit)
              // clientId fills the "? = 0" switch, the tracker lookup and the last-changed-by
              // exclusion. Since AND binds tighter than OR, a clientId of 0 lets every inner row
              // through.
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _resultSet = _stmt.executeQuery()
              // Primitive getters return 0 or false for SQL NULL, while getString returns null.
              while(_resultSet.next()) {
                  _result.add(com.mineza.lib.db.entities.ContentEntry().apply {
                    this.contentEntryUid = _resultSet.getLong("contentEntryUid")
                    this.title = _resultSet.getString("title")
                    this.description = _resultSet.getString("description")
                    this.entryId = _resultSet.getString("entryId")
                    this.author = _resultSet.getString("author")
                    this.publisher = _resultSet.getString("publisher")
                    this.licenseType = _resultSet.getInt("licenseType")
                    this.licenseName = _resultSet.getString("licenseName")
                    this.licenseUrl = _resultSet.getString("licenseUrl")
                    this.sourceUrl = _resultSet.getString("sourceUrl")
                    this.thumbnailUrl = _resultSet.getString("thumbnailUrl")
                    this.lastModified = _resultSet.getLong("lastModified")
                    this.primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
                    this.languageVariantUid = _resultSet.getLong("languageVariantUid")
                    this.contentFlags = _resultSet.getInt("contentFlags")
                    this.leaf = _resultSet.getBoolean("leaf")
                    this.publik = _resultSet.getBoolean("publik")
                    this.ceInactive = _resultSet.getBoolean("ceInactive")
                    this.contentTypeFlag = _resultSet.getInt("contentTypeFlag")
                    this.contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
                    this.contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
                    this.contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
                })
              }
          }catch(e: java.sql.SQLException) {
              // Callers see a RuntimeException that wraps the SQLException, not the checked
              // exception.
              e.printStackTrace()
              throw RuntimeException(e)
          }finally {
              // Each close is null-checked because openConnection, prepareStatement or
              // executeQuery may have failed before the variable was set.
              _resultSet?.close()
              _stmt?.close()
              _conn?.close()
          }
          return _result
        }

    /**
     * Finds every join row whose master change number is above the highest csn with rx set that is
     * tracked for clientId, skipping rows last changed by clientId. With a clientId of 0, the
     * whole table comes back.
     */
    override suspend fun _findMasterUnsentContentEntryContentCategoryJoin(clientId: Int) : List<com.mineza.lib.db.entities.ContentEntryContentCategoryJoin> {
          var _result = mutableListOf<com.mineza.lib.db.entities.ContentEntryContentCategoryJoin>()
          var _stmt: java.sql.PreparedStatement? = null
          var _resultSet: java.sql.ResultSet? = null
          var _conn:java.sql.Connection? = null
          try {
              _conn = _db.openConnection()
              // Only tracker rows with rx set count toward the MAX. Master change 7 against a max
              // csn of 4 is sent, unless ceccjLastChangedBy equals clientId.
              var _sql ="""SELECT * FROM (SELECT * FROM ContentEntryContentCategoryJoin) AS ContentEntryContentCategoryJoin WHERE (( ? = 0 OR ceccjMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContentEntryContentCategoryJoin_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntryContentCategoryJoin.ceccjUid 
AND rx), 0) 
AND ceccjLastChangedBy != ?))"""
              _stmt = _conn.prepareStatement(_sql)
              var _paramIndex = 1
              // The one clientId fills all three placeholders in order: the 0 switch, the tracker
              // lookup and the exclusion.
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _resultSet = _stmt.executeQuery()
              while(_resultSet.next()) {
                  _result.add(com.mineza.lib.db.entities.ContentEntryContentCategoryJoin().apply {
                    this.ceccjUid = _resultSet.getLong("ceccjUid")
                    this.ceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
                    this.ceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
                    this.ceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
                    this.ceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
                    this.ceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
                })
              }
          }catch(e: java.sql.SQLException) {
              e.printStackTrace()
              throw RuntimeException(e)
          }finally {
              _resultSet?.close()
              _stmt?.close()
              _conn?.close()
          }
          return _result
        }

    /**
     * Same two-stage filter as _findLocalUnsentContentEntry, applied to category joins.
     */
    override suspend fun _findLocalUnsentContentEntryContentCategoryJoin(destClientId: Int, limit: Int, clientId: Int) : List<com.mineza.lib.db.entities.ContentEntryContentCategoryJoin> {
          var _result = mutableListOf<com.mineza.lib.db.entities.ContentEntryContentCategoryJoin>()
          var _stmt: java.sql.PreparedStatement? = null
          var _resultSet: java.sql.ResultSet? = null
          var _conn:java.sql.Connection? = null
          try {
              _conn = _db.openConnection()
              // LIMIT caps the inner set before the outer filter, so the result can be shorter
              // than limit.
              var _sql ="""SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryContentCategoryJoin ) AS ContentEntryContentCategoryJoin WHERE ceccjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryContentCategoryJoin.ceccjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryContentCategoryJoin_trk WHERE epk = ContentEntryContentCategoryJoin.ceccjUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntryContentCategoryJoin WHERE (( ? = 0 OR ceccjMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContentEntryContentCategoryJoin_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntryContentCategoryJoin.ceccjUid 
AND rx), 0) 
AND ceccjLastChangedBy != ?))"""
              _stmt = _conn.prepareStatement(_sql)
              var _paramIndex = 1
              // destClientId and limit must stay first and second to match the inner placeholders.
              _stmt.setInt(_paramIndex++, destClientId)
              _stmt.setInt(_paramIndex++, limit)
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _resultSet = _stmt.executeQuery()
              while(_resultSet.next()) {
                  _result.add(com.mineza.lib.db.entities.ContentEntryContentCategoryJoin().apply {
                    this.ceccjUid = _resultSet.getLong("ceccjUid")
                    this.ceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
                    this.ceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
                    this.ceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
                    this.ceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
                    this.ceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
                })
              }
          }catch(e: java.sql.SQLException) {
              e.printStackTrace()
              throw RuntimeException(e)
          }finally {
              _resultSet?.close()
              _stmt?.close()
              _conn?.close()
          }
          return _result
        }

    /**
     * Same rule as _findMasterUnsentContentEntryContentCategoryJoin, applied to parent-child
     * joins.
     */
    override suspend fun _findMasterUnsentContentEntryParentChildJoin(clientId: Int) : List<com.mineza.lib.db.entities.ContentEntryParentChildJoin> {
          var _result = mutableListOf<com.mineza.lib.db.entities.ContentEntryParentChildJoin>()
          var _stmt: java.sql.PreparedStatement? = null
          var _resultSet: java.sql.ResultSet? = null
          var _conn:java.sql.Connection? = null
          try {
              _conn = _db.openConnection()
              var _sql ="""SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContentEntryParentChildJoin_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntryParentChildJoin.cepcjUid 
AND rx), 0) 
AND cepcjLastChangedBy != ?))"""
              _stmt = _conn.prepareStatement(_sql)
              var _paramIndex = 1
              // clientId is bound three times for the 0 switch, the tracker lookup and the
              // exclusion.
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _resultSet = _stmt.executeQuery()
              while(_resultSet.next()) {
                  _result.add(com.mineza.lib.db.entities.ContentEntryParentChildJoin().apply {
                    this.cepcjUid = _resultSet.getLong("cepcjUid")
                    this.cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
                    this.cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
                    this.cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
                    this.cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
                    this.cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
                    // A NULL childIndex reads as 0.
                    this.childIndex = _resultSet.getInt("childIndex")
                })
              }
          }catch(e: java.sql.SQLException) {
              e.printStackTrace()
              throw RuntimeException(e)
          }finally {
              _resultSet?.close()
              _stmt?.close()
              _conn?.close()
          }
          return _result
        }

    /**
     * Same two-stage filter as _findLocalUnsentContentEntry, applied to parent-child joins.
     */
    override suspend fun _findLocalUnsentContentEntryParentChildJoin(destClientId: Int, limit: Int, clientId: Int) : List<com.mineza.lib.db.entities.ContentEntryParentChildJoin> {
          var _result = mutableListOf<com.mineza.lib.db.entities.ContentEntryParentChildJoin>()
          var _stmt: java.sql.PreparedStatement? = null
          var _resultSet: java.sql.ResultSet? = null
          var _conn:java.sql.Connection? = null
          try {
              _conn = _db.openConnection()
              var _sql ="""SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin ) AS ContentEntryParentChildJoin WHERE cepcjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryParentChildJoin.cepcjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryParentChildJoin_trk WHERE epk = ContentEntryParentChildJoin.cepcjUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContentEntryParentChildJoin_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntryParentChildJoin.cepcjUid 
AND rx), 0) 
AND cepcjLastChangedBy != ?))"""
              _stmt = _conn.prepareStatement(_sql)
              var _paramIndex = 1
              // Placeholder order: destClientId, limit, then clientId three times.
              _stmt.setInt(_paramIndex++, destClientId)
              _stmt.setInt(_paramIndex++, limit)
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _stmt.setInt(_paramIndex++, clientId)
              _resultSet = _stmt.executeQuery()
              while(_resultSet.next()) {
                  _result.add(com.mineza.lib.db.entities.ContentEntryParentChildJoin().apply {
                    this.cepcjUid = _resultSet.getLong("cepcjUid")
                    this.cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
                    this.cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
                    this.cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
                    this.cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
                    this.cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
                    this.childIndex = _resultSet.getInt("childIndex")
                })
              }
          }catch(e: java.sql.SQLException) {
              e.printStackTrace()
              throw RuntimeException(e)
          }finally {
              _resultSet?.close()
              _stmt?.close()
              _conn?.close()
          }
          return _result
        }

}
