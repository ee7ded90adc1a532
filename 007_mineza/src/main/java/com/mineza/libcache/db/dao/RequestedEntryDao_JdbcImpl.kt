/*
 * Stores and queries RequestedEntry rows through JDBC on a RoomDatabase. Both insert methods hand
 * their lists to one insertion adapter, which builds SQL for the current database type and binds
 * the four columns of each entity in order. Rows are grouped by batchId, which both the lookup of
 * keys missing from CacheEntry and the batch delete filter on.
 */
package com.mineza.libcache.db.dao

import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatement
import com.mineza.door.jdbc.ext.getStringNonNull
import com.mineza.door.jdbc.ext.mapRows
import com.mineza.door.jdbc.ext.useResults
import com.mineza.door.room.RoomDatabase
import com.mineza.libcache.db.entities.RequestedEntry
import java.sql.PreparedStatement

class RequestedEntryDao_JdbcImpl(
    val _db: RoomDatabase
) : RequestedEntryDao() {

    /**
     * Built once per DAO instance. makeSql throws IllegalArgumentException for any dbType other
     * than SQLite or Postgres, so inserts only work on those two.
     */
    val _insertAdapterRequestedEntry_abort: EntityInsertionAdapter<RequestedEntry> = object
        : EntityInsertionAdapter<RequestedEntry>(_db) {
        public override fun makeSql(returnsId: Boolean): String {
            // Only Postgres gets a RETURNING clause
            val sql = when(dbType) {
                DoorDbType.SQLITE -> "INSERT INTO RequestedEntry (id, requestSha256, requestedKey, batchId) VALUES(?, ?, ?, ?)"
                // COALESCE lets a NULL id fall back to the next value of RequestedEntry_id_seq, so
                // callers can leave id unset and Postgres assigns one.
                DoorDbType.POSTGRES -> "INSERT INTO RequestedEntry (id, requestSha256, requestedKey, batchId) VALUES(COALESCE(?,nextval('RequestedEntry_id_seq')), ?, ?, ?)" +
                    if(returnsId) " RETURNING id" else ""
                else -> throw IllegalArgumentException("Unsupported db type")
            }

            return sql
        }

        public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
                entity: RequestedEntry): Unit {
            // An id of 0 counts as unset and is bound as NULL. For example, id 0 becomes NULL and
            // then a sequence value on Postgres, while id 7 is stored as 7.
            if(entity.id == 0) {
                stmt.setObject(1, null)
            }else {
                stmt.setInt(1, entity.id)
            }
            stmt.setString(2, entity.requestSha256)
            stmt.setString(3, entity.requestedKey)
            stmt.setInt(4, entity.batchId)
        }
    }

    override fun insertList(requestedSha256s: List<RequestedEntry>) {
        _insertAdapterRequestedEntry_abort.insertList(requestedSha256s)
    }

    override suspend fun insertListAsync(requestedSha256s: List<RequestedEntry>) {
        _insertAdapterRequestedEntry_abort.insertListAsync(requestedSha256s)
    }

    /**
     * Returns the requestedKey of each row in the batch that has no CacheEntry with an equal key.
     * A key requested twice in the batch appears twice, and a batch with no rows gives an empty
     * list.
     */
    override fun findKeysNotPresent(batchId: Int): List<String> {
        val _sql =
                "\n        SELECT RequestedEntry.requestedKey\n          FROM RequestedEntry\n         WHERE RequestedEntry.batchId = ? \n           AND NOT EXISTS(\n               SELECT CacheEntry.key\n                 FROM CacheEntry\n                WHERE CacheEntry.key = RequestedEntry.requestedKey\n           )\n        "
        return _db.prepareAndUseStatement(PreparedStatementConfig(_sql, returnsResults = true)) {
                _stmt ->
            _stmt.setInt(1, batchId)
            _stmt.executeQuery().useResults { _result ->
                    _result.mapRows {
                        _result.getStringNonNull(1)
                    }
            }
        }
    }

    /**
     * Removes every row with this batchId. The row count from executeUpdate is discarded, so
     * deleting an empty batch passes silently.
     */
    override fun deleteBatch(batchId: Int) {
        val _sql =
                "\n        DELETE FROM RequestedEntry\n         WHERE RequestedEntry.batchId = ?    \n    "
        _db.prepareAndUseStatement(PreparedStatementConfig(_sql, returnsResults = false)) { _stmt ->
                _stmt.setInt(1, batchId)
                _stmt.executeUpdate()
        }
    }
}
