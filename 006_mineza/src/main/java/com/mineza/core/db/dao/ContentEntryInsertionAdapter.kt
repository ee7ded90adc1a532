/*
 * Builds and binds a plain INSERT of one ContentEntry row, with SQL chosen by the adapter's
 * dbType. makeSql lists 26 columns, and bindPreparedStmtToEntity fills the 26 placeholders in that
 * same column order, so a column added or moved in one must be matched in the other. A zero uid is
 * sent as NULL, so on Postgres the sequence supplies the key.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContentEntry

import java.sql.PreparedStatement

//Plain INSERT; ContentEntryUpsertAdapter replaces existing rows instead
class ContentEntryInsertionAdapter(db: DoorDatabase): EntityInsertionAdapter<ContentEntry>(db) {

    /**
     * returnsId only matters on Postgres, where RETURNING contentEntryUid is appended so the
     * generated key can be read back. The SQLite text is the same either way.
     */
    override fun makeSql(returnsId: Boolean): String {
        // Only dbType 1 and 2 are handled. Any other value throws IllegalArgumentException, so a
        // new database type needs its own branch here.
        val sql =  when(dbType) {
            //SQLite: RETURNING is not appended
            1 -> "INSERT INTO ContentEntry (contentEntryUid, title, description, entryId, author, publisher, licenseType, licenseName, licenseUrl, sourceUrl, thumbnailUrl, lastModified, primaryLanguageUid, languageVariantUid, contentFlags, leaf, publik, ceInactive, completionCriteria, minScore, contentTypeFlag, contentOwner, contentEntryLocalChangeSeqNum, contentEntryMasterChangeSeqNum, contentEntryLastChangedBy, contentEntryLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            //Postgres
            2 ->"INSERT INTO ContentEntry (contentEntryUid, title, description, entryId, author, publisher, licenseType, licenseName, licenseUrl, sourceUrl, thumbnailUrl, lastModified, primaryLanguageUid, languageVariantUid, contentFlags, leaf, publik, ceInactive, completionCriteria, minScore, contentTypeFlag, contentOwner, contentEntryLocalChangeSeqNum, contentEntryMasterChangeSeqNum, contentEntryLastChangedBy, contentEntryLct) " +
                    "VALUES(COALESCE(?,nextval('ContentEntry_contentEntryUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" +
                    if(returnsId) " RETURNING contentEntryUid" else ""
            else -> throw IllegalArgumentException("Unsupported db type")
        }
        return sql
    }


    /**
     * Indexes 1 to 26 follow the column list in makeSql. If they get out of step, values are
     * written to the wrong columns or rejected for their type.
     */
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntry){
        // A uid of 0 is bound as NULL, so on Postgres the COALESCE falls through to nextval. For
        // example, uid 0 gets the next sequence value, while uid 42 is inserted as 42.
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
