/*
 * Implements ScrapeRunDao over JDBC through a DoorDatabase. Inserts go through one shared
 * EntityInsertionAdapter, whose SQL depends on whether the database is SQLite or Postgres. Updates
 * prepare their own UPDATE statement through prepareAndUseStatement. A scrapeRunUid of 0 means the
 * row has no key yet and should get one on insert.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.ext.prepareAndUseStatement
import com.mineza.lib.db.entities.ScrapeRun
import java.sql.PreparedStatement

@Suppress("DEPRECATION","REDUNDANT_PROJECTION","REMOVAL")
class ScrapeRunDao_JdbcKt(
  val _db: DoorDatabase
) : ScrapeRunDao() {
  val _insertAdapterScrapeRun_: EntityInsertionAdapter<ScrapeRun> = object :
      EntityInsertionAdapter<ScrapeRun>(_db) {
    public override fun makeSql(returnsId: Boolean): String {
      // Any dbType other than SQLite or Postgres throws here, so inserts fail on other databases.
      val sql = when(this.dbType) {
        DoorDbType.SQLITE -> "INSERT INTO ScrapeRun (scrapeRunUid, scrapeType, scrapeRunStatus, conversionParams) VALUES(?, ?, ?, ?)"
        // When parameter 1 is null, as it is for uid 0, COALESCE falls back to the next value of
        // the sequence. RETURNING is appended only when the caller asks for the id.
        DoorDbType.POSTGRES -> "INSERT INTO ScrapeRun (scrapeRunUid, scrapeType, scrapeRunStatus, conversionParams) VALUES(COALESCE(?,nextval('ScrapeRun_scrapeRunUid_seq')), ?, ?, ?)"+if(returnsId) " RETURNING scrapeRunUid" else ""
        else -> throw IllegalArgumentException("Unsupported db type")
      }
      return sql
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ScrapeRun) {
      // A uid of 0 is bound as null so the database generates the key
      if(entity.scrapeRunUid == 0) {
        stmt.setObject(1, null)
      }else {
        stmt.setInt(1, entity.scrapeRunUid)
      }

      stmt.setString(2, entity.scrapeType)
      stmt.setInt(3, entity.scrapeRunStatus)
      stmt.setString(4, entity.conversionParams)
    }
  }


  override fun insert(entity: ScrapeRun): Long {
    // The key is returned as a Long even though the entity's uid is an Int.
    val _retVal = _insertAdapterScrapeRun_.insertAndReturnId(entity)
    return _retVal
  }

  override suspend fun insertAsync(entity: ScrapeRun): Long {
    val _retVal = _insertAdapterScrapeRun_.insertAndReturnIdAsync(entity)
    return _retVal
  }

  public fun insertList(entityList: List<ScrapeRun>) {
    _insertAdapterScrapeRun_.insertList(entityList)
  }

  /**
   * The whole list is updated inside one transaction on the statement's connection, with a single
   * commit after the loop.
   */
  public fun updateList(entityList: List<ScrapeRun>) {
    val _sql = "UPDATE ScrapeRun SET scrapeType = ?, scrapeRunStatus = ?, conversionParams = ? WHERE scrapeRunUid = ?"
    _db.prepareAndUseStatement(_sql) { _stmt ->
      _stmt.connection.autoCommit = false
      entityList.forEach {
        _stmt.setString(1, it.scrapeType)
        _stmt.setInt(2, it.scrapeRunStatus)
        _stmt.setString(3, it.conversionParams)
        // The uid is bound fourth to match the WHERE placeholder, after the three SET values.
        _stmt.setInt(4, it.scrapeRunUid)
        _stmt.executeUpdate()
      }
      _stmt.connection.commit()
    }
  }

  /**
   * Updates one row without touching autoCommit and ignores the affected-row count.
   */
  public override fun update(entity: ScrapeRun) {
    val _sql = "UPDATE ScrapeRun SET scrapeType = ?, scrapeRunStatus = ?, conversionParams = ? WHERE scrapeRunUid = ?"
    _db.prepareAndUseStatement(_sql) { _stmt ->
      _stmt.setString(1, entity.scrapeType)
      _stmt.setInt(2, entity.scrapeRunStatus)
      _stmt.setString(3, entity.conversionParams)
      _stmt.setInt(4, entity.scrapeRunUid)
      _stmt.executeUpdate()
    }
  }
}
