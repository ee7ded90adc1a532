/*
 * Keeps the SiteTerms table in step between sync clients over JDBC. It reads rows that are due to
 * be sent, writes rows that arrive, and records in SiteTerms_trk the change number each
 * destination client was last given. The two insertion adapters are built once in init and turn
 * entities into REPLACE statements, binding values by position. The replace methods hand each
 * adapter a connection and then call handleTableChanged. The query methods open a connection, copy
 * each result row into a new entity by column name, and close the result set, statement and
 * connection in finally.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTerms_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

public class UmAppDatabaseSyncDao_JdbcKt(
  public val _db: DoorDatabase
) : UmAppDatabaseSyncDao() {
  /**
   * Writes SiteTerms rows. The parameter positions bound below must follow the column list in
   * makeSql.
   */
  private val _insertAdapterSiteTerms_upsert: EntityInsertionAdapter<SiteTerms>

  private val _insertAdapterSiteTerms_trk_upsert427522181: EntityInsertionAdapter<SiteTerms_trk>

  init {
    _insertAdapterSiteTerms_upsert = object : EntityInsertionAdapter<SiteTerms>(){
      override fun makeSql(returnsId: Boolean): String {
        val sql = "REPLACE INTO SiteTerms (sTermsUid, termsHtml, sTermsLang, sTermsLangUid, sTermsActive, sTermsLastChangedBy, sTermsPrimaryCsn, sTermsLocalCsn) VALUES(?, ?, ?, ?, ?, ?, ?, ?)"
        // When returnsId is true, the statement also reports the sTermsUid of each written row.
        return if (returnsId) {
          "$sql RETURNING sTermsUid"
        }else {
          sql
        }
      }

      // Positions 1 to 8 match the column order in the SQL above, so changing one means changing
      // the other.
      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SiteTerms) {
        stmt.setLong(1, entity.sTermsUid)
        stmt.setString(2, entity.termsHtml)
        stmt.setString(3, entity.sTermsLang)
        stmt.setLong(4, entity.sTermsLangUid)
        stmt.setBoolean(5, entity.sTermsActive)
        stmt.setInt(6, entity.sTermsLastChangedBy)
        stmt.setLong(7, entity.sTermsPrimaryCsn)
        stmt.setLong(8, entity.sTermsLocalCsn)
      }
    }

    _insertAdapterSiteTerms_trk_upsert427522181 = object :
        EntityInsertionAdapter<SiteTerms_trk>(){
      override fun makeSql(returnsId: Boolean): String {
        // Each tracking row pairs an entity uid (epk) with a destination clientId and the csn
        // recorded for that pair, which _findLocalUnsentSiteTerms compares against.
        val sql = "REPLACE INTO SiteTerms_trk (epk, clientId, csn, pk1, rx) VALUES(?, ?, ?, ?, ?)"
        return if (returnsId) {
          "$sql RETURNING "
        }else {
          sql
        }
      }

      // Positions 1 to 5 follow epk, clientId, csn, pk1, rx as listed in the SQL above.
      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SiteTerms_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setLong(3, entity.csn)
        stmt.setLong(4, entity.pk1)
        stmt.setBoolean(5, entity.rx)
      }
    }
  }

  @Query(value = "SELECT * FROM SiteTerms")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentSiteTerms(): List<SiteTerms> {
    // If the table is empty the loop never runs, and an empty list is returned.
    var _result = mutableListOf<SiteTerms>()
    var _stmt: PreparedStatement? = null;
    var _resultSet: ResultSet? = null;
    var _con: Connection? = null;
    try{
      _con = _db.openConnection()
      _stmt = _con!!.prepareStatement("SELECT * FROM SiteTerms")
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        var _retEntity = SiteTerms()
        _retEntity.sTermsUid = _resultSet.getLong("sTermsUid")
        _retEntity.termsHtml = _resultSet.getString("termsHtml")
        _retEntity.sTermsLang = _resultSet.getString("sTermsLang")
        _retEntity.sTermsLangUid = _resultSet.getLong("sTermsLangUid")
        _retEntity.sTermsActive = _resultSet.getBoolean("sTermsActive")
        _retEntity.sTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
        _retEntity.sTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
        _retEntity.sTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
        _result.add(_retEntity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      // The SQLException is printed and rethrown unchecked, and finally still releases the
      // resources.
      throw RuntimeException(_e)
    }finally{
      // These closes are null-safe because a failure can happen before a resource is assigned.
      // They run in the reverse order of opening.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Picks rows last changed by this node whose local csn is above the csn tracked for
   * destClientId. A missing tracking row counts as 0. For example, localCsn 7 with tracked csn 5
   * is returned, and with tracked csn 7 it is not. An untracked row with localCsn 3 is returned.
   */
  @Query(value = "SELECT * FROM (SELECT * FROM SiteTerms ) AS SiteTerms WHERE sTermsLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SiteTerms.sTermsLocalCsn > COALESCE((SELECT csn FROM SiteTerms_trk WHERE epk = SiteTerms.sTermsUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentSiteTerms(destClientId: Int, limit: Int):
      List<SiteTerms> {
    var _result = mutableListOf<SiteTerms>()
    var _stmt: PreparedStatement? = null;
    var _resultSet: ResultSet? = null;
    var _con: Connection? = null;
    try{
      _con = _db.openConnection()
      _stmt = _con!!.prepareStatement("SELECT * FROM (SELECT * FROM SiteTerms ) AS SiteTerms WHERE sTermsLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SiteTerms.sTermsLocalCsn > COALESCE((SELECT csn FROM SiteTerms_trk WHERE epk = SiteTerms.sTermsUid AND clientId = ?), 0)) LIMIT ?")
      // Parameter 1 fills clientId in the tracking subquery and parameter 2 fills LIMIT.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        var _retEntity = SiteTerms()
        _retEntity.sTermsUid = _resultSet.getLong("sTermsUid")
        _retEntity.termsHtml = _resultSet.getString("termsHtml")
        _retEntity.sTermsLang = _resultSet.getString("sTermsLang")
        _retEntity.sTermsLangUid = _resultSet.getLong("sTermsLangUid")
        _retEntity.sTermsActive = _resultSet.getBoolean("sTermsActive")
        _retEntity.sTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
        _retEntity.sTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
        _retEntity.sTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
        _result.add(_retEntity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceSiteTerms(entities: List<SiteTerms>) {
    // Because the statement is REPLACE, an incoming row whose key already exists overwrites the
    // stored row.
    _insertAdapterSiteTerms_upsert.insertList(entities, _db.openConnection())
    // Called after the write so that anything watching SiteTerms learns it changed.
    _db.handleTableChanged(listOf("SiteTerms"))
  }

  /**
   * On PostgreSQL a clash on (epk, clientId) updates only csn in place.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceSiteTerms_trk(trkEntities: List<SiteTerms_trk>) {
    _insertAdapterSiteTerms_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("SiteTerms_trk"))
  }
}
