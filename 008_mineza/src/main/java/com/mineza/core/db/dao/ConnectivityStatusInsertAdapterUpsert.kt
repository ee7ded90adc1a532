/*
 * Builds insert-or-update SQL for `ConnectivityStatus` according to `dbType()`, and binds an
 * entity's four fields to the placeholders in column order.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.model.db.entities.ConnectivityStatus
import java.sql.PreparedStatement

/**
 * Insertion adapter for ConnectivityStatus to do ON CONFLICT UPDATE (upsert)
 */
class ConnectivityStatusInsertAdapterUpsert(db: JdbcDatabase): EntityInsertionAdapter<ConnectivityStatus>(db) {

    /**
     * Type 1 uses `INSERT OR REPLACE` and ignores `returnsId`. Type 2 uses `ON CONFLICT (csUid)`
     * to overwrite the three non-key columns, and appends `RETURNING csUid` only when `returnsId`
     * is true. Any other type throws `IllegalArgumentException`.
     */
    override fun makeSql(returnsId: Boolean): String {
        return when(dbType()) {
            // SQLite
            1 -> "INSERT OR REPLACE INTO ConnectivityStatus (csUid, " + "connectivityState, wifiSsid, connectedOrConnecting) VALUES(?, ?, ?, ?)"
            // PostgreSQL
            2 -> "INSERT INTO ConnectivityStatus (csUid, " + "connectivityState, wifiSsid, connectedOrConnecting) VALUES(?, ?, ?, ?) ON CONFLICT (csUid) DO UPDATE SET " + "connectivityState = excluded.connectivityState," + "wifiSsid = excluded.wifiSsid," + "connectedOrConnecting = excluded.connectedOrConnecting" + if(returnsId) { " RETURNING csUid" } else { "" }
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }


    /**
     * Indices 1 to 4 follow the column list in `makeSql`, so reordering columns there means
     * reordering these binds too.
     */
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ConnectivityStatus) {
        stmt.setInt(1, entity.csUid)
        stmt.setInt(2, entity.connectivityState)
        stmt.setString(3, entity.wifiSsid)
        stmt.setBoolean(4, entity.connectedOrConnecting)

    }


}
