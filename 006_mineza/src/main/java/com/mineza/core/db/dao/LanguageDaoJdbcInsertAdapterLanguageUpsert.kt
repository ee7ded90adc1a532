/*
 * Supplies insert-or-update SQL and parameter binding for writing a Language through the shared
 * insertion adapter, so an entity whose langUid already exists replaces that row's data instead of
 * failing. makeSql chooses the dialect, and bindPreparedStmtToEntity fills the eleven placeholders
 * in the column order both dialects use.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Language

import java.sql.PreparedStatement

public class LanguageDaoJdbcInsertAdapterLanguageUpsert(db: DoorDatabase) :
        EntityInsertionAdapter<Language>(db) {
    override fun makeSql(returnsId: Boolean): String {
        val sql =  when(dbType) {
            // SQLite's INSERT OR REPLACE removes any row that conflicts on a unique constraint and
            // inserts the new one in its place.
            DoorDbType.SQLITE ->
                """INSERT OR REPLACE INTO Language (langUid, name, iso_639_1_standard, iso_639_2_standard, iso_639_3_standard, Language_Type, languageActive, langLocalChangeSeqNum, langMasterChangeSeqNum, langLastChangedBy, langLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"""
            // Postgres resolves only a conflict on langUid, copying every non-key column from the
            // excluded row. RETURNING langUid is added only when returnsId is true.
            DoorDbType.POSTGRES ->
                """INSERT INTO Language (langUid, name, iso_639_1_standard, iso_639_2_standard, iso_639_3_standard, Language_Type, languageActive, langLocalChangeSeqNum, langMasterChangeSeqNum, langLastChangedBy, langLct) VALUES(COALESCE(?,nextval('Language_langUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (langUid) DO UPDATE SET name = excluded.name,iso_639_1_standard = excluded.iso_639_1_standard,iso_639_2_standard = excluded.iso_639_2_standard,iso_639_3_standard = excluded.iso_639_3_standard,Language_Type = excluded.Language_Type,languageActive = excluded.languageActive,langLocalChangeSeqNum = excluded.langLocalChangeSeqNum,langMasterChangeSeqNum = excluded.langMasterChangeSeqNum,langLastChangedBy = excluded.langLastChangedBy,langLct = excluded.langLct""" +
                    if(returnsId) { " RETURNING langUid" } else { "" }
            else ->
                throw IllegalArgumentException("Unsupported db type")
        }

        return sql
        }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Language) {
        // A uid of 0 is bound as null so the database assigns the key
        if (entity.langUid == 0L) {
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
