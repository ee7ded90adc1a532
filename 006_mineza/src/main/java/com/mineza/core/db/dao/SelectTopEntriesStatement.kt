/*
 * Reads every row of an already prepared query into ContentEntry objects and appends them to a
 * list the caller supplies. The statement is run asynchronously, then each row's columns are
 * fetched by name into locals and copied onto a new entity, so the query must return columns with
 * exactly these labels. Nothing is returned, and the caller reads the filled list once the call
 * completes.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntry

import java.sql.PreparedStatement

/**
 * No parameters are bound here, so any placeholders in stmt must be set before the call; result is
 * only appended to and never cleared, so entries already in it stay ahead of the new ones.
 */
internal suspend fun selectTopEntriesStatement(stmt: PreparedStatement, result: MutableList<ContentEntry>) {
    // The loop calls next() until it returns false, so an empty result set leaves result
    // unchanged.
    stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        while(_resultSet.next()) {
            // Columns are read by label rather than position, so their order in the SELECT does
            // not matter, but a label missing from the result makes JDBC throw an SQLException.
            val _tmp_contentEntryUid = _resultSet.getLong("contentEntryUid")
            val _tmp_title = _resultSet.getString("title")
            val _tmp_description = _resultSet.getString("description")
            val _tmp_entryId = _resultSet.getString("entryId")
            val _tmp_author = _resultSet.getString("author")
            val _tmp_publisher = _resultSet.getString("publisher")
            val _tmp_licenseType = _resultSet.getInt("licenseType")
            val _tmp_licenseName = _resultSet.getString("licenseName")
            val _tmp_licenseUrl = _resultSet.getString("licenseUrl")
            val _tmp_sourceUrl = _resultSet.getString("sourceUrl")
            val _tmp_thumbnailUrl = _resultSet.getString("thumbnailUrl")
            val _tmp_lastModified = _resultSet.getLong("lastModified")
            val _tmp_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
            val _tmp_languageVariantUid = _resultSet.getLong("languageVariantUid")
            val _tmp_contentFlags = _resultSet.getInt("contentFlags")
            // JDBC returns false from getBoolean and 0 from getInt and getLong for SQL NULL, so
            // null flags and numbers arrive as false or zero, while getString yields null.
            val _tmp_leaf = _resultSet.getBoolean("leaf")
            val _tmp_publik = _resultSet.getBoolean("publik")
            val _tmp_ceInactive = _resultSet.getBoolean("ceInactive")
            val _tmp_completionCriteria = _resultSet.getInt("completionCriteria")
            val _tmp_minScore = _resultSet.getInt("minScore")
            val _tmp_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
            val _tmp_contentOwner = _resultSet.getLong("contentOwner")
            val _tmp_contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
            val _tmp_contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
            val _tmp_contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
            val _tmp_contentEntryLct = _resultSet.getLong("contentEntryLct")
            val _entity = ContentEntry().apply {
                this.contentEntryUid = _tmp_contentEntryUid
                this.title = _tmp_title
                this.description = _tmp_description
                this.entryId = _tmp_entryId
                this.author = _tmp_author
                this.publisher = _tmp_publisher
                this.licenseType = _tmp_licenseType
                this.licenseName = _tmp_licenseName
                this.licenseUrl = _tmp_licenseUrl
                this.sourceUrl = _tmp_sourceUrl
                this.thumbnailUrl = _tmp_thumbnailUrl
                this.lastModified = _tmp_lastModified
                this.primaryLanguageUid = _tmp_primaryLanguageUid
                this.languageVariantUid = _tmp_languageVariantUid
                this.contentFlags = _tmp_contentFlags
                this.leaf = _tmp_leaf
                this.publik = _tmp_publik
                this.ceInactive = _tmp_ceInactive
                this.completionCriteria = _tmp_completionCriteria
                this.minScore = _tmp_minScore
                this.contentTypeFlag = _tmp_contentTypeFlag
                this.contentOwner = _tmp_contentOwner
                this.contentEntryLocalChangeSeqNum = _tmp_contentEntryLocalChangeSeqNum
                this.contentEntryMasterChangeSeqNum = _tmp_contentEntryMasterChangeSeqNum
                this.contentEntryLastChangedBy = _tmp_contentEntryLastChangedBy
                this.contentEntryLct = _tmp_contentEntryLct
            }
            // One entity is added per row, in the order the cursor returns the rows.
            result.add(_entity)
        }
    }
}
