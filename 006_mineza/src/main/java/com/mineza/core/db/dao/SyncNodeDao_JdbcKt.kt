/*
 * Persists and reads this node's client id in the SyncNode table over JDBC. The insertion adapter
 * builds the upsert SQL for the database dialect and binds the single nodeClientId column, and
 * replace writes through that adapter. getLocalNodeClientId reads back one stored id, or 0 when
 * none exists.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.SyncNode
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement

public class SyncNodeDao_JdbcKt(
  public val _db: DoorDatabase,
) : SyncNodeDao() {
  public val _insertAdapterSyncNode_upsert: EntityInsertionAdapter<SyncNode> = object :
      EntityInsertionAdapter<SyncNode>(_db) {
    public override fun makeSql(returnsId: Boolean): String {
      // Both dialects upsert keyed on nodeClientId, so replacing with an existing id leaves one
      // row rather than failing. Any other database type throws IllegalArgumentException.
      val sql = when(dbType) {
          DoorDbType.SQLITE -> "INSERT OR REPLACE INTO SyncNode (nodeClientId) VALUES(?)"
          // The RETURNING clause is appended only when the caller asks for the id back.
          DoorDbType.POSTGRES -> "INSERT INTO SyncNode (nodeClientId) VALUES(?) ON CONFLICT (nodeClientId) DO UPDATE SET nodeClientId = EXCLUDED.nodeClientId ${if(returnsId) " RETURNING nodeClientId" else ""}"
          else -> throw IllegalArgumentException("Unsupported db type")
      }
      return sql}


    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SyncNode) {
      // Index 1 matches the single placeholder in both SQL variants.
      stmt.setLong(1, entity.nodeClientId)
    }
  }

  public override fun replace(syncNode: SyncNode) {
    _insertAdapterSyncNode_upsert.insert(syncNode)
  }

  public suspend override fun getLocalNodeClientId(): Long {
    var _result = 0L
    // COALESCE makes the query yield one row holding 0 when SyncNode is empty, so the caller gets
    // 0 instead of no row.
    val _stmtConfig =
        PreparedStatementConfig("""
        SELECT COALESCE(
               (SELECT nodeClientId 
                  FROM SyncNode 
                 LIMIT 1), 0)
    """, postgreSql="""
        SELECT COALESCE(
               (SELECT nodeClientId 
                  FROM SyncNode 
                 LIMIT 1), 0)
    
""")
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
      _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        if(_resultSet.next()) {
          // The 0L initial value is returned only if the result set has no row at all.
          val _tmpResult = _resultSet.getLong(1)
          _result = _tmpResult
        }
      }
    }
    return _result
  }
}
