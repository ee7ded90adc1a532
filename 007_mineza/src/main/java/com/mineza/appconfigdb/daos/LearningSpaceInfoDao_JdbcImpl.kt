/*
 * Implements the info upsert over JDBC by routing upsertAsync through an insertion adapter whose
 * SQL performs the upsert itself, so there is no separate update path. makeSql picks the statement
 * for the database type, and bindPreparedStmtToEntity fills the six parameters in the same column
 * order.
 */
package com.mineza.appconfigdb.daos

import com.mineza.appconfigdb.entities.LearningSpaceInfo
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.room.RoomDatabase
import java.sql.PreparedStatement

class LearningSpaceInfoDao_JdbcImpl(
    public val _db: RoomDatabase
) : LearningSpaceInfoDao() {
  /**
   * Named as an insert adapter, but it runs the upsert SQL produced by makeSql.
   */
  public val _insertAdapterLearningSpaceInfo_upsert: EntityInsertionAdapter<LearningSpaceInfo> =
      object : EntityInsertionAdapter<LearningSpaceInfo>(_db) {
    override fun makeSql(returnsId: Boolean): String {
      val sql = when(dbType) {
        // SQLite's INSERT OR REPLACE deletes the clashing row and then inserts the new one.
        DoorDbType.SQLITE ->
            "INSERT OR REPLACE INTO LearningSpaceInfo (lsUid, lsUrl, lsName, lsDescription, lsLastModified, lsStored) VALUES(?, ?, ?, ?, ?, ?)"
        // When lsUid already exists, Postgres updates every non-key column from the excluded row,
        // and it returns lsUid only when asked.
        DoorDbType.POSTGRES ->
            "INSERT INTO LearningSpaceInfo (lsUid, lsUrl, lsName, lsDescription, lsLastModified, lsStored) VALUES(?, ?, ?, ?, ?, ?) ON CONFLICT (lsUid) DO UPDATE SET lsUrl = excluded.lsUrl,lsName = excluded.lsName,lsDescription = excluded.lsDescription,lsLastModified = excluded.lsLastModified,lsStored = excluded.lsStored" + if(returnsId) { " RETURNING lsUid" } else { "" }
        else -> throw IllegalArgumentException("Unsupported db type")
      }
      return sql
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: LearningSpaceInfo) {
      stmt.setLong(1, entity.lsUid)
      stmt.setString(2, entity.lsUrl)
      stmt.setString(3, entity.lsName)
      stmt.setString(4, entity.lsDescription)
      stmt.setLong(5, entity.lsLastModified)
      stmt.setLong(6, entity.lsStored)
    }
  }

  public override suspend fun upsertAsync(learningSpace: LearningSpaceInfo) {
    _insertAdapterLearningSpaceInfo_upsert.insertAsync(learningSpace)
  }
}
