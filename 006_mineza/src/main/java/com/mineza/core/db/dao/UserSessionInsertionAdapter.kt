/*
 * Builds the insert statement for UserSession rows and binds an entity's thirteen fields to it.
 * The SQL text depends on dbType, and the binding order in bindPreparedStmtToEntity must match the
 * column list in both variants. On PostgreSQL a null first parameter falls back to the
 * UserSession_usUid_seq sequence, and when returnsId is true the statement returns the new usUid.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.UserSession

import java.sql.PreparedStatement

@Suppress("UNCHECKED_CAST", "ArrayInDataClass", "REDUNDANT_CAST",
        "LocalVariableName", "PropertyName", "EnumEntryName", "ClassName", "unused", "UNUSED_ANONYMOUS_PARAMETER")
private class UserSessionInsertionAdapter(db: DoorDatabase): EntityInsertionAdapter<UserSession>(db) {
    override fun makeSql(returnsId: Boolean): String {
        // Only dbType 1 and 2 are handled, and any other value throws IllegalArgumentException.
        return when(dbType) {
            // SQLite
            1 -> "INSERT INTO UserSession (usUid, usPcsn, usLcsn, usLcb, usLct, usPersonUid, usClientNodeId, usStartTime, usEndTime, usStatus, usReason, usAuth, usSessionType) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            // PostgreSQL
            2 -> "INSERT INTO UserSession (usUid, usPcsn, usLcsn, usLcb, usLct, usPersonUid, usClientNodeId, usStartTime, usEndTime, usStatus, usReason, usAuth, usSessionType) VALUES(COALESCE(?,nextval('UserSession_usUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)${if(returnsId) " RETURNING usUid" else ""}"
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: UserSession) {
        // A uid of 0 is bound as null so the database generates one
        if(entity.usUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.usUid.toLong())
        }
        stmt.setLong(2, entity.usPcsn.toLong())
        stmt.setLong(3, entity.usLcsn.toLong())
        stmt.setInt(4, entity.usLcb)
        stmt.setLong(5, entity.usLct.toLong())
        stmt.setLong(6, entity.usPersonUid.toLong())
        stmt.setLong(7, entity.usClientNodeId.toLong())
        stmt.setLong(8, entity.usStartTime.toLong())
        stmt.setLong(9, entity.usEndTime.toLong())
        stmt.setInt(10, entity.usStatus)
        stmt.setInt(11, entity.usReason)
        // Position 12 is the only one bound as a string, and positions 2 to 13 follow the column
        // list order exactly.
        stmt.setString(12, entity.usAuth)
        stmt.setInt(13, entity.usSessionType)
    }

}
