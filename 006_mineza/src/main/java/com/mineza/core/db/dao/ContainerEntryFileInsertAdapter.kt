/*
 * Builds the insert SQL for ContainerEntryFile rows and binds an entity's seven fields into its
 * placeholders for the inherited insertion adapter. makeSql picks the statement by dbType, and
 * bindPreparedStmtToEntity fills parameters in the same column order, so a column change must be
 * made in both.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContainerEntryFile

import java.sql.PreparedStatement

class ContainerEntryFileInsertAdapter(database: DoorDatabase) : EntityInsertionAdapter<ContainerEntryFile>(database) {

    override fun makeSql(returnsId: Boolean): String {
        // 1: SQLite, 2: PostgreSQL (uses the uid sequence and can return the generated uid)
        return when (dbType) {
            1 -> "INSERT INTO ContainerEntryFile (cefUid, cefMd5, cefPath, ceTotalSize, ceCompressedSize, compression, lastModified) VALUES(?, ?, ?, ?, ?, ?, ?)"
            // Here a NULL first parameter lets COALESCE take the next sequence value, and
            // RETURNING is appended only when returnsId is true.
            2 -> "INSERT INTO ContainerEntryFile (cefUid, cefMd5, cefPath, ceTotalSize, ceCompressedSize, compression, lastModified) VALUES(COALESCE(?,nextval('ContainerEntryFile_cefUid_seq')), ?, ?, ?, ?, ?, ?)" +
                (if(returnsId) {" RETURNING cefUid" } else {""})
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContainerEntryFile) {
        // A uid of 0 is bound as NULL, which on type 2 triggers the sequence fallback; any other
        // uid is inserted as given.
        if(entity.cefUid == 0L) {
            stmt.setObject(1, null)
        } else {
            stmt.setLong(1, entity.cefUid)
        }
        stmt.setString(2, entity.cefMd5)
        stmt.setString(3, entity.cefPath)
        stmt.setLong(4, entity.ceTotalSize)
        stmt.setLong(5, entity.ceCompressedSize)
        stmt.setInt(6, entity.compression)
        stmt.setLong(7, entity.lastModified)
    }
}
