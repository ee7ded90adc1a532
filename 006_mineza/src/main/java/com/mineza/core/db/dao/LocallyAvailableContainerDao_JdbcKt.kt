/*
 * Stores and removes LocallyAvailableContainer rows over JDBC, each keyed only by laContainerUid.
 * Inserts go through an insertion adapter that builds SQLite or Postgres upsert SQL and binds the
 * uid as the only parameter. Deletes either match each given entity's uid inside one manual
 * transaction or clear the whole table.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatement
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.lib.db.entities.LocallyAvailableContainer

import java.sql.PreparedStatement

@Suppress("NAME_SHADOWING", "UNNECESSARY_SAFE_CALL", "CAST_NEVER_SUCCEEDS", "UNUSED_VARIABLE", "LocalVariableName")
public class LocallyAvailableContainerDao_JdbcKt(
  public
  val _db: DoorDatabase,
) : LocallyAvailableContainerDao() {
  public val
      _insertAdapterLocallyAvailableContainer_upsert: EntityInsertionAdapter<LocallyAvailableContainer>
      = object : EntityInsertionAdapter<LocallyAvailableContainer>(_db) {
    public override fun makeSql(returnsId: Boolean): String {
      val sqlBuilder = StringBuilder()
      when (dbType) {
        // On SQLite, a row whose laContainerUid conflicts is replaced rather than raising an
        // error.
        DoorDbType.SQLITE -> 		sqlBuilder.append("INSERT OR REPLACE INTO LocallyAvailableContainer (laContainerUid) VALUES(?)")
        DoorDbType.POSTGRES ->
          {
            sqlBuilder.append("INSERT INTO LocallyAvailableContainer (laContainerUid) VALUES(?) ")
              .append("ON CONFLICT (laContainerUid) DO UPDATE SET ")
            // RETURNING is added only when the caller asks makeSql for the generated key.
            if(returnsId) { sqlBuilder.append(" RETURNING laContainerUid") }
          }
        else -> throw IllegalArgumentException("Unsupported db type")
      }
      return sqlBuilder.toString()
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: LocallyAvailableContainer) {
      // Index 1 fills the single placeholder that makeSql emits for both dialects.
      stmt.setLong(1, entity.laContainerUid)
    }
  }

  public override suspend fun insertList(locallyAvailableContainers:
      List<LocallyAvailableContainer>): Unit {
    _insertAdapterLocallyAvailableContainer_upsert.insertListAsync(locallyAvailableContainers)
  }

  public override suspend fun deleteList(locallyAvailableContainers:
      List<LocallyAvailableContainer>) {
    var _result = 0
    _db.prepareAndUseStatementAsync("DELETE FROM LocallyAvailableContainer WHERE laContainerUid = ?") {
      _stmt ->
      _stmt.connection.autoCommit = false
      for(_entity in locallyAvailableContainers) {
        _stmt.setLong(1, _entity.laContainerUid)
        // The same statement is rebound for each entity; an empty list runs no delete but still
        // commits.
        _result += _stmt.executeUpdateAsyncKmp()
      }
      _stmt.connection.commit()
    }
  }

  public override fun deleteAll() {
    // Both dialects run the same unfiltered delete, which empties the table; the Postgres text
    // differs only by a trailing newline.
    val _stmtConfig = PreparedStatementConfig("DELETE FROM LocallyAvailableContainer",
        postgreSql = "DELETE FROM LocallyAvailableContainer\n")
    _db.prepareAndUseStatement(_stmtConfig) { _stmt ->
      _stmt.executeUpdate()
    }
  }
}
