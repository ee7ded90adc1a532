/*
 * Inserts PersonAuth rows by pairing makeSql's dialect-specific statement with
 * bindPreparedStmtToEntity, which fills the three placeholders in column order. Any dbType other
 * than SQLITE or POSTGRES makes makeSql throw IllegalArgumentException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.PersonAuth
import java.sql.PreparedStatement

internal class PersonAuthInsertionAdapter(superCallParam: DoorDatabase) :
        EntityInsertionAdapter<PersonAuth>(superCallParam) {

    override fun makeSql(returnsId: Boolean): String {
        return when (dbType) {
            DoorDbType.SQLITE -> "INSERT INTO PersonAuth (personAuthUid, passwordHash, personAuthStatus) VALUES(?, ?, ?)"
            DoorDbType.POSTGRES -> "INSERT INTO PersonAuth (personAuthUid, passwordHash, personAuthStatus) VALUES(COALESCE(?,nextval('PersonAuth_personAuthUid_seq')), ?, ?)" + if(returnsId) " RETURNING personAuthUid" else ""
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonAuth) {
        // Zero means no key yet: NULL is bound so that the Postgres COALESCE draws from
        // PersonAuth_personAuthUid_seq, while a nonzero uid is kept as given.
        if(entity.personAuthUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.personAuthUid)
        }
        stmt.setString(2, entity.passwordHash)
        stmt.setInt(3, entity.personAuthStatus)
    }

}
