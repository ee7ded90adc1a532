/*
 * Implements the config insert over JDBC: insertAsync hands the entity to an insertion adapter
 * bound to _db, which builds SQL for the current database type and binds the entity's five fields
 * in column order.
 */
package com.mineza.appconfigdb.daos

import com.mineza.appconfigdb.entities.LearningSpaceConfig
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.room.RoomDatabase
import java.sql.PreparedStatement

class LearningSpaceConfigDao_JdbcImpl(
    public val _db: RoomDatabase
) : LearningSpaceConfigDao() {
  /**
   * The adapter is built once per DAO, and makeSql and bindPreparedStmtToEntity must agree on
   * column order.
   */
  public val _insertAdapterLearningSpaceConfig_abort: EntityInsertionAdapter<LearningSpaceConfig> =
      object : EntityInsertionAdapter<LearningSpaceConfig>(_db) {
    override fun makeSql(returnsId: Boolean): String {
      val sql = when(dbType) {
        DoorDbType.SQLITE ->
            "INSERT INTO LearningSpaceConfig (lscUid, lscUrl, lscDbUrl, lscDbUsername, lscDbPassword) VALUES(?, ?, ?, ?, ?)"
        // Only Postgres appends RETURNING lscUid when the generated id is requested; SQLite gets
        // the plain insert, and any other type throws.
        DoorDbType.POSTGRES ->
            "INSERT INTO LearningSpaceConfig (lscUid, lscUrl, lscDbUrl, lscDbUsername, lscDbPassword) VALUES(?, ?, ?, ?, ?)" + if(returnsId) { " RETURNING lscUid" } else { "" }
        else -> throw IllegalArgumentException("Unsupported db type")
      }
      return sql
    }

    // Parameter indexes 1 to 5 follow the column list written in makeSql.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: LearningSpaceConfig) {
      stmt.setLong(1, entity.lscUid)
      stmt.setString(2, entity.lscUrl)
      stmt.setString(3, entity.lscDbUrl)
      stmt.setString(4, entity.lscDbUsername)
      stmt.setString(5, entity.lscDbPassword)
    }
  }

  public override suspend fun insertAsync(learningSpaceConfig: LearningSpaceConfig) {
    _insertAdapterLearningSpaceConfig_abort.insertAsync(learningSpaceConfig)
  }
}
