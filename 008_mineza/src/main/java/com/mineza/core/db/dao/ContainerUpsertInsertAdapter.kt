/*
 * Builds the same `Container` insert as `ContainerInsertAdapter`, but the statement overwrites any
 * existing row that has the same `containerUid` instead of adding a second one. Binding is
 * identical, with a zero uid sent as NULL, so on PostgreSQL the sequence supplies the key.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.Container
import java.sql.PreparedStatement

/**
 * Insertion adapter for Container to do ON CONFLICT UPDATE (upsert)
 */
class ContainerUpsertInsertAdapter(db: JdbcDatabase): EntityInsertionAdapter<Container>(db) {

    /**
     * Type 1 uses `INSERT OR REPLACE`. Type 2 uses `ON CONFLICT (containerUid) DO UPDATE`, setting
     * all eleven non-key columns from `excluded` while the key stays. Example: a row with uid 7
     * and `fileSize` 10 exists, and inserting uid 7 with `fileSize` 100 leaves one row whose
     * `fileSize` is 100. `RETURNING containerUid` is added only when `returnsId` is true, and any
     * other type throws.
     */
    override fun makeSql(returnsId: Boolean): String {
        return when(dbType()) {
            // SQLite
            1 -> "INSERT OR REPLACE INTO Container (containerUid, " + "cntLocalCsn, cntMasterCsn, cntLastModBy, cntLct, fileSize, " + "containerContentEntryUid, cntLastModified, mimeType, " + "remarks, mobileOptimized, cntNumEntries) VALUES(?, ?, ?, ?, ?, ?, ?, ?, " + "?, ?, ?, ?)"
            // PostgreSQL
            2 -> "INSERT INTO Container (containerUid, " + "cntLocalCsn, cntMasterCsn, cntLastModBy, cntLct, fileSize, " + "containerContentEntryUid, cntLastModified, mimeType, " + "remarks, mobileOptimized, cntNumEntries) VALUES(COALESCE(?,nextval('Container_containerUid_seq')), ?, ?, ?, ?, ?, ?, ?, " + "?, ?, ?, ?) ON CONFLICT (containerUid) DO UPDATE SET " + "cntLocalCsn = excluded.cntLocalCsn," + "cntMasterCsn = excluded.cntMasterCsn," + "cntLastModBy = excluded.cntLastModBy," + "cntLct = excluded.cntLct," + "fileSize = excluded.fileSize," + "containerContentEntryUid = excluded.containerContentEntryUid," + "cntLastModified = excluded.cntLastModified," + "mimeType = excluded.mimeType," + "remarks = excluded.remarks," + "mobileOptimized = excluded.mobileOptimized," + "cntNumEntries = excluded.cntNumEntries" + if(returnsId) { " RETURNING containerUid" } else { "" }
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }


    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Container) {
        // With uid 0, NULL is bound, so PostgreSQL uses the sequence value as the key that the
        // conflict check compares.
        if(entity.containerUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.containerUid)
        }

        // Positions 2 to 12 match the column list and the `SET` clause order in `makeSql`, so both
        // places must change together.
        stmt.setLong(2, entity.cntLocalCsn)
        stmt.setLong(3, entity.cntMasterCsn)
        stmt.setInt(4, entity.cntLastModBy)
        stmt.setLong(5, entity.cntLct)
        stmt.setLong(6, entity.fileSize)
        stmt.setLong(7, entity.containerContentEntryUid)
        stmt.setLong(8, entity.cntLastModified)
        stmt.setString(9, entity.mimeType)
        stmt.setString(10, entity.remarks)
        stmt.setBoolean(11, entity.mobileOptimized)
        stmt.setInt(12, entity.cntNumEntries)

    }


}
