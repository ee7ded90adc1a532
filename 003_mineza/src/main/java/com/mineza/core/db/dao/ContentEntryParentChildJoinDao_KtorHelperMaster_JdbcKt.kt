/*
 * Reads ContentEntryParentChildJoin rows, and root ContentEntry rows, over JDBC for one client,
 * keeping only the rows that client still needs. Every method opens its own connection from _db
 * and prepares one SQL statement. It binds the parameters by position, copies each result row
 * column by column into a new entity, and closes the result set, statement and connection in a
 * finally block. Each statement wraps a base selection in a derived table named after its source
 * table, then applies the same change filter. With clientId 0 every row passes; otherwise a row
 * passes only when its master change sequence number is above the highest csn that the matching
 * _trk table holds for that client and row with rx set, and a different client last changed it.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of the Ktor helper queries for ContentEntryParentChildJoin. Each query only
 * returns rows that the given client has not yet received.
 */
class ContentEntryParentChildJoinDao_KtorHelperMaster_JdbcKt(
        public val _db: DoorDatabase
) : ContentEntryParentChildJoinDao_KtorHelperMaster() {
  
  /**
   * Returns joins whose parent and child entries are both public. The LEFT JOINs act like inner
   * joins here: if either entry is missing, its publik is NULL, the WHERE fails and the join is
   * left out.
   */
  override fun publicContentEntryParentChildJoins(clientId: Int): 
      List<ContentEntryParentChildJoin> {
    val _result = mutableListOf<ContentEntryParentChildJoin>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // AND binds tighter than OR, so the filter reads (? = 0) OR (seq > last AND changedBy != ?).
      // Example for clientId 7: the tracker rows for this cepcjUid with rx set hold csn 4 and 5,
      // so last is 5. A row with cepcjMasterChangeSeqNum 6 and cepcjLastChangedBy 3 is returned,
      // but not if cepcjLastChangedBy is 7 or the sequence number is 5. With no tracker rows
      // COALESCE gives 0, so any row with a positive number passes.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT ContentEntryParentChildJoin.* FROM ContentEntryParentChildJoin LEFT JOIN ContentEntry parentEntry ON ContentEntryParentChildJoin.cepcjParentContentEntryUid = parentEntry.contentEntryUid LEFT JOIN ContentEntry childEntry ON ContentEntryParentChildJoin.cepcjChildContentEntryUid = childEntry.contentEntryUid WHERE parentEntry.publik AND childEntry.publik) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryParentChildJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryParentChildJoin.cepcjUid \nAND rx), 0) \nAND cepcjLastChangedBy != ?))")
      // All three placeholders take clientId, in this order: the zero test, the tracker lookup and
      // the last-changed-by check.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      // Columns are read by name from the outer SELECT *. JDBC getLong and getInt give 0 for SQL
      // NULL.
      while(_resultSet.next()) {
        val _entity = ContentEntryParentChildJoin()
        _entity.cepcjUid = _resultSet.getLong("cepcjUid")
        _entity.cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        _entity.cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        _entity.cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        _entity.cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        _entity.cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        _entity.childIndex = _resultSet.getInt("childIndex")
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      // Any SQLException is printed and rethrown unchecked, so callers get a RuntimeException
      // rather than an empty list.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening. The ?. calls cover a failure in openConnection or
      // prepareStatement that happens before the later variables are assigned.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Empty when no row passes the filter.
    return _result
  }
  
  /**
   * Returns every join row with no base condition, so only the client change filter limits the
   * result.
   */
  override fun all(clientId: Int): List<ContentEntryParentChildJoin> {
    val _result = mutableListOf<ContentEntryParentChildJoin>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The inner SELECT * only gives the derived table the name ContentEntryParentChildJoin, so
      // that the correlated tracker subquery can refer to ContentEntryParentChildJoin.cepcjUid.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryParentChildJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryParentChildJoin.cepcjUid \nAND rx), 0) \nAND cepcjLastChangedBy != ?))")
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = ContentEntryParentChildJoin()
        _entity.cepcjUid = _resultSet.getLong("cepcjUid")
        _entity.cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        _entity.cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        _entity.cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        _entity.cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        _entity.cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        _entity.childIndex = _resultSet.getInt("childIndex")
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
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
   * Returns at most one join naming this child entry, or null.
   */
  override fun findParentByChildUuids(childEntryContentUid: Long, clientId: Int): 
      ContentEntryParentChildJoin? {
    var _result: ContentEntryParentChildJoin? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // LIMIT 1 sits inside the derived table, so one candidate row is picked before the change
      // filter runs. If that row is filtered out, the result is null even when another join for
      // the same child would pass.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin WHERE cepcjChildContentEntryUid = ? LIMIT 1) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryParentChildJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryParentChildJoin.cepcjUid \nAND rx), 0) \nAND cepcjLastChangedBy != ?))")
      // Index 1 is the child uid, so the clientId bindings move to indexes 2 to 4.
      _stmt.setLong(1, childEntryContentUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Uses if rather than while, so only the first row is read, in line with the LIMIT 1.
      if(_resultSet.next()) {
        val _entity = ContentEntryParentChildJoin()
        _entity.cepcjUid = _resultSet.getLong("cepcjUid")
        _entity.cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        _entity.cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        _entity.cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        _entity.cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        _entity.cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        _entity.childIndex = _resultSet.getInt("childIndex")
        _result = _entity
      }
    }catch(_e: SQLException) {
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
   * Has the same base condition as findParentByChildUuids but no LIMIT, so it returns every join
   * naming this child that passes the filter, possibly none.
   */
  override fun findListOfParentsByChildUuid(childEntryContentUid: Long, clientId: Int):
      List<ContentEntryParentChildJoin> {
    val _result = mutableListOf<ContentEntryParentChildJoin>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin WHERE cepcjChildContentEntryUid = ?) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryParentChildJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryParentChildJoin.cepcjUid \nAND rx), 0) \nAND cepcjLastChangedBy != ?))")
      _stmt.setLong(1, childEntryContentUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = ContentEntryParentChildJoin()
        _entity.cepcjUid = _resultSet.getLong("cepcjUid")
        _entity.cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        _entity.cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        _entity.cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        _entity.cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        _entity.cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        _entity.childIndex = _resultSet.getInt("childIndex")
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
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
   * Returns the joins whose parent is parentUid, that is the child links of one entry, after the
   * client filter.
   */
  override fun findListOfChildsByParentUuid(parentUid: Long, clientId: Int):
      List<ContentEntryParentChildJoin> {
    val _result = mutableListOf<ContentEntryParentChildJoin>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin WHERE cepcjParentContentEntryUid = ?) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryParentChildJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryParentChildJoin.cepcjUid \nAND rx), 0) \nAND cepcjLastChangedBy != ?))")
      _stmt.setLong(1, parentUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = ContentEntryParentChildJoin()
        _entity.cepcjUid = _resultSet.getLong("cepcjUid")
        _entity.cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        _entity.cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        _entity.cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        _entity.cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        _entity.cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        _entity.childIndex = _resultSet.getInt("childIndex")
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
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
   * Looks up the join for one exact parent and child pair. Returns null when no such join exists
   * or when the one row found fails the client filter.
   */
  override fun findJoinByParentChildUuids(
    parentUid: Long,
    childUid: Long,
    clientId: Int,
  ): ContentEntryParentChildJoin? {
    var _result: ContentEntryParentChildJoin? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin WHERE cepcjParentContentEntryUid = ? AND cepcjChildContentEntryUid = ? LIMIT 1) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryParentChildJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryParentChildJoin.cepcjUid \nAND rx), 0) \nAND cepcjLastChangedBy != ?))")
      // There are five placeholders: parentUid, childUid, then clientId three times.
      _stmt.setLong(1, parentUid)
      _stmt.setLong(2, childUid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val _entity = ContentEntryParentChildJoin()
        _entity.cepcjUid = _resultSet.getLong("cepcjUid")
        _entity.cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        _entity.cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        _entity.cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        _entity.cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        _entity.cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        _entity.childIndex = _resultSet.getInt("childIndex")
        _result = _entity
      }
    }catch(_e: SQLException) {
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
   * Finds root entries: ContentEntry rows that appear as a parent in some join but never as a
   * child. The client filter here uses the ContentEntry columns and ContentEntry_trk, not the join
   * tracker.
   */
  override suspend fun selectTopEntries(clientId: Int): List<ContentEntry> {
    val _result = mutableListOf<ContentEntry>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Example: with joins 1→2 and 2→3, only entry 1 is returned. Entry 2 is a child and entry 3
      // has no children, so both are left out. An entry with no joins at all is also left out.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT ContentEntry.* FROM ContentEntry WHERE NOT EXISTS(SELECT cepcjUid FROM ContentEntryParentChildJoin WHERE cepcjChildContentEntryUid = ContentEntry.contentEntryUid) AND EXISTS(SELECT cepcjUid FROM ContentEntryParentChildJoin WHERE cepcjParentContentEntryUid = ContentEntry.contentEntryUid)) AS ContentEntry WHERE (( ? = 0 OR contentEntryMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntry_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntry.contentEntryUid \nAND rx), 0) \nAND contentEntryLastChangedBy != ?))")
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      // getString gives null for SQL NULL, while getBoolean gives false, so a NULL leaf, publik or
      // ceInactive reads as false.
      while(_resultSet.next()) {
        val _entity = ContentEntry()
        _entity.contentEntryUid = _resultSet.getLong("contentEntryUid")
        _entity.title = _resultSet.getString("title")
        _entity.description = _resultSet.getString("description")
        _entity.entryId = _resultSet.getString("entryId")
        _entity.author = _resultSet.getString("author")
        _entity.publisher = _resultSet.getString("publisher")
        _entity.licenseType = _resultSet.getInt("licenseType")
        _entity.licenseName = _resultSet.getString("licenseName")
        _entity.licenseUrl = _resultSet.getString("licenseUrl")
        _entity.sourceUrl = _resultSet.getString("sourceUrl")
        _entity.thumbnailUrl = _resultSet.getString("thumbnailUrl")
        _entity.lastModified = _resultSet.getLong("lastModified")
        _entity.primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
        _entity.languageVariantUid = _resultSet.getLong("languageVariantUid")
        _entity.contentFlags = _resultSet.getInt("contentFlags")
        _entity.leaf = _resultSet.getBoolean("leaf")
        _entity.publik = _resultSet.getBoolean("publik")
        _entity.ceInactive = _resultSet.getBoolean("ceInactive")
        _entity.contentTypeFlag = _resultSet.getInt("contentTypeFlag")
        _entity.contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
        _entity.contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
        _entity.contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Same cleanup as the other methods. The connection is closed on every path, including when
      // the exception is rethrown.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // The list is returned only when the query completed; it may be empty.
    return _result
  }
}
