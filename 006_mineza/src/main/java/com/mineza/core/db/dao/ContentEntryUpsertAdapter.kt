/*
 * Writes one ContentEntry row and replaces any row that has the same contentEntryUid, with SQL
 * chosen by dbType. SQLite uses INSERT OR REPLACE. Postgres uses INSERT with ON CONFLICT
 * (contentEntryUid) DO UPDATE, copying each non-key column from the incoming values (excluded).
 * bindPreparedStmtToEntity fills the 26 placeholders in the column order of makeSql, so the SQL
 * text, the ON CONFLICT SET list and the binding must change together.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContentEntry

import java.sql.PreparedStatement

/**
 * Uses the same column list and binding as ContentEntryInsertionAdapter and differs only in how a
 * clash on contentEntryUid is handled, so a column change belongs in both adapters.
 */
class ContentEntryUpsertAdapter(db: DoorDatabase): EntityInsertionAdapter<ContentEntry>(db) {

    /**
     * On Postgres, RETURNING follows the DO UPDATE clause. When the row already exists, it
     * therefore returns the key of the updated row rather than a new one.
     */
    override fun makeSql(returnsId: Boolean): String {
        // SQLite's INSERT OR REPLACE removes the clashing row and inserts the new one, while the
        // Postgres branch updates the existing row in place. Either way, all 25 non-key columns
        // take the entity's values, so a field left null or 0 in the entity overwrites what was
        // stored.
        val sql = when(dbType) {
            //SQLite: RETURNING is not appended
            1 -> "INSERT OR REPLACE INTO ContentEntry (contentEntryUid, title, description, entryId, author, publisher, licenseType, licenseName, licenseUrl, sourceUrl, thumbnailUrl, lastModified, primaryLanguageUid, languageVariantUid, contentFlags, leaf, publik, ceInactive, completionCriteria, minScore, contentTypeFlag, contentOwner, contentEntryLocalChangeSeqNum, contentEntryMasterChangeSeqNum, contentEntryLastChangedBy, contentEntryLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            //Postgres
            2 -> "INSERT INTO ContentEntry (contentEntryUid, title, description, entryId, author, publisher, licenseType, licenseName, licenseUrl, sourceUrl, thumbnailUrl, lastModified, primaryLanguageUid, languageVariantUid, contentFlags, leaf, publik, ceInactive, completionCriteria, minScore, contentTypeFlag, contentOwner, contentEntryLocalChangeSeqNum, contentEntryMasterChangeSeqNum, contentEntryLastChangedBy, contentEntryLct) " +
                    "VALUES(COALESCE(?,nextval('ContentEntry_contentEntryUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" +
                    " ON CONFLICT (contentEntryUid) DO UPDATE SET title = excluded.title," +
                    "description = excluded.description," +
                    "entryId = excluded.entryId," +
                    "author = excluded.author," +
                    "publisher = excluded.publisher," +
                    "licenseType = excluded.licenseType," +
                    "licenseName = excluded.licenseName," +
                    "licenseUrl = excluded.licenseUrl," +
                    "sourceUrl = excluded.sourceUrl," + "thumbnailUrl = excluded.thumbnailUrl," +
                    "lastModified = excluded.lastModified," +
                    "primaryLanguageUid = excluded.primaryLanguageUid," +
                    "languageVariantUid = excluded.languageVariantUid," +
                    "contentFlags = excluded.contentFlags," +
                    "leaf = excluded.leaf," +
                    "publik = excluded.publik," +
                    "ceInactive = excluded.ceInactive," +
                    "completionCriteria = excluded.completionCriteria," +
                    "minScore = excluded.minScore," +
                    "contentTypeFlag = excluded.contentTypeFlag," +
                    "contentOwner = excluded.contentOwner," +
                    "contentEntryLocalChangeSeqNum = excluded.contentEntryLocalChangeSeqNum," +
                    "contentEntryMasterChangeSeqNum = excluded.contentEntryMasterChangeSeqNum," +
                    "contentEntryLastChangedBy = excluded.contentEntryLastChangedBy," +
                    "contentEntryLct = excluded.contentEntryLct" +
                    if(returnsId) " RETURNING contentEntryUid" else ""
            else -> throw IllegalArgumentException("Unsupported db type")
        }
        return sql
    }


    /**
     * Indexes 1 to 26 follow the column list in makeSql. The ON CONFLICT clause reads the same
     * values back through excluded, so no extra parameters are bound for the update part.
     */
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntry){
        // A uid of 0 is bound as NULL, so on Postgres COALESCE takes nextval and a new row is
        // inserted instead of clashing with uid 0. For example, uid 0 becomes a new row with a
        // fresh key, while uid 42 inserts or updates row 42.
        if(entity.contentEntryUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.contentEntryUid)
        }
        stmt.setString(2, entity.title)
        stmt.setString(3, entity.description)
        stmt.setString(4, entity.entryId)
        stmt.setString(5, entity.author)
        stmt.setString(6, entity.publisher)
        stmt.setInt(7, entity.licenseType)
        stmt.setString(8, entity.licenseName)
        stmt.setString(9, entity.licenseUrl)
        stmt.setString(10, entity.sourceUrl)
        stmt.setString(11, entity.thumbnailUrl)
        stmt.setLong(12, entity.lastModified)
        stmt.setLong(13, entity.primaryLanguageUid)
        stmt.setLong(14, entity.languageVariantUid)
        stmt.setInt(15, entity.contentFlags)
        stmt.setBoolean(16, entity.leaf)
        stmt.setBoolean(17, entity.publik)
        stmt.setBoolean(18, entity.ceInactive)
        stmt.setInt(19, entity.completionCriteria)
        stmt.setInt(20, entity.minScore)
        stmt.setInt(21, entity.contentTypeFlag)
        stmt.setLong(22, entity.contentOwner)
        stmt.setLong(23, entity.contentEntryLocalChangeSeqNum)
        stmt.setLong(24, entity.contentEntryMasterChangeSeqNum)
        stmt.setInt(25, entity.contentEntryLastChangedBy)
        stmt.setLong(26, entity.contentEntryLct)
    }
}
