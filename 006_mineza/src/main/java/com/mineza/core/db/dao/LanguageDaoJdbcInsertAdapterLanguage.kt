/*
 * Supplies the SQL and the parameter binding that the shared insertion adapter uses to write a
 * Language row. makeSql picks the statement text for the database type, and
 * bindPreparedStmtToEntity fills its eleven placeholders in the same column order, so the two must
 * change together.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Language

import java.sql.PreparedStatement

public class LanguageDaoJdbcInsertAdapterLanguage(db: DoorDatabase) :
        EntityInsertionAdapter<Language>(db) {
    override fun makeSql(returnsId: Boolean): String {
        // dbType comes from the base adapter. Any type other than SQLite or Postgres throws
        // IllegalArgumentException.
        val sql =  when(dbType) {
            DoorDbType.SQLITE ->
                """INSERT INTO Language (langUid, name, iso_639_1_standard, iso_639_2_standard, iso_639_3_standard, Language_Type, languageActive, langLocalChangeSeqNum, langMasterChangeSeqNum, langLastChangedBy, langLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"""
            // On Postgres a null first parameter falls through COALESCE to the next value of the
            // langUid sequence, and returnsId appends RETURNING langUid so the new key comes back.
            // The SQLite text ignores returnsId.
            DoorDbType.POSTGRES ->
                """INSERT INTO Language (langUid, name, iso_639_1_standard, iso_639_2_standard, iso_639_3_standard, Language_Type, languageActive, langLocalChangeSeqNum, langMasterChangeSeqNum, langLastChangedBy, langLct) VALUES(COALESCE(?,nextval('Language_langUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""" +
                    if(returnsId) { " RETURNING langUid" } else { "" }
            else ->
                throw IllegalArgumentException("Unsupported db type")
        }

        return sql
        }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Language) {
        // A uid of 0 is bound as null so the database assigns the key
        if (entity.langUid == 0L) {
            // Example: a Language with langUid 0 on Postgres binds null here, and the row gets the
            // next sequence value instead of 0.
            stmt.setObject(1, null)
        } else {
            stmt.setLong(1, entity.langUid)
        }
        stmt.setString(2, entity.name)
        stmt.setString(3, entity.iso_639_1_standard)
        stmt.setString(4, entity.iso_639_2_standard)
        stmt.setString(5, entity.iso_639_3_standard)
        stmt.setString(6, entity.language_Type)
        stmt.setBoolean(7, entity.languageActive)
        stmt.setLong(8, entity.langLocalChangeSeqNum)
        stmt.setLong(9, entity.langMasterChangeSeqNum)
        stmt.setInt(10, entity.langLastChangedBy)
        stmt.setLong(11, entity.langLct)
    }
}
