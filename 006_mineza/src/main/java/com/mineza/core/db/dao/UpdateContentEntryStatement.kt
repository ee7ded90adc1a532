/*
 * Binds the fields of one ContentEntry to a 26-parameter update and returns the JDBC row count.
 * The 25 column values fill placeholders 1 to 25 in a fixed order, and the uid is bound last, so
 * the SQL this is paired with must use the same order.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry
import java.sql.PreparedStatement

class UpdateContentEntryStatement(private val entity: ContentEntry) :
        (PreparedStatement) -> Int {
        /**
         * The returned count comes straight from executeUpdate, so zero means the statement
         * changed no rows.
         */
        override fun invoke(stmt: PreparedStatement): Int {
                stmt.setString(1, entity.title)
                stmt.setString(2, entity.description)
                stmt.setString(3, entity.entryId)
                stmt.setString(4, entity.author)
                stmt.setString(5, entity.publisher)
                stmt.setInt(6, entity.licenseType)
                stmt.setString(7, entity.licenseName)
                stmt.setString(8, entity.licenseUrl)
                stmt.setString(9, entity.sourceUrl)
                stmt.setString(10, entity.thumbnailUrl)
                stmt.setLong(11, entity.lastModified)
                stmt.setLong(12, entity.primaryLanguageUid)
                stmt.setLong(13, entity.languageVariantUid)
                // Adding or removing a column means renumbering every later index here and in the
                // matching SQL.
                stmt.setInt(14, entity.contentFlags)
                stmt.setBoolean(15, entity.leaf)
                stmt.setBoolean(16, entity.publik)
                stmt.setBoolean(17, entity.ceInactive)
                stmt.setInt(18, entity.completionCriteria)
                stmt.setInt(19, entity.minScore)
                stmt.setInt(20, entity.contentTypeFlag)
                stmt.setLong(21, entity.contentOwner)
                stmt.setLong(22, entity.contentEntryLocalChangeSeqNum)
                stmt.setLong(23, entity.contentEntryMasterChangeSeqNum)
                stmt.setInt(24, entity.contentEntryLastChangedBy)
                stmt.setLong(25, entity.contentEntryLct)
                // The uid is bound last, after all the column values, at index 26.
                stmt.setLong(26, entity.contentEntryUid)
                return stmt.executeUpdate()

        }
}
