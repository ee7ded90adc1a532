/*
 * Reads and writes ContentEntryRelatedEntryJoin and ContentCategorySchema rows and their _trk rows
 * over JDBC connections taken from the DoorDatabase. Four insertion adapters are built in init.
 * Each pairs an INSERT OR REPLACE statement with a bind method that sets parameters in the same
 * order as its column list. The _replace methods pass entity lists to these adapters and then
 * report the changed table through _db.handleTableChanged. Each query method opens its own
 * connection, maps every result row to a new entity by column name, and closes the result set,
 * statement and connection in that order.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.ContentCategorySchema
import com.mineza.lib.db.entities.ContentCategorySchema_trk
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin_trk
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC-backed query and upsert implementations of the sync DAO.
public class UmAppDatabaseSyncDao_JdbcKt(
  private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao() {
  /**
   * Upsert adapter for ContentEntryRelatedEntryJoin. It is assigned once in init and reused by
   * every _replaceContentEntryRelatedEntryJoin call.
   */
  private val _insertAdapterContentEntryRelatedEntryJoin_upsert: EntityInsertionAdapter<ContentEntryRelatedEntryJoin>

  /**
   * Upsert adapter for ContentEntryRelatedEntryJoin_trk rows (epk, clientId, csn, rx). It is used
   * only by _replaceContentEntryRelatedEntryJoin_trk.
   */
  private val _insertAdapterContentEntryRelatedEntryJoin_trk_upsert427522181: EntityInsertionAdapter<ContentEntryRelatedEntryJoin_trk>

  /**
   * Upsert adapter for ContentCategorySchema, used only by _replaceContentCategorySchema.
   */
  private val _insertAdapterContentCategorySchema_upsert: EntityInsertionAdapter<ContentCategorySchema>

  /**
   * Upsert adapter for ContentCategorySchema_trk rows, used only by
   * _replaceContentCategorySchema_trk.
   */
  private val _insertAdapterContentCategorySchema_trk_upsert427522181: EntityInsertionAdapter<ContentCategorySchema_trk>

  /**
   * The four adapter fields are vals with no initializer, so each must be assigned exactly once
   * here before any DAO method runs. In every adapter, bind sets indexes 1..n to match the column
   * order in its makeSql string, so adding or reordering a column means editing both together.
   */
  init {
    this._insertAdapterContentEntryRelatedEntryJoin_upsert =
        object : EntityInsertionAdapter<ContentEntryRelatedEntryJoin>(_db, 2) {
      // INSERT OR REPLACE in SQLite deletes any row that conflicts on a unique key and inserts the
      // new one. Columns are therefore replaced wholesale rather than merged with the existing
      // row.
      protected override fun makeSql(): String =
          "INSERT OR REPLACE INTO `ContentEntryRelatedEntryJoin` (`cerejUid`,`cerejContentEntryUid`,`cerejRelatedEntryUid`,`cerejLastChangedBy`,`relType`,`comment`,`cerejRelLanguageUid`,`cerejLocalChangeSeqNum`,`cerejMasterChangeSeqNum`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Index i binds the i-th column named above. For example, index 5 is relType as an Int and
      // index 6 is comment as a String; shifting one index silently writes a value into the wrong
      // column.
      protected override fun bind(stmt: PreparedStatement,
          entity: ContentEntryRelatedEntryJoin) {
        stmt.setLong(1, entity.cerejUid)
        stmt.setLong(2, entity.cerejContentEntryUid)
        stmt.setLong(3, entity.cerejRelatedEntryUid)
        stmt.setInt(4, entity.cerejLastChangedBy)
        stmt.setInt(5, entity.relType)
        stmt.setString(6, entity.comment)
        stmt.setLong(7, entity.cerejRelLanguageUid)
        stmt.setLong(8, entity.cerejLocalChangeSeqNum)
        stmt.setLong(9, entity.cerejMasterChangeSeqNum)
      }
    }

    this._insertAdapterContentEntryRelatedEntryJoin_trk_upsert427522181 =
        object : EntityInsertionAdapter<ContentEntryRelatedEntryJoin_trk>(_db, 2) {
      // Four placeholders; bind below fills epk, clientId, csn, rx in that order.
      protected override fun makeSql(): String =
          "INSERT OR REPLACE INTO `ContentEntryRelatedEntryJoin_trk` (`epk`,`clientId`,`csn`,`rx`) VALUES (?,?,?,?)"

      // epk and csn are bound as Long, clientId as Int and rx as Boolean, matching the entity's
      // property types.
      protected override fun bind(stmt: PreparedStatement,
          entity: ContentEntryRelatedEntryJoin_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setLong(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
      }
    }

    this._insertAdapterContentCategorySchema_upsert =
        object : EntityInsertionAdapter<ContentCategorySchema>(_db, 2) {
      // Six columns; bind below must keep the same order: uid, schemaName, schemaUrl, local seq,
      // master seq, last-changed-by.
      protected override fun makeSql(): String =
          "INSERT OR REPLACE INTO `ContentCategorySchema` (`contentCategorySchemaUid`,`schemaName`,`schemaUrl`,`contentCategorySchemaLocalChangeSeqNum`,`contentCategorySchemaMasterChangeSeqNum`,`contentCategorySchemaLastChangedBy`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(stmt: PreparedStatement, entity: ContentCategorySchema) {
        stmt.setLong(1, entity.contentCategorySchemaUid)
        stmt.setString(2, entity.schemaName)
        stmt.setString(3, entity.schemaUrl)
        stmt.setLong(4, entity.contentCategorySchemaLocalChangeSeqNum)
        stmt.setLong(5, entity.contentCategorySchemaMasterChangeSeqNum)
        stmt.setInt(6, entity.contentCategorySchemaLastChangedBy)
      }
    }

    this._insertAdapterContentCategorySchema_trk_upsert427522181 =
        object : EntityInsertionAdapter<ContentCategorySchema_trk>(_db, 2) {
      protected override fun makeSql(): String =
          "INSERT OR REPLACE INTO `ContentCategorySchema_trk` (`epk`,`clientId`,`csn`,`rx`) VALUES (?,?,?,?)"

      // Same epk, clientId, csn, rx layout as the ContentEntryRelatedEntryJoin_trk adapter.
      protected override fun bind(stmt: PreparedStatement, entity: ContentCategorySchema_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setLong(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
      }
    }
  }

  /**
   * Returns every ContentEntryRelatedEntryJoin row with no filter and no limit, so the list grows
   * with the table. An empty table gives an empty list.
   */
  @Query(value = "SELECT * FROM ContentEntryRelatedEntryJoin")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentContentEntryRelatedEntryJoin(): List<ContentEntryRelatedEntryJoin> =
    try {
      // Rows are collected here and the list is returned only after the loop finishes. A failure
      // partway through throws, and the partial list is not returned.
      val _result = mutableListOf<ContentEntryRelatedEntryJoin>()
      // Declared as nullable vars outside the inner try so that finally can close whichever
      // resources were opened before a failure.
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("SELECT * FROM ContentEntryRelatedEntryJoin")
        _resultSet = _stmt.executeQuery()
        // Each row becomes a new entity. Columns are read by name, so the column order of SELECT *
        // does not matter, but a column missing from the table makes the getter throw
        // SQLException.
        while(_resultSet.next()) {
          val _entity = ContentEntryRelatedEntryJoin().apply {
            // JDBC getLong and getInt return 0 for SQL NULL, so a NULL numeric column reads back
            // as 0, not null.
            val _tmpCerejUid = _resultSet.getLong("cerejUid")
            this.cerejUid = _tmpCerejUid
            val _tmpCerejContentEntryUid = _resultSet.getLong("cerejContentEntryUid")
            this.cerejContentEntryUid = _tmpCerejContentEntryUid
            val _tmpCerejRelatedEntryUid = _resultSet.getLong("cerejRelatedEntryUid")
            this.cerejRelatedEntryUid = _tmpCerejRelatedEntryUid
            val _tmpCerejLastChangedBy = _resultSet.getInt("cerejLastChangedBy")
            this.cerejLastChangedBy = _tmpCerejLastChangedBy
            val _tmpRelType = _resultSet.getInt("relType")
            this.relType = _tmpRelType
            val _tmpComment = _resultSet.getString("comment")
            this.comment = _tmpComment
            val _tmpCerejRelLanguageUid = _resultSet.getLong("cerejRelLanguageUid")
            this.cerejRelLanguageUid = _tmpCerejRelLanguageUid
            val _tmpCerejLocalChangeSeqNum = _resultSet.getLong("cerejLocalChangeSeqNum")
            this.cerejLocalChangeSeqNum = _tmpCerejLocalChangeSeqNum
            val _tmpCerejMasterChangeSeqNum = _resultSet.getLong("cerejMasterChangeSeqNum")
            this.cerejMasterChangeSeqNum = _tmpCerejMasterChangeSeqNum
          }
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        // Resources are closed in reverse order of opening. Each is null-checked because an
        // exception can occur before it is assigned, e.g. if prepareStatement throws, only _con is
        // non-null.
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      _result
    } catch(_t: Throwable) {
      throw rethrow(_t)
    }

  /**
   * A row qualifies when cerejLastChangedBy equals SyncNode.nodeClientId and its
   * cerejLocalChangeSeqNum is greater than the csn in the _trk row with the same epk and
   * destClientId, or greater than 0 when no such _trk row exists. Example: local seq 15 against
   * csn 12 is returned, against csn 15 it is not, and with no _trk row any seq above 0 is
   * returned. If SyncNode is empty, the comparison is with NULL and no rows match.
   */
  @Query(value = """SELECT * FROM (SELECT * FROM ContentEntryRelatedEntryJoin ) AS ContentEntryRelatedEntryJoin WHERE cerejLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryRelatedEntryJoin.cerejLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryRelatedEntryJoin_trk WHERE epk = ContentEntryRelatedEntryJoin.cerejUid AND clientId = :destClientId), 0)) LIMIT :limit""")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentContentEntryRelatedEntryJoin(destClientId: Int,
      limit: Int): List<ContentEntryRelatedEntryJoin> =
    try {
      val _result = mutableListOf<ContentEntryRelatedEntryJoin>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryRelatedEntryJoin ) AS ContentEntryRelatedEntryJoin WHERE cerejLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryRelatedEntryJoin.cerejLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryRelatedEntryJoin_trk WHERE epk = ContentEntryRelatedEntryJoin.cerejUid AND clientId = ?), 0)) LIMIT ?")
        // Placeholder 1 is clientId = ? inside the COALESCE subquery and placeholder 2 is LIMIT ?,
        // so the order of these two calls must follow the SQL text. In SQLite a negative limit
        // means no cap.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _entity = ContentEntryRelatedEntryJoin().apply {
            val _tmpCerejUid = _resultSet.getLong("cerejUid")
            this.cerejUid = _tmpCerejUid
            val _tmpCerejContentEntryUid = _resultSet.getLong("cerejContentEntryUid")
            this.cerejContentEntryUid = _tmpCerejContentEntryUid
            val _tmpCerejRelatedEntryUid = _resultSet.getLong("cerejRelatedEntryUid")
            this.cerejRelatedEntryUid = _tmpCerejRelatedEntryUid
            val _tmpCerejLastChangedBy = _resultSet.getInt("cerejLastChangedBy")
            this.cerejLastChangedBy = _tmpCerejLastChangedBy
            val _tmpRelType = _resultSet.getInt("relType")
            this.relType = _tmpRelType
            val _tmpComment = _resultSet.getString("comment")
            this.comment = _tmpComment
            val _tmpCerejRelLanguageUid = _resultSet.getLong("cerejRelLanguageUid")
            this.cerejRelLanguageUid = _tmpCerejRelLanguageUid
            val _tmpCerejLocalChangeSeqNum = _resultSet.getLong("cerejLocalChangeSeqNum")
            this.cerejLocalChangeSeqNum = _tmpCerejLocalChangeSeqNum
            val _tmpCerejMasterChangeSeqNum = _resultSet.getLong("cerejMasterChangeSeqNum")
            this.cerejMasterChangeSeqNum = _tmpCerejMasterChangeSeqNum
          }
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      _result
    } catch(_t: Throwable) {
      throw rethrow(_t)
    }

  /**
   * Writes all entities through the shared upsert adapter on a connection from
   * _db.openConnection(). handleTableChanged runs only after insertList returns, so an insert that
   * throws skips the notification.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceContentEntryRelatedEntryJoin(entities: List<ContentEntryRelatedEntryJoin>) {
    // An empty list still reaches insertList, and handleTableChanged is still called afterwards.
    _insertAdapterContentEntryRelatedEntryJoin_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("""ContentEntryRelatedEntryJoin"""))
  }

  /**
   * The PgOnConflict clause updates only csn on an (epk, clientId) conflict. The SQLite statement
   * in this class's adapter is INSERT OR REPLACE, which replaces the whole row.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value =
      "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceContentEntryRelatedEntryJoin_trk(trkEntities: List<ContentEntryRelatedEntryJoin_trk>) {
    // Notification for ContentEntryRelatedEntryJoin_trk follows the insert, as in the entity
    // upsert above.
    _insertAdapterContentEntryRelatedEntryJoin_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("""ContentEntryRelatedEntryJoin_trk"""))
  }

  /**
   * Returns one summary per distinct DeviceSession.dsDeviceId, each with the constant tableId 8.
   * An empty DeviceSession gives an empty list.
   */
  @Query(value = """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 8 AS tableId FROM DeviceSession 
    """)
  /**
   * Not suspend, unlike the other queries here, so the JDBC work runs on the caller's thread. It
   * returns from inside the try rather than as an expression body.
   */
  public override fun _findContentEntryRelatedEntryJoinNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 8 AS tableId FROM DeviceSession")
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _entity = UpdateNotificationSummary().apply {
            // deviceId is read with getInt, so a value outside Int range in dsDeviceId cannot be
            // represented here.
            val _tmpDeviceId = _resultSet.getInt("deviceId")
            this.deviceId = _tmpDeviceId
            val _tmpTableId = _resultSet.getInt("tableId")
            this.tableId = _tmpTableId
          }
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      return _result
    } catch(_t: Throwable) {
      throw rethrow(_t)
    }
  }

  /**
   * Same unfiltered, unlimited read as the ContentEntryRelatedEntryJoin version, over
   * ContentCategorySchema.
   */
  @Query(value = "SELECT * FROM ContentCategorySchema")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentContentCategorySchema(): List<ContentCategorySchema> =
    try {
      val _result = mutableListOf<ContentCategorySchema>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("SELECT * FROM ContentCategorySchema")
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _entity = ContentCategorySchema().apply {
            val _tmpContentCategorySchemaUid = _resultSet.getLong("contentCategorySchemaUid")
            this.contentCategorySchemaUid = _tmpContentCategorySchemaUid
            // schemaName and schemaUrl are read with getString, which returns null for SQL NULL.
            // Unlike the numeric columns, they do not default to a value.
            val _tmpSchemaName = _resultSet.getString("schemaName")
            this.schemaName = _tmpSchemaName
            val _tmpSchemaUrl = _resultSet.getString("schemaUrl")
            this.schemaUrl = _tmpSchemaUrl
            val _tmpContentCategorySchemaLocalChangeSeqNum =
                _resultSet.getLong("contentCategorySchemaLocalChangeSeqNum")
            this.contentCategorySchemaLocalChangeSeqNum = _tmpContentCategorySchemaLocalChangeSeqNum
            val _tmpContentCategorySchemaMasterChangeSeqNum =
                _resultSet.getLong("contentCategorySchemaMasterChangeSeqNum")
            this.contentCategorySchemaMasterChangeSeqNum = _tmpContentCategorySchemaMasterChangeSeqNum
            val _tmpContentCategorySchemaLastChangedBy =
                _resultSet.getInt("contentCategorySchemaLastChangedBy")
            this.contentCategorySchemaLastChangedBy = _tmpContentCategorySchemaLastChangedBy
          }
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      _result
    } catch(_t: Throwable) {
      throw rethrow(_t)
    }

  /**
   * Same selection rule as the ContentEntryRelatedEntryJoin query, keyed on
   * contentCategorySchemaUid. Example: local seq 7 with a _trk csn of 7 for destClientId is
   * skipped, and local seq 8 is returned. With no _trk row for that client, only rows with seq 0
   * or below are skipped.
   */
  @Query(value = """SELECT * FROM (SELECT * FROM ContentCategorySchema ) AS ContentCategorySchema WHERE contentCategorySchemaLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategorySchema.contentCategorySchemaLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategorySchema_trk WHERE epk = ContentCategorySchema.contentCategorySchemaUid AND clientId = :destClientId), 0)) LIMIT :limit""")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentContentCategorySchema(destClientId: Int, limit: Int):
      List<ContentCategorySchema> =
    try {
      val _result = mutableListOf<ContentCategorySchema>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentCategorySchema ) AS ContentCategorySchema WHERE contentCategorySchemaLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategorySchema.contentCategorySchemaLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategorySchema_trk WHERE epk = ContentCategorySchema.contentCategorySchemaUid AND clientId = ?), 0)) LIMIT ?")
        // Binding order follows the SQL text: destClientId for the subquery, then limit.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _entity = ContentCategorySchema().apply {
            val _tmpContentCategorySchemaUid = _resultSet.getLong("contentCategorySchemaUid")
            this.contentCategorySchemaUid = _tmpContentCategorySchemaUid
            val _tmpSchemaName = _resultSet.getString("schemaName")
            this.schemaName = _tmpSchemaName
            val _tmpSchemaUrl = _resultSet.getString("schemaUrl")
            this.schemaUrl = _tmpSchemaUrl
            val _tmpContentCategorySchemaLocalChangeSeqNum =
                _resultSet.getLong("contentCategorySchemaLocalChangeSeqNum")
            this.contentCategorySchemaLocalChangeSeqNum = _tmpContentCategorySchemaLocalChangeSeqNum
            val _tmpContentCategorySchemaMasterChangeSeqNum =
                _resultSet.getLong("contentCategorySchemaMasterChangeSeqNum")
            this.contentCategorySchemaMasterChangeSeqNum = _tmpContentCategorySchemaMasterChangeSeqNum
            val _tmpContentCategorySchemaLastChangedBy =
                _resultSet.getInt("contentCategorySchemaLastChangedBy")
            this.contentCategorySchemaLastChangedBy = _tmpContentCategorySchemaLastChangedBy
          }
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      _result
    } catch(_t: Throwable) {
      throw rethrow(_t)
    }

  /**
   * Upserts the list through the ContentCategorySchema adapter and then notifies about that table.
   * The notification is not reached if insertList throws.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceContentCategorySchema(entities: List<ContentCategorySchema>) {
    _insertAdapterContentCategorySchema_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("""ContentCategorySchema"""))
  }

  /**
   * As with the other _trk upsert, the PgOnConflict clause updates csn alone, while the SQLite
   * statement replaces the whole row.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value =
      "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceContentCategorySchema_trk(trkEntities: List<ContentCategorySchema_trk>) {
    _insertAdapterContentCategorySchema_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("""ContentCategorySchema_trk"""))
  }

  /**
   * Returns one summary per distinct device in DeviceSession, with the constant tableId 2 instead
   * of 8.
   */
  @Query(value = """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 2 AS tableId FROM DeviceSession
    """)
  public override fun _findContentCategorySchemaNotifyOnUpdate_0(): List<UpdateNotificationSummary>
      {
    try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        // The prepared SQL is the @Query text without its surrounding whitespace. The two must be
        // kept in step by hand.
        _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 2 AS tableId FROM DeviceSession")
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _entity = UpdateNotificationSummary().apply {
            val _tmpDeviceId = _resultSet.getInt("deviceId")
            this.deviceId = _tmpDeviceId
            val _tmpTableId = _resultSet.getInt("tableId")
            this.tableId = _tmpTableId
          }
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      // Returns the collected summaries after finally has closed all three resources.
      return _result
    } catch(_t: Throwable) {
      throw rethrow(_t)
    }
  }
}
