/*
 * Supplies the SQL and parameter binding that EntityInsertionAdapter uses to insert LeavingReason
 * rows: makeSql picks a statement for the database type, and bindPreparedStmtToEntity fills its
 * six placeholders from one entity. The column order in both SQL strings fixes the parameter
 * indices, so the two methods must change together.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.LeavingReason
import java.sql.PreparedStatement

@Suppress("LocalVariableName", "ClassName", "RedundantExplicitType", "CanBeVal", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER", "UNUSED_VALUE", "LocalVariableName", "LocalVariableName", "UNUSED_VARIABLE", "RedundantVisibilityModifier", "RemoveExplicitTypeArguments", "PrivatePropertyName")
public class LeavingReasonInsertAdapter(db: DoorDatabase) : EntityInsertionAdapter<LeavingReason>(db) {

    override fun makeSql(returnsId: Boolean): String {
        return when(this.dbType) {
            DoorDbType.SQLITE -> "INSERT INTO LeavingReason (leavingReasonUid, leavingReasonTitle, leavingReasonMCSN, leavingReasonCSN, leavingReasonLCB, leavingReasonLct) VALUES(?, ?, ?, ?, ?, ?)"
            // On Postgres a null uid falls through COALESCE to the table's sequence, and returnsId
            // adds RETURNING so the new key can be read back; on SQLite returnsId changes nothing.
            DoorDbType.POSTGRES -> "INSERT INTO LeavingReason (leavingReasonUid, leavingReasonTitle, leavingReasonMCSN, leavingReasonCSN, leavingReasonLCB, leavingReasonLct) VALUES(COALESCE(?,nextval('LeavingReason_leavingReasonUid_seq')), ?, ?, ?, ?, ?)" + if(returnsId) {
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
