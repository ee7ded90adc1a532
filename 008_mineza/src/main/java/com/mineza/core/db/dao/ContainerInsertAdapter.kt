/*
 * Supplies `EntityInsertionAdapter` with a plain `INSERT` into `Container` that suits `dbType()`,
 * and binds an entity's twelve fields to the placeholders. A zero `containerUid` is sent as NULL
 * so that the PostgreSQL SQL can draw a key from a sequence.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.Container
import java.sql.PreparedStatement

/**
 * Insertion adapter for Container
 */
class ContainerInsertAdapter(db: JdbcDatabase): EntityInsertionAdapter<Container>(db) {

    /**
     * Type 1 binds all twelve values directly. Type 2 wraps the first placeholder in `COALESCE(?,
     * nextval('Container_containerUid_seq'))`, so a NULL uid takes the next sequence value, and
     * adds `RETURNING containerUid` only when `returnsId` is true. Any other type throws.
     */
    override fun makeSql(returnsId: Boolean): String {
        return when(dbType()) {
            // SQLite
            1 -> "INSERT INTO Container (containerUid, " + "cntLocalCsn, cntMasterCsn, cntLastModBy, cntLct, fileSize, " + "containerContentEntryUid, cntLastModified, mimeType, " + "remarks, mobileOptimized, cntNumEntries) VALUES(?, ?, ?, ?, ?, ?, ?, ?, " + "?, ?, ?, ?)"
            // PostgreSQL
            2 -> "INSERT INTO Container (containerUid, " + "cntLocalCsn, cntMasterCsn, cntLastModBy, cntLct, fileSize, " + "containerContentEntryUid, cntLastModified, mimeType, " + "remarks, mobileOptimized, cntNumEntries) VALUES(COALESCE(?,nextval('Container_containerUid_seq')), ?, ?, ?, ?, ?, ?, ?, " + "?, ?, ?, ?)" + if(returnsId) { " RETURNING containerUid" } else { "" }
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }


    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Container) {
        // Example: uid 0 binds NULL, and PostgreSQL stores the next sequence value. Uid 42 binds
        // 42, and that value is stored as given.
        if(entity.containerUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.containerUid)
        }

        // Indices 2 to 12 must follow the column order written in `makeSql`.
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
