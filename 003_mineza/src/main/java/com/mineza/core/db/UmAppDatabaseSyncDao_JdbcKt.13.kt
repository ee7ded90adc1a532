/*
 * Reads and writes ContentCategory and Language rows, plus their _trk tracking rows, over plain
 * JDBC for a sync DAO. Each find method opens a connection from _db and runs one SQL statement. It
 * copies every result row, column by column, into a new entity and closes the result set,
 * statement and connection in finally. Each replace method hands its list to an
 * EntityInsertionAdapter held in a field, then reports the touched table to
 * _db.handleTableChanged. The local-unsent queries compare each row's local change sequence number
 * with the csn stored in the matching _trk table for a destination client, so csn values written
 * through the _trk replace methods change what those queries return next.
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
import com.mineza.lib.db.entities.ContentCategory
import com.mineza.lib.db.entities.ContentCategory_trk
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.Language_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of [UmAppDatabaseSyncDao].
 */
public class UmAppDatabaseSyncDao_JdbcKt : UmAppDatabaseSyncDao() {
  /**
   * Upsert adapter for ContentCategory. The SQL has 12 placeholders, six in VALUES and six in the
   * DO UPDATE SET list, so bind writes each of the six fields twice, and a conflict on
   * contentCategoryUid overwrites every column with the incoming values.
   */
  private val _insertAdapterContentCategory_upsert: EntityInsertionAdapter<ContentCategory>
  = object : EntityInsertionAdapter<ContentCategory>("UPSERT INTO ContentCategory(contentCategoryUid, ctnCatContentCategorySchemaUid, name, contentCategoryLocalChangeSeqNum, contentCategoryMasterChangeSeqNum, contentCategoryLastChangedBy) VALUES (?,?,?,?,?,?) ON CONFLICT (contentCategoryUid) DO UPDATE SET contentCategoryUid = ?, ctnCatContentCategorySchemaUid = ?, name = ?, contentCategoryLocalChangeSeqNum = ?, contentCategoryMasterChangeSeqNum = ?, contentCategoryLastChangedBy = ?") {
      protected override fun bind(stmt: PreparedStatement, entity: ContentCategory) {
        stmt.setLong(1, entity.contentCategoryUid)
        stmt.setLong(2, entity.ctnCatContentCategorySchemaUid)
        stmt.setString(3, entity.name)
        stmt.setLong(4, entity.contentCategoryLocalChangeSeqNum)
        stmt.setLong(5, entity.contentCategoryMasterChangeSeqNum)
        stmt.setInt(6, entity.contentCategoryLastChangedBy)
        // Indexes 7 to 12 feed the DO UPDATE SET list in the same column order as 1 to 6, so a new
        // column must be added to both halves, with the later indexes shifted.
        stmt.setLong(7, entity.contentCategoryUid)
        stmt.setLong(8, entity.ctnCatContentCategorySchemaUid)
        stmt.setString(9, entity.name)
        stmt.setLong(10, entity.contentCategoryLocalChangeSeqNum)
        stmt.setLong(11, entity.contentCategoryMasterChangeSeqNum)
        stmt.setInt(12, entity.contentCategoryLastChangedBy)
      }
    }

  /**
   * Tracker upsert keyed on (epk, clientId). On conflict only csn takes the incoming value through
   * excluded.csn, so rx, rxOrigin, reqId and ts keep the stored row's values. There are seven
   * placeholders and each is bound once.
   */
  private val _insertAdapterContentCategory_trk_upsert427522181:
      EntityInsertionAdapter<ContentCategory_trk>
  = object : EntityInsertionAdapter<ContentCategory_trk>("UPSERT INTO ContentCategory_trk(epk, clientId, csn, rx, rxOrigin, reqId, ts) VALUES (?,?,?,?,?,?,?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn") {
      protected override fun bind(stmt: PreparedStatement, entity: ContentCategory_trk) {
        var _tmpVal: Boolean
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        _tmpVal = entity.rx
        // rx is bound as a JDBC boolean parameter.
        stmt.setBoolean(4, _tmpVal)
        stmt.setInt(5, entity.rxOrigin)
        stmt.setInt(6, entity.reqId)
        stmt.setInt(7, entity.ts)
      }
    }

  /**
   * Language upsert with 18 placeholders. Indexes 1 to 9 serve the insert, and 10 to 18 repeat the
   * same nine fields for the DO UPDATE SET that runs on a langUid conflict.
   */
  private val _insertAdapterLanguage_upsert: EntityInsertionAdapter<Language> = object :
      EntityInsertionAdapter<Language>("UPSERT INTO Language(langUid, name, iso_639_1_standard, iso_639_2_standard, iso_639_3_standard, Language_Type, langLocalChangeSeqNum, langMasterChangeSeqNum, langLastChangedBy) VALUES (?,?,?,?,?,?,?,?,?) ON CONFLICT (langUid) DO UPDATE SET langUid = ?, name = ?, iso_639_1_standard = ?, iso_639_2_standard = ?, iso_639_3_standard = ?, Language_Type = ?, langLocalChangeSeqNum = ?, langMasterChangeSeqNum = ?, langLastChangedBy = ?") {
      protected override fun bind(stmt: PreparedStatement, entity: Language) {
        stmt.setLong(1, entity.langUid)
        stmt.setString(2, entity.name)
        stmt.setString(3, entity.iso_639_1_standard)
        stmt.setString(4, entity.iso_639_2_standard)
        stmt.setString(5, entity.iso_639_3_standard)
        // The Kotlin property language_Type maps to the column Language_Type.
        stmt.setString(6, entity.language_Type)
        stmt.setLong(7, entity.langLocalChangeSeqNum)
        stmt.setLong(8, entity.langMasterChangeSeqNum)
        stmt.setInt(9, entity.langLastChangedBy)
        stmt.setLong(10, entity.langUid)
        stmt.setString(11, entity.name)
        stmt.setString(12, entity.iso_639_1_standard)
        stmt.setString(13, entity.iso_639_2_standard)
        stmt.setString(14, entity.iso_639_3_standard)
        stmt.setString(15, entity.language_Type)
        stmt.setLong(16, entity.langLocalChangeSeqNum)
        stmt.setLong(17, entity.langMasterChangeSeqNum)
        stmt.setInt(18, entity.langLastChangedBy)
      }
    }

  /**
   * Same shape as the ContentCategory_trk adapter: on an (epk, clientId) conflict only csn is
   * replaced, and the other tracker columns stay as stored.
   */
  private val _insertAdapterLanguage_trk_upsert427522181: EntityInsertionAdapter<Language_trk> =
      object : EntityInsertionAdapter<Language_trk>("UPSERT INTO Language_trk(epk, clientId, csn, rx, rxOrigin, reqId, ts) VALUES (?,?,?,?,?,?,?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn") {
      protected override fun bind(stmt: PreparedStatement, entity: Language_trk) {
        var _tmpVal: Boolean
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        _tmpVal = entity.rx
        stmt.setBoolean(4, _tmpVal)
        stmt.setInt(5, entity.rxOrigin)
        stmt.setInt(6, entity.reqId)
        stmt.setInt(7, entity.ts)
      }
    }

  /**
   * Every query and insert in this class opens its connection through this database.
   */
  private val _db: DoorDatabase

  @Query(value =
      "SELECT * FROM ContentCategory")
  @Repository(methodType = 2)
  public override suspend
      /**
       * Returns every ContentCategory row, with no filter on SyncNode or the tracker table.
       */
      fun _findMasterUnsentContentCategory(): List<ContentCategory> = try {
      val _result = mutableListOf<ContentCategory>()
      var _tmpVal_0: Boolean
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        val _sql = "SELECT * FROM ContentCategory"
        _con = _db.openConnection()
        // The statement is prepared before anything is bound; this query has no parameters.
        _stmt = _con!!.prepareStatement(_sql)
        _resultSet = _stmt!!.executeQuery()

        while(_resultSet!!.next()) {
          val _entity = ContentCategory()
           // For SQL NULL, JDBC getLong and getInt yield 0, while getString yields null, so name
           // is the only field here that can come back null.
           _entity.contentCategoryUid = _resultSet!!.getLong("contentCategoryUid")
          _entity.ctnCatContentCategorySchemaUid = _resultSet!!.getLong("ctnCatContentCategorySchemaUid")
          _entity.name = _resultSet!!.getString("name")
          _entity.contentCategoryLocalChangeSeqNum =
              _resultSet!!.getLong("contentCategoryLocalChangeSeqNum")
          _entity.contentCategoryMasterChangeSeqNum =
              _resultSet!!.getLong("contentCategoryMasterChangeSeqNum")
          _entity.contentCategoryLastChangedBy = _resultSet!!.getInt("contentCategoryLastChangedBy")
          _result.add(_entity)
        }
      } catch(_exception: SQLException) {
        _exception.printStackTrace()
        throw RuntimeException(_exception)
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
      // The list becomes the result only after finally has closed everything, so the returned
      // entities hold plain copied values.
      _result
    } catch(_exception: Throwable) {
      throw rethrow(_exception)
    }

  @Query(value =
      "SELECT * FROM (SELECT * FROM ContentCategory ) AS ContentCategory WHERE contentCategoryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategory.contentCategoryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategory_trk WHERE epk = ContentCategory.contentCategoryUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend
      /**
       * Selects rows whose last changer equals SyncNode's nodeClientId and whose local sequence
       * number exceeds the csn tracked for destClientId, or 0 when no tracker row exists. Example:
       * a seq num of 5 against csn 3 is returned, and 5 against a missing tracker row is returned
       * too. If SyncNode has no row, the equality compares with NULL and nothing matches. At most
       * limit rows come back.
       */
      fun _findLocalUnsentContentCategory(destClientId: Int, limit: Int): List<ContentCategory> =
      try {
      val _result = mutableListOf<ContentCategory>()
      var _tmpVal_0: Boolean
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        val _sql = "SELECT * FROM (SELECT * FROM ContentCategory ) AS ContentCategory WHERE contentCategoryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategory.contentCategoryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategory_trk WHERE epk = ContentCategory.contentCategoryUid AND clientId = ?), 0)) LIMIT ?"
        _con = _db.openConnection()
        _stmt = _con!!.prepareStatement(_sql)
        // Parameter 1 fills the clientId placeholder inside the COALESCE subquery and parameter 2
        // fills LIMIT, matching their order in _sql.
        _stmt!!.setInt(1 /* index */, destClientId)
        _stmt!!.setInt(2 /* index */, limit)
        _resultSet = _stmt!!.executeQuery()

        while(_resultSet!!.next()) {
          val _entity = ContentCategory()
           _entity.contentCategoryUid = _resultSet!!.getLong("contentCategoryUid")
          _entity.ctnCatContentCategorySchemaUid = _resultSet!!.getLong("ctnCatContentCategorySchemaUid")
          _entity.name = _resultSet!!.getString("name")
          _entity.contentCategoryLocalChangeSeqNum =
              _resultSet!!.getLong("contentCategoryLocalChangeSeqNum")
          _entity.contentCategoryMasterChangeSeqNum =
              _resultSet!!.getLong("contentCategoryMasterChangeSeqNum")
          _entity.contentCategoryLastChangedBy = _resultSet!!.getInt("contentCategoryLastChangedBy")
          _result.add(_entity)
        }
      } catch(_exception: SQLException) {
        _exception.printStackTrace()
        throw RuntimeException(_exception)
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
    } catch(_exception: Throwable) {
      throw rethrow(_exception)
    }

  /**
   * Upserts the whole list through the ContentCategory adapter, so existing uids are overwritten
   * rather than rejected.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceContentCategory(entities: List<ContentCategory>): Unit {
    val _con = _db.openConnection()
    _insertAdapterContentCategory_upsert.insertList(entities, _con)
    // Runs only after insertList returns. If the insert throws, no table change is reported.
    _db.handleTableChanged(listOf("ContentCategory"))
  }

  /**
   * A csn written here raises the threshold that _findLocalUnsentContentCategory uses for that
   * clientId and epk. For example, after csn 5 is stored, a row with local seq num 5 is no longer
   * returned, but one with 6 is.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceContentCategory_trk(trkEntities: List<ContentCategory_trk>): Unit {
    val _con = _db.openConnection()
    _insertAdapterContentCategory_trk_upsert427522181.insertList(trkEntities, _con)
    _db.handleTableChanged(listOf("ContentCategory_trk"))
  }

  @Query(value =
      "\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 1 AS tableId FROM DeviceSession\n    ")
  public override
      /**
       * Unlike the other methods, this one is not suspend. It yields one summary per distinct
       * dsDeviceId in DeviceSession, each tagged with the constant tableId 1, and an empty
       * DeviceSession yields an empty list.
       */
      fun _findContentCategoryNotifyOnUpdate_0(): List<UpdateNotificationSummary> = try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _tmpVal_0: Boolean
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        val _sql = "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 1 AS tableId FROM DeviceSession"
        _con = _db.openConnection()
        _stmt = _con!!.prepareStatement(_sql)
        _resultSet = _stmt!!.executeQuery()

        while(_resultSet!!.next()) {
          val _entity = UpdateNotificationSummary()
           // Both values are read by their SQL aliases, deviceId and tableId, rather than by table
           // column names.
           _entity.deviceId = _resultSet!!.getInt("deviceId")
          _entity.tableId = _resultSet!!.getInt("tableId")
          _result.add(_entity)
        }
      } catch(_exception: SQLException) {
        _exception.printStackTrace()
        throw RuntimeException(_exception)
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
    } catch(_exception: Throwable) {
      throw rethrow(_exception)
    }

  @Query(value =
      "SELECT * FROM Language")
  @Repository(methodType = 2)
  public override suspend fun _findMasterUnsentLanguage(): List<Language> = try {
      val _result = mutableListOf<Language>()
      var _tmpVal_0: Boolean
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        val _sql = "SELECT * FROM Language"
        _con = _db.openConnection()
        _stmt = _con!!.prepareStatement(_sql)
        _resultSet = _stmt!!.executeQuery()

        while(_resultSet!!.next()) {
          val _entity = Language()
           _entity.langUid = _resultSet!!.getLong("langUid")
          _entity.name = _resultSet!!.getString("name")
          _entity.iso_639_1_standard = _resultSet!!.getString("iso_639_1_standard")
          _entity.iso_639_2_standard = _resultSet!!.getString("iso_639_2_standard")
          _entity.iso_639_3_standard = _resultSet!!.getString("iso_639_3_standard")
          // The column Language_Type is read into the language_Type property.
          _entity.language_Type = _resultSet!!.getString("Language_Type")
          _entity.langLocalChangeSeqNum = _resultSet!!.getLong("langLocalChangeSeqNum")
          _entity.langMasterChangeSeqNum = _resultSet!!.getLong("langMasterChangeSeqNum")
          _entity.langLastChangedBy = _resultSet!!.getInt("langLastChangedBy")
          _result.add(_entity)
        }
      } catch(_exception: SQLException) {
        _exception.printStackTrace()
        throw RuntimeException(_exception)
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
    } catch(_exception: Throwable) {
      throw rethrow(_exception)
    }

  @Query(value =
      "SELECT * FROM (SELECT * FROM Language ) AS Language WHERE langLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Language.langLocalChangeSeqNum > COALESCE((SELECT csn FROM Language_trk WHERE epk = Language.langUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend
      /**
       * Applies the same rule as _findLocalUnsentContentCategory, keyed by langUid: the row must
       * be last changed by SyncNode's nodeClientId, and langLocalChangeSeqNum must exceed the
       * Language_trk csn for destClientId, with 0 used when no tracker row exists. The LIMIT caps
       * the count.
       */
      fun _findLocalUnsentLanguage(destClientId: Int, limit: Int): List<Language> = try {
      val _result = mutableListOf<Language>()
      var _tmpVal_0: Boolean
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        val _sql = "SELECT * FROM (SELECT * FROM Language ) AS Language WHERE langLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Language.langLocalChangeSeqNum > COALESCE((SELECT csn FROM Language_trk WHERE epk = Language.langUid AND clientId = ?), 0)) LIMIT ?"
        _con = _db.openConnection()
        _stmt = _con!!.prepareStatement(_sql)
        // The binding order follows the placeholders: destClientId for the subquery, then limit.
        _stmt!!.setInt(1 /* index */, destClientId)
        _stmt!!.setInt(2 /* index */, limit)
        _resultSet = _stmt!!.executeQuery()

        while(_resultSet!!.next()) {
          val _entity = Language()
           _entity.langUid = _resultSet!!.getLong("langUid")
          _entity.name = _resultSet!!.getString("name")
          _entity.iso_639_1_standard = _resultSet!!.getString("iso_639_1_standard")
          _entity.iso_639_2_standard = _resultSet!!.getString("iso_639_2_standard")
          _entity.iso_639_3_standard = _resultSet!!.getString("iso_639_3_standard")
          _entity.language_Type = _resultSet!!.getString("Language_Type")
          _entity.langLocalChangeSeqNum = _resultSet!!.getLong("langLocalChangeSeqNum")
          _entity.langMasterChangeSeqNum = _resultSet!!.getLong("langMasterChangeSeqNum")
          _entity.langLastChangedBy = _resultSet!!.getInt("langLastChangedBy")
          _result.add(_entity)
        }
      } catch(_exception: SQLException) {
        _exception.printStackTrace()
        throw RuntimeException(_exception)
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
    } catch(_exception: Throwable) {
      throw rethrow(_exception)
    }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceLanguage(entities: List<Language>): Unit {
    // Upserts each Language through the 18-parameter adapter, then reports Language as changed.
    val _con = _db.openConnection()
    _insertAdapterLanguage_upsert.insertList(entities, _con)
    _db.handleTableChanged(listOf("Language"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceLanguage_trk(trkEntities: List<Language_trk>): Unit {
    // Tracker rows written here move the csn threshold used by _findLocalUnsentLanguage for each
    // (epk, clientId) pair.
    val _con = _db.openConnection()
    _insertAdapterLanguage_trk_upsert427522181.insertList(trkEntities, _con)
    // Reported after the tracker insert, so no change is reported when insertList throws.
    _db.handleTableChanged(listOf("Language_trk"))
  }

  @Query(value =
      "\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 13 as tableId FROM DeviceSession\n    ")
  public override
      /**
       * Not suspend. It returns one summary per distinct dsDeviceId in DeviceSession, each
       * carrying the constant tableId 13.
       */
      fun _findLanguageNotifyOnUpdate_0(): List<UpdateNotificationSummary> = try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _tmpVal_0: Boolean
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        val _sql = "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 13 as tableId FROM DeviceSession"
        _con = _db.openConnection()
        _stmt = _con!!.prepareStatement(_sql)
        _resultSet = _stmt!!.executeQuery()

        while(_resultSet!!.next()) {
          val _entity = UpdateNotificationSummary()
           _entity.deviceId = _resultSet!!.getInt("deviceId")
          // tableId is read from the SQL alias, whose lowercase "as" in the query does not change
          // the label.
          _entity.tableId = _resultSet!!.getInt("tableId")
          _result.add(_entity)
        }
      } catch(_exception: SQLException) {
        _exception.printStackTrace()
        throw RuntimeException(_exception)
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
    } catch(_exception: Throwable) {
      throw rethrow(_exception)
    }
}
