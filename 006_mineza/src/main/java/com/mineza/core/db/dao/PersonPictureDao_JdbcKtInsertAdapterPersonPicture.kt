/*
 * Supplies the INSERT SQL and the parameter binding for PersonPicture rows to the
 * EntityInsertionAdapter base, shaping the SQL by the inherited dbType.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.PersonPicture
import java.sql.PreparedStatement

class PersonPictureDao_JdbcKtInsertAdapterPersonPicture(db: DoorDatabase): EntityInsertionAdapter<PersonPicture>(db) {
  override fun makeSql(returnsId: Boolean): String {
    // On Postgres the uid slot is COALESCE(?, nextval(...)), so a NULL uid takes the next sequence
    // value. SQLite uses twelve plain placeholders, and any other type throws
    // IllegalArgumentException.
    val valueSqlList = when(dbType) {
        DoorDbType.POSTGRES -> listOf("COALESCE(?,nextval('PersonPicture_personPictureUid_seq'))", "?",
                    "?", "?", "?", "?", "?", "?", "?", "?", "?",
                    "?")
        DoorDbType.SQLITE -> listOf("?", "?", "?", "?", "?", "?", "?", "?", "?", "?", "?", "?")
        else -> throw IllegalArgumentException("Unsupported db type")
    }
     // RETURNING personPictureUid is added only when returnsId is true and the database is
     // Postgres. For example, SQLite with returnsId true gets no RETURNING clause.
     return "INSERT INTO PersonPicture (personPictureUid, personPicturePersonUid, personPictureMasterCsn, personPictureLocalCsn, personPictureLastChangedBy, personPictureLct, personPictureUri, personPictureMd5, fileSize, picTimestamp, mimeType, personPictureActive) VALUES(${valueSqlList.joinToString() })${if(returnsId && dbType == DoorDbType.POSTGRES) {
         " RETURNING personPictureUid"
     }else {
         ""
     }}"
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonPicture) {
        // A uid of 0 is bound as NULL, so on Postgres the sequence supplies the uid; any other uid
        // is stored as given.
        if(entity.personPictureUid == 0L) {
      stmt.setObject(1, null)
    } else {
      stmt.setLong(1, entity.personPictureUid)
    }
    // Indices 2 to 12 must follow the column order written in makeSql.
    stmt.setLong(2, entity.personPicturePersonUid)
    stmt.setLong(3, entity.personPictureMasterCsn)
    stmt.setLong(4, entity.personPictureLocalCsn)
    stmt.setInt(5, entity.personPictureLastChangedBy)
    stmt.setLong(6, entity.personPictureLct)
    stmt.setString(7, entity.personPictureUri)
    stmt.setString(8, entity.personPictureMd5)
    stmt.setInt(9, entity.fileSize)
    stmt.setLong(10, entity.picTimestamp)
    stmt.setString(11, entity.mimeType)
    stmt.setBoolean(12, entity.personPictureActive)
    }
}
