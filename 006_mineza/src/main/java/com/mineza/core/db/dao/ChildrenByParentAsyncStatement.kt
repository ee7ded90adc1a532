/*
 * Maps the rows of an already prepared query into ContentEntry objects for one parent uid. The
 * caller builds this object with the uid and a reference cell whose element already holds a
 * mutable list. The caller then prepares a statement whose first placeholder is the parent uid and
 * passes it to invoke. Each row read is appended to that list, so the caller reads the collected
 * entries from the same reference once invoke returns. Nothing clears the list between calls, so
 * invoking twice with the same reference adds the rows twice.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntry
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * Binds the parent uid to the statement, runs the query and adds each ContentEntry row to the given result list.
 */
class ChildrenByParentAsyncStatement(private val parentUid: Long, private val result: Ref.ObjectRef<MutableList<ContentEntry>>) {

    /**
     * Suspends while the query runs. This method neither prepares nor closes stmt, so whoever
     * supplies the statement keeps charge of its lifetime.
     */
    suspend operator fun invoke(stmt: PreparedStatement) {
        // Placeholder index 1 receives the parent uid, so the SQL behind stmt must take the uid as
        // its first parameter.
        stmt.setLong(1, parentUid)

        stmt.executeQueryAsyncKmp().useResults { resultSet ->
            while(resultSet.next()) {
                // Columns are read by name, so the query must return columns with exactly these
                // labels. For SQL NULL, getLong, getInt and getBoolean give 0 or false while
                // getString gives null. A row with no author therefore yields a null author, but a
                // row with no lastModified yields 0.
                val tmp_contentEntryUid = resultSet.getLong("contentEntryUid")
                val tmp_title = resultSet.getString("title")
                val tmp_description = resultSet.getString("description")
                val tmp_entryId = resultSet.getString("entryId")
                val tmp_author = resultSet.getString("author")
                val tmp_publisher = resultSet.getString("publisher")
                val tmp_licenseType = resultSet.getInt("licenseType")
                val tmp_licenseName = resultSet.getString("licenseName")
                val tmp_licenseUrl = resultSet.getString("licenseUrl")
                val tmp_sourceUrl = resultSet.getString("sourceUrl")
                val tmp_thumbnailUrl = resultSet.getString("thumbnailUrl")
                val tmp_lastModified = resultSet.getLong("lastModified")
                val tmp_primaryLanguageUid = resultSet.getLong("primaryLanguageUid")
                val tmp_languageVariantUid = resultSet.getLong("languageVariantUid")
                val tmp_contentFlags = resultSet.getInt("contentFlags")
                val tmp_leaf = resultSet.getBoolean("leaf")
                val tmp_publik = resultSet.getBoolean("publik")
                val tmp_ceInactive = resultSet.getBoolean("ceInactive")
                val tmp_completionCriteria = resultSet.getInt("completionCriteria")
                val tmp_minScore = resultSet.getInt("minScore")
                val tmp_contentTypeFlag = resultSet.getInt("contentTypeFlag")
                val tmp_contentOwner = resultSet.getLong("contentOwner")
                val tmp_contentEntryLocalChangeSeqNum = resultSet.getLong("contentEntryLocalChangeSeqNum")
                val tmp_contentEntryMasterChangeSeqNum = resultSet.getLong("contentEntryMasterChangeSeqNum")
                val tmp_contentEntryLastChangedBy = resultSet.getInt("contentEntryLastChangedBy")
                val tmp_contentEntryLct = resultSet.getLong("contentEntryLct")

                // Each row gets a fresh ContentEntry, so no two entries in the list share an
                // instance.
                val entity = ContentEntry().also { contentEntry ->
                    contentEntry.contentEntryUid = tmp_contentEntryUid
                    contentEntry.title = tmp_title
                    contentEntry.description = tmp_description
                    contentEntry.entryId = tmp_entryId
                    contentEntry.author = tmp_author
                    contentEntry.publisher = tmp_publisher
                    contentEntry.licenseType = tmp_licenseType
                    contentEntry.licenseName = tmp_licenseName
                    contentEntry.licenseUrl = tmp_licenseUrl
                    contentEntry.sourceUrl = tmp_sourceUrl
                    contentEntry.thumbnailUrl = tmp_thumbnailUrl
                    contentEntry.lastModified = tmp_lastModified
                    contentEntry.primaryLanguageUid = tmp_primaryLanguageUid
                    contentEntry.languageVariantUid = tmp_languageVariantUid
                    contentEntry.contentFlags = tmp_contentFlags
                    contentEntry.leaf = tmp_leaf
                    contentEntry.publik = tmp_publik
                    contentEntry.ceInactive = tmp_ceInactive
                    contentEntry.completionCriteria = tmp_completionCriteria
                    contentEntry.minScore = tmp_minScore
                    contentEntry.contentTypeFlag = tmp_contentTypeFlag
                    contentEntry.contentOwner = tmp_contentOwner
                    contentEntry.contentEntryLocalChangeSeqNum = tmp_contentEntryLocalChangeSeqNum
                    contentEntry.contentEntryMasterChangeSeqNum = tmp_contentEntryMasterChangeSeqNum
                    contentEntry.contentEntryLastChangedBy = tmp_contentEntryLastChangedBy
                    contentEntry.contentEntryLct = tmp_contentEntryLct
                }

                // result.element must already hold a list before invoke runs. Rows are appended in
                // result-set order, so an empty result leaves the list exactly as it was.
                result.element.add(entity)
            }
        }
    }

}
