/*
 * Inserts ScopedGrant rows over JDBC, choosing the SQL text by database type. The anonymous insert
 * adapter supplies the statement and binds entity fields to its parameters, and insert hands the
 * entity to that adapter's insertAndReturnId and returns its Long.
 */
package com.mineza.core.db.dao

import com.mineza.door.InsertAdapter
import com.mineza.door.db.AppDatabase
import com.mineza.lib.db.entities.ScopedGrant
import java.sql.PreparedStatement

@Suppress("LocalVariableName", "NAME_SHADOWING", "UNCHECKED_CAST",
        "REDUNDANT_PROJECTION_OF_RECEIVER", "UNUSED_ANONYMOUS_PARAMETER","CAST_NEVER_SUCCEEDS")
class ScopedGrantDao_JdbcImpl(
    private val _db: AppDatabase
) : ScopedGrantDao() {

    private val _insertAdapterScopedGrant_abort = object : InsertAdapter<ScopedGrant>(_db) {
        // db type 1 is SQLite, 2 is PostgreSQL
        override fun insertSql(returning: Boolean) = when(dbType()) {
            1 ->
                "INSERT INTO ScopedGrant (sgUid, sgPcsn, sgLcsn, sgLcb, sgLct, sgTableId, sgEntityUid, sgPermissions, sgGroupUid, sgIndex, sgFlags) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            // On PostgreSQL a null first parameter makes COALESCE take the next sgUid sequence
            // value, and RETURNING sgUid is appended only when returning is true.
            2 ->
                "INSERT INTO ScopedGrant (sgUid, sgPcsn, sgLcsn, sgLcb, sgLct, sgTableId, sgEntityUid, sgPermissions, sgGroupUid, sgIndex, sgFlags) VALUES(COALESCE(?,nextval('ScopedGrant_sgUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)${if(returning) {" RETURNING sgUid"} else {""}}"
            else -> throw IllegalArgumentException("Unsupported db type")
        }

        override fun bind(stmt: PreparedStatement, entity: ScopedGrant) {
            // A uid of 0 counts as unassigned and is bound as SQL null instead of 0.
            if(entity.uid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.uid)
            }
            // Positions 2, 3, 4, 10 and 11 (sgPcsn, sgLcsn, sgLcb, sgIndex, sgFlags) are always
            // bound as 0 whatever the entity holds, so only uid, lct, tableId, entityUid,
            // permissions and groupUid reach the row.
            stmt.setLong(2, 0L)
            stmt.setLong(3, 0L)
            stmt.setInt(4, 0)
            stmt.setLong(5, entity.lct)
            stmt.setInt(6, entity.tableId)
            stmt.setLong(7, entity.entityUid)
            stmt.setLong(8, entity.permissions)
            stmt.setLong(9, entity.groupUid)
            stmt.setInt(10, 0)
            stmt.setInt(11, 0)
        }
    }


    suspend override fun insert(entity: ScopedGrant): Long {
        return _insertAdapterScopedGrant_abort.insertAndReturnId(entity)
    }


}
