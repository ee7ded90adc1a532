/*
 * Supplies the SQL and bindings that EntityInsertionAdapter uses to write a LeavingReason whether
 * or not a row with its uid already exists. Binding matches the insert adapter, so the six
 * placeholders sit in the same column order in both dialect strings.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.LeavingReason
import java.sql.PreparedStatement

@Suppress("LocalVariableName", "ClassName", "RedundantExplicitType", "CanBeVal", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER", "UNUSED_VALUE", "LocalVariableName", "LocalVariableName", "UNUSED_VARIABLE", "RedundantVisibilityModifier", "RemoveExplicitTypeArguments", "PrivatePropertyName")
public class LeavingReasonUpsertAdapter(db: DoorDatabase) : EntityInsertionAdapter<LeavingReason>(db) {

    override fun makeSql(returnsId: Boolean): String {
        return when(this.dbType) {
            // INSERT OR REPLACE removes any row that clashes on a unique key and inserts the new
            // one in its place.
            DoorDbType.SQLITE -> "INSERT OR REPLACE INTO LeavingReason (leavingReasonUid, leavingReasonTitle, leavingReasonMCSN, leavingReasonCSN, leavingReasonLCB, leavingReasonLct) VALUES(?, ?, ?, ?, ?, ?)"
            // On a uid clash Postgres keeps the existing row and overwrites its five other columns
            // from excluded, the row that was offered; a uid of 0 is replaced by the next sequence
            // value before the conflict check.
            DoorDbType.POSTGRES -> "INSERT INTO LeavingReason (leavingReasonUid, leavingReasonTitle, leavingReasonMCSN, leavingReasonCSN, leavingReasonLCB, leavingReasonLct) VALUES(COALESCE(?,nextval('LeavingReason_leavingReasonUid_seq')), ?, ?, ?, ?, ?) ON CONFLICT (leavingReasonUid) DO UPDATE SET leavingReasonTitle = excluded.leavingReasonTitle,leavingReasonMCSN = excluded.leavingReasonMCSN,leavingReasonCSN = excluded.leavingReasonCSN,leavingReasonLCB = excluded.leavingReasonLCB,leavingReasonLct = excluded.leavingReasonLct" + if(returnsId) {
                " RETURNING leavingReasonUid"
            } else {
                ""
            }
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: LeavingReason) {
        // A uid of 0 is bound as null so the database assigns one
        if(entity.leavingReasonUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.leavingReasonUid)
        }
        stmt.setString(2, entity.leavingReasonTitle)
        stmt.setLong(3, entity.leavingReasonMCSN)
        stmt.setLong(4, entity.leavingReasonCSN)
        stmt.setInt(5, entity.leavingReasonLCB)
        stmt.setLong(6, entity.leavingReasonLct)
    }

}
