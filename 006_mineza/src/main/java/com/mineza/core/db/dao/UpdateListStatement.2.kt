/*
 * Writes a list of ContentEntry rows through one prepared statement, rebinding all 26 placeholders
 * for each entry and executing each update in turn. Auto-commit is switched off first and one
 * commit follows the loop, so the updates land together. After the commit, auto-commit stays
 * false, so later work on the same connection also needs explicit commits.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry
import java.sql.PreparedStatement

class UpdateListStatement(private val entityList: List<ContentEntry>) :
        (PreparedStatement) -> Unit {
        override fun invoke(stmt: PreparedStatement) {
            // All updates are committed together once the loop completes
            stmt.connection.autoCommit = false
            // The placeholders are overwritten for each entry, so each executeUpdate sees only the
            // current entity's values, in the same order as UpdateContentEntryStatement.
            entityList.forEach { entity ->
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
                stmt.setLong(26, entity.contentEntryUid)
                // Each update runs immediately, not as a JDBC batch, and its row count is
                // discarded.
                stmt.executeUpdate()
        }
        // If any update throws, this commit is never reached. With an empty list, nothing is
        // executed, but the commit still runs.
        stmt.connection.commit()

            }
}
