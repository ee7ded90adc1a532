/*
 * Supplies the insert SQL and parameter binding for ScopedGrant rows to the EntityInsertionAdapter
 * base, choosing the SQL by its dbType. Postgres fills a null first parameter from the
 * ScopedGrant_sgUid_seq sequence via COALESCE and can return the new key; SQLite uses a plain
 * insert. Any other database type throws IllegalArgumentException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ScopedGrant
import java.sql.PreparedStatement

internal class ScopedGrantInsertAdapter(db: DoorDatabase): EntityInsertionAdapter<ScopedGrant>(db) {
    override fun makeSql(returnsId: Boolean): String {
        val sqlVal = when(dbType) {
            // With returnsId true the Postgres statement ends in RETURNING sgUid; the SQLite form
            // never adds it, whatever returnsId is.
            DoorDbType.POSTGRES -> "INSERT INTO ScopedGrant (sgUid, sgPcsn, sgLcsn, sgLcb, sgLct, sgTableId, sgEntityUid, sgPermissions, sgGroupUid, sgIndex, sgFlags) VALUES(COALESCE(?,nextval('ScopedGrant_sgUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"+(if(returnsId) " RETURNING sgUid" else "")
            DoorDbType.SQLITE -> "INSERT INTO ScopedGrant (sgUid, sgPcsn, sgLcsn, sgLcb, sgLct, sgTableId, sgEntityUid, sgPermissions, sgGroupUid, sgIndex, sgFlags) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            else -> throw IllegalArgumentException("Unsupported db type")
        }
        return sqlVal
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ScopedGrant) {
        // A zero uid is bound as null so that the database generates the primary key
        if(entity.sgUid == 0L){ stmt.setObject(1, null) }else{ stmt.setLong(1, entity.sgUid ) }
        // Parameters 2 to 11 follow the column order listed in makeSql, so adding or reordering a
        // column means changing both places.
        stmt.setLong(2, entity.sgPcsn )
        stmt.setLong(3, entity.sgLcsn )
        stmt.setInt(4, entity.sgLcb )
        stmt.setLong(5, entity.sgLct )
        stmt.setInt(6, entity.sgTableId )
        stmt.setLong(7, entity.sgEntityUid )
        stmt.setLong(8, entity.sgPermissions )
        stmt.setLong(9, entity.sgGroupUid )
        stmt.setInt(10, entity.sgIndex )
        stmt.setInt(11, entity.sgFlags )
    }
}
