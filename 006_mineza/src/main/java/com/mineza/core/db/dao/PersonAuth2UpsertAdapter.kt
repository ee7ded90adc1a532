/*
 * Builds an upsert statement for PersonAuth2 rows keyed on pauthUid and binds an entity's seven
 * fields to its placeholders. The EntityInsertionAdapter base supplies dbType and calls makeSql
 * and bindPreparedStmtToEntity, so the bind order must match the column order in the SQL.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.PersonAuth2

import java.sql.PreparedStatement

class PersonAuth2UpsertAdapter(db: DoorDatabase): EntityInsertionAdapter<PersonAuth2>(db) {
    override fun makeSql(returnsId: Boolean): String {
        val sql = when(dbType) {
            // On a key clash, SQLite replaces the whole row. returnsId has no effect in this
            // branch.
            DoorDbType.SQLITE ->
                "INSERT OR REPLACE INTO PersonAuth2 (pauthUid, pauthMechanism, pauthAuth, pauthLcsn, pauthPcsn, pauthLcb, pauthLct) VALUES(?, ?, ?, ?, ?, ?, ?)"

            // On a pauthUid conflict, Postgres overwrites every other column from the excluded
            // row. RETURNING pauthUid is added only when returnsId is true.
            DoorDbType.POSTGRES -> "INSERT INTO PersonAuth2 (pauthUid, pauthMechanism, pauthAuth, pauthLcsn, pauthPcsn, pauthLcb, pauthLct) VALUES(?, ?, ?, ?, ?, ?, ?) ON CONFLICT (pauthUid) DO UPDATE SET " +
                "pauthMechanism = excluded.pauthMechanism,pauthAuth = excluded.pauthAuth,pauthLcsn = excluded.pauthLcsn,pauthPcsn = excluded.pauthPcsn,pauthLcb = excluded.pauthLcb,pauthLct = excluded.pauthLct" +
                if(returnsId) " RETURNING pauthUid" else ""

            else -> throw IllegalArgumentException("Unsupported db type")
        }

        return sql
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonAuth2) {
        stmt.setLong(1, entity.pauthUid)
        stmt.setString(2, entity.pauthMechanism)
        stmt.setString(3, entity.pauthAuth)
        stmt.setLong(4, entity.pauthLcsn)
        stmt.setLong(5, entity.pauthPcsn)
        stmt.setLong(6, entity.pauthLcb)
        stmt.setLong(7, entity.pauthLct)
    }
}
