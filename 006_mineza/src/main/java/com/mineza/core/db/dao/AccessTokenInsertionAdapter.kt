/*
 * Builds the SQL for inserting an AccessToken and binds its three fields to the prepared
 * statement, choosing the text by the adapter's dbType; SQLITE and POSTGRES are the only types
 * accepted.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.AccessToken
import java.sql.PreparedStatement

internal class AccessTokenInsertionAdapter(superCallParam: DoorDatabase) :
        EntityInsertionAdapter<AccessToken>(superCallParam) {

    override fun makeSql(returnsId: Boolean): String {
        return when (dbType) {
            DoorDbType.SQLITE -> "INSERT INTO AccessToken (token, accessTokenPersonUid, expires) VALUES(?, ?, ?)"
            // The key here is not generated from a sequence, so RETURNING only echoes back the
            // token that was bound.
            DoorDbType.POSTGRES -> "INSERT INTO AccessToken (token, accessTokenPersonUid, expires) VALUES(?, ?, ?)" + if(returnsId) " RETURNING token" else ""
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: AccessToken) {
        stmt.setString(1, entity.token)
        stmt.setLong(2, entity.accessTokenPersonUid)
        stmt.setLong(3, entity.expires)
    }

}
