package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContentCategory
import com.mineza.lib.db.entities.ContentCategorySchema
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC-backed sync DAO helper: it runs the master and local unsent-change
 * queries and maps the rows to entities.
 */
public class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
  private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperLocal() {
  /**
   * Returns rows of this table that the given client has not yet acknowledged and did not itself
   * last change. The result list is empty when nothing qualifies.
   */
  public override suspend fun _findMasterUnsentContentEntryRelatedEntryJoin(clientId: Int):
      List<ContentEntryRelatedEntryJoin> {
    val _retVal_ = mutableListOf<ContentEntryRelatedEntryJoin>()
    var _con_: Connection? = null
    var _stmt_: PreparedStatement? = null
    var _result_: ResultSet? = null
    try {
      _con_ = _db.openConnection()
      // Because AND binds tighter than OR, this reads as "? = 0" OR (newer than the last
      // acknowledged csn AND not last changed by this client). A clientId of 0 therefore returns
      // every row in the table.
      val _sql_ =
          "SELECT * FROM (SELECT * FROM ContentEntryRelatedEntryJoin) AS ContentEntryRelatedEntryJoin WHERE ((" +
          " ? = 0 OR cerejLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ContentEntryRelatedEntryJoin_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ContentEntryRelatedEntryJoin.cerejUid \n" +
          "AND rx), 0) \n" +
          "AND cerejLastChangedBy != ?))"
      _stmt_ = _con_.prepareStatement(_sql_)
      // Placeholder order must match the SQL. 1 is the "? = 0" test, 2 selects this client's
      // tracking rows, and 3 excludes rows this client last changed itself.
      _stmt_.setInt(1, clientId)
      _stmt_.setInt(2, clientId)
      _stmt_.setInt(3, clientId)
      _result_ = _stmt_.executeQuery()
      while(_result_.next()) {
        val _entity_ = ContentEntryRelatedEntryJoin().apply {
          this.cerejUid = _result_.getLong("cerejUid")
          this.cerejContentEntryUid = _result_.getLong("cerejContentEntryUid")
          this.cerejRelatedEntryUid = _result_.getLong("cerejRelatedEntryUid")
          // JDBC getInt and getLong return 0 for SQL NULL, so a NULL column yields 0 here, not an
          // error. getString returns null.
          this.cerejLastChangedBy = _result_.getInt("cerejLastChangedBy")
          this.relType = _result_.getInt("relType")
          this.comment = _result_.getString("comment")
          this.cerejRelLanguageUid = _result_.getLong("cerejRelLanguageUid")
          this.cerejLocalChangeSeqNum = _result_.getLong("cerejLocalChangeSeqNum")
          this.cerejMasterChangeSeqNum = _result_.getLong("cerejMasterChangeSeqNum")
        }
        _retVal_ += _entity_
      }
    } catch(_exception_: SQLException) {
      _exception_.printStackTrace()
      // Only SQLException is printed and wrapped as an unchecked exception. Any other exception
      // propagates as thrown, and the finally block still closes resources.
      throw RuntimeException(_exception_)
    } finally {
      // Closed in reverse order of opening. Each may still be null if an earlier step threw, for
      // example if openConnection failed.
      _result_?.close()
      _stmt_?.close()
      _con_?.close()
    }
    return _retVal_
  }

  /**
   * Returns up to limit rows that this node changed and has not yet sent to destClientId. The
   * outer filter then applies the same unacknowledged check for clientId as the master query.
   */
  public override suspend fun _findLocalUnsentContentEntryRelatedEntryJoin(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ContentEntryRelatedEntryJoin> {
    val _retVal_ = mutableListOf<ContentEntryRelatedEntryJoin>()
    var _con_: Connection? = null
    var _stmt_: PreparedStatement? = null
    var _result_: ResultSet? = null
    try {
      _con_ = _db.openConnection()
      val _sql_ =
          "SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryRelatedEntryJoin ) AS ContentEntryRelatedEntryJoin WHERE cerejLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryRelatedEntryJoin.cerejLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryRelatedEntryJoin_trk WHERE epk = ContentEntryRelatedEntryJoin.cerejUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntryRelatedEntryJoin WHERE ((" +
          " ? = 0 OR cerejLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ContentEntryRelatedEntryJoin_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ContentEntryRelatedEntryJoin.cerejUid \n" +
          "AND rx), 0) \n" +
          "AND cerejLastChangedBy != ?))"
      _stmt_ = _con_.prepareStatement(_sql_)
      // Placeholder order must match the SQL. 1 is destClientId for the inner tracking lookup, 2
      // is the LIMIT, and 3 to 5 are clientId for the outer filter, in that order.
      _stmt_.setInt(1, destClientId)
      _stmt_.setInt(2, limit)
      _stmt_.setInt(3, clientId)
      _stmt_.setInt(4, clientId)
      _stmt_.setInt(5, clientId)
      _result_ = _stmt_.executeQuery()
      while(_result_.next()) {
        val _entity_ = ContentEntryRelatedEntryJoin().apply {
          this.cerejUid = _result_.getLong("cerejUid")
          this.cerejContentEntryUid = _result_.getLong("cerejContentEntryUid")
          this.cerejRelatedEntryUid = _result_.getLong("cerejRelatedEntryUid")
          this.cerejLastChangedBy = _result_.getInt("cerejLastChangedBy")
          this.relType = _result_.getInt("relType")
          this.comment = _result_.getString("comment")
          this.cerejRelLanguageUid = _result_.getLong("cerejRelLanguageUid")
          this.cerejLocalChangeSeqNum = _result_.getLong("cerejLocalChangeSeqNum")
          this.cerejMasterChangeSeqNum = _result_.getLong("cerejMasterChangeSeqNum")
        }
        _retVal_ += _entity_
      }
    } catch(_exception_: SQLException) {
      _exception_.printStackTrace()
      throw RuntimeException(_exception_)
    } finally {
      _result_?.close()
      _stmt_?.close()
      _con_?.close()
    }
    return _retVal_
  }

  /**
   * Same unacknowledged-row filter as the related-entry join query, keyed on
   * contentCategorySchemaUid and ContentCategorySchema_trk.
   */
  public override suspend fun _findMasterUnsentContentCategorySchema(clientId: Int):
      List<ContentCategorySchema> {
    val _retVal_ = mutableListOf<ContentCategorySchema>()
    var _con_: Connection? = null
    var _stmt_: PreparedStatement? = null
    var _result_: ResultSet? = null
    try {
      _con_ = _db.openConnection()
      val _sql_ =
          "SELECT * FROM (SELECT * FROM ContentCategorySchema) AS ContentCategorySchema WHERE ((" +
          " ? = 0 OR contentCategorySchemaLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ContentCategorySchema_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ContentCategorySchema.contentCategorySchemaUid \n" +
          "AND rx), 0) \n" +
          "AND contentCategorySchemaLastChangedBy != ?))"
      _stmt_ = _con_.prepareStatement(_sql_)
      _stmt_.setInt(1, clientId)
      _stmt_.setInt(2, clientId)
      _stmt_.setInt(3, clientId)
      _result_ = _stmt_.executeQuery()
      while(_result_.next()) {
        val _entity_ = ContentCategorySchema().apply {
          this.contentCategorySchemaUid = _result_.getLong("contentCategorySchemaUid")
          this.schemaName = _result_.getString("schemaName")
          this.schemaUrl = _result_.getString("schemaUrl")
          this.contentCategorySchemaLocalChangeSeqNum =
                  _result_.getLong("contentCategorySchemaLocalChangeSeqNum")
          this.contentCategorySchemaMasterChangeSeqNum =
                  _result_.getLong("contentCategorySchemaMasterChangeSeqNum")
          this.contentCategorySchemaLastChangedBy = _result_.getInt("contentCategorySchemaLastChangedBy")
        }
        _retVal_ += _entity_
      }
    } catch(_exception_: SQLException) {
      _exception_.printStackTrace()
      throw RuntimeException(_exception_)
    } finally {
      _result_?.close()
      _stmt_?.close()
      _con_?.close()
    }
    return _retVal_
  }

  /**
   * Same two-stage query as the related-entry join version. The inner stage applies the
   * destClientId lookup and LIMIT first, then the outer stage filters by clientId.
   */
  public override suspend fun _findLocalUnsentContentCategorySchema(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ContentCategorySchema> {
    val _retVal_ = mutableListOf<ContentCategorySchema>()
    var _con_: Connection? = null
    var _stmt_: PreparedStatement? = null
    var _result_: ResultSet? = null
    try {
      _con_ = _db.openConnection()
      val _sql_ =
          "SELECT * FROM (SELECT * FROM (SELECT * FROM ContentCategorySchema ) AS ContentCategorySchema WHERE contentCategorySchemaLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategorySchema.contentCategorySchemaLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategorySchema_trk WHERE epk = ContentCategorySchema.contentCategorySchemaUid AND clientId = ?), 0)) LIMIT ?) AS ContentCategorySchema WHERE ((" +
          " ? = 0 OR contentCategorySchemaLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ContentCategorySchema_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ContentCategorySchema.contentCategorySchemaUid \n" +
          "AND rx), 0) \n" +
          "AND contentCategorySchemaLastChangedBy != ?))"
      _stmt_ = _con_.prepareStatement(_sql_)
      // Placeholder order: 1 is destClientId, 2 is the LIMIT, and 3 to 5 are clientId.
      _stmt_.setInt(1, destClientId)
      _stmt_.setInt(2, limit)
      _stmt_.setInt(3, clientId)
      _stmt_.setInt(4, clientId)
      _stmt_.setInt(5, clientId)
      _result_ = _stmt_.executeQuery()
      while(_result_.next()) {
        val _entity_ = ContentCategorySchema().apply {
          this.contentCategorySchemaUid = _result_.getLong("contentCategorySchemaUid")
          this.schemaName = _result_.getString("schemaName")
          this.schemaUrl = _result_.getString("schemaUrl")
          this.contentCategorySchemaLocalChangeSeqNum =
                  _result_.getLong("contentCategorySchemaLocalChangeSeqNum")
          this.contentCategorySchemaMasterChangeSeqNum =
                  _result_.getLong("contentCategorySchemaMasterChangeSeqNum")
          this.contentCategorySchemaLastChangedBy = _result_.getInt("contentCategorySchemaLastChangedBy")
        }
        _retVal_ += _entity_
      }
    } catch(_exception_: SQLException) {
      _exception_.printStackTrace()
      throw RuntimeException(_exception_)
    } finally {
      _result_?.close()
      _stmt_?.close()
      _con_?.close()
    }
    return _retVal_
  }

  /**
   * Same unacknowledged-row filter, keyed on contentCategoryUid and ContentCategory_trk. A
   * clientId of 0 returns every row.
   */
  public override suspend fun _findMasterUnsentContentCategory(clientId: Int): List<ContentCategory> {
    val _retVal_ = mutableListOf<ContentCategory>()
    var _con_: Connection? = null
    var _stmt_: PreparedStatement? = null
    var _result_: ResultSet? = null
    try {
      _con_ = _db.openConnection()
      val _sql_ =
          "SELECT * FROM (SELECT * FROM ContentCategory) AS ContentCategory WHERE ((" +
          " ? = 0 OR contentCategoryLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ContentCategory_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ContentCategory.contentCategoryUid \n" +
          "AND rx), 0) \n" +
          "AND contentCategoryLastChangedBy != ?))"
      _stmt_ = _con_.prepareStatement(_sql_)
      _stmt_.setInt(1, clientId)
      _stmt_.setInt(2, clientId)
      _stmt_.setInt(3, clientId)
      _result_ = _stmt_.executeQuery()
      while(_result_.next()) {
        val _entity_ = ContentCategory().apply {
          this.contentCategoryUid = _result_.getLong("contentCategoryUid")
          this.ctnCatContentCategorySchemaUid = _result_.getLong("ctnCatContentCategorySchemaUid")
          this.name = _result_.getString("name")
          this.contentCategoryLocalChangeSeqNum =
                  _result_.getLong("contentCategoryLocalChangeSeqNum")
          this.contentCategoryMasterChangeSeqNum =
                  _result_.getLong("contentCategoryMasterChangeSeqNum")
          this.contentCategoryLastChangedBy = _result_.getInt("contentCategoryLastChangedBy")
        }
        _retVal_ += _entity_
      }
    } catch(_exception_: SQLException) {
      _exception_.printStackTrace()
      throw RuntimeException(_exception_)
    } finally {
      _result_?.close()
      _stmt_?.close()
      _con_?.close()
    }
    return _retVal_
  }

  /**
   * Same two-stage query. LIMIT is applied in the inner stage before the clientId filter, so fewer
   * than limit rows may come back.
   */
  public override suspend fun _findLocalUnsentContentCategory(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ContentCategory> {
    val _retVal_ = mutableListOf<ContentCategory>()
    var _con_: Connection? = null
    var _stmt_: PreparedStatement? = null
    var _result_: ResultSet? = null
    try {
      _con_ = _db.openConnection()
      val _sql_ =
          "SELECT * FROM (SELECT * FROM (SELECT * FROM ContentCategory ) AS ContentCategory WHERE contentCategoryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategory.contentCategoryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategory_trk WHERE epk = ContentCategory.contentCategoryUid AND clientId = ?), 0)) LIMIT ?) AS ContentCategory WHERE ((" +
          " ? = 0 OR contentCategoryLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ContentCategory_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ContentCategory.contentCategoryUid \n" +
          "AND rx), 0) \n" +
          "AND contentCategoryLastChangedBy != ?))"
      _stmt_ = _con_.prepareStatement(_sql_)
      // Placeholder order: 1 is destClientId, 2 is the LIMIT, and 3 to 5 are clientId.
      _stmt_.setInt(1, destClientId)
      _stmt_.setInt(2, limit)
      _stmt_.setInt(3, clientId)
      _stmt_.setInt(4, clientId)
      _stmt_.setInt(5, clientId)
      _result_ = _stmt_.executeQuery()
      while(_result_.next()) {
        val _entity_ = ContentCategory().apply {
          this.contentCategoryUid = _result_.getLong("contentCategoryUid")
          this.ctnCatContentCategorySchemaUid = _result_.getLong("ctnCatContentCategorySchemaUid")
          this.name = _result_.getString("name")
          this.contentCategoryLocalChangeSeqNum =
                  _result_.getLong("contentCategoryLocalChangeSeqNum")
          this.contentCategoryMasterChangeSeqNum =
                  _result_.getLong("contentCategoryMasterChangeSeqNum")
          this.contentCategoryLastChangedBy = _result_.getInt("contentCategoryLastChangedBy")
        }
        _retVal_ += _entity_
      }
    } catch(_exception_: SQLException) {
      _exception_.printStackTrace()
      throw RuntimeException(_exception_)
    } finally {
      _result_?.close()
      _stmt_?.close()
      _con_?.close()
    }
    return _retVal_
  }
}
