/*
 * Runs a prepared query keyed on one long value and maps the first result row, if there is one,
 * into a ContentEntry. The caller prepares the statement, passes it to invoke, then reads the
 * entity back out of the shared Ref holder, which invoke writes only when a row comes back. Every
 * column is read by label, so the query must return each listed column name, or the JDBC lookup
 * throws.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntry
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * The Ref holder is shared with the caller: this class fills it and the caller reads it after
 * invoke returns, so its earlier value, such as null, survives when no row matches.
 */
private class ContentEntryByUuidBlock(
    private val parentUid: Long,
    private val _result: Ref.ObjectRef<ContentEntry?>
) {
    /**
     * Suspends while the query runs, and setLong(1, ...) needs the statement's SQL to have at
     * least one parameter placeholder.
     */
    suspend operator fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, parentUid)
        val _resultSet = _stmt.executeQueryAsyncKmp()
        _resultSet.useResults { _resultSet ->
            if (_resultSet.next()) {
                // Under JDBC a NULL column comes back as 0 from getLong or getInt and as false
                // from getBoolean, so missing numbers and flags look the same as real zeros;
                // getString keeps NULL as null.
                val tmp_contentEntryUid = _resultSet.getLong("contentEntryUid")
                val tmp_title = _resultSet.getString("title")
                val tmp_description = _resultSet.getString("description")
                val tmp_entryId = _resultSet.getString("entryId")
                val tmp_author = _resultSet.getString("author")
                val tmp_publisher = _resultSet.getString("publisher")
                val tmp_licenseType = _resultSet.getInt("licenseType")
                val tmp_licenseName = _resultSet.getString("licenseName")
                val tmp_licenseUrl = _resultSet.getString("licenseUrl")
                val tmp_sourceUrl = _resultSet.getString("sourceUrl")
                val tmp_thumbnailUrl = _resultSet.getString("thumbnailUrl")
                val tmp_lastModified = _resultSet.getLong("lastModified")
                val tmp_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
                val tmp_languageVariantUid = _resultSet.getLong("languageVariantUid")
                val tmp_contentFlags = _resultSet.getInt("contentFlags")
                val tmp_leaf = _resultSet.getBoolean("leaf")
                val tmp_publik = _resultSet.getBoolean("publik")
                val tmp_ceInactive = _resultSet.getBoolean("ceInactive")
                val tmp_completionCriteria = _resultSet.getInt("completionCriteria")
                val tmp_minScore = _resultSet.getInt("minScore")
                val tmp_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
                val tmp_contentOwner = _resultSet.getLong("contentOwner")
                val tmp_contentEntryLocalChangeSeqNum =
                    _resultSet.getLong("contentEntryLocalChangeSeqNum")
                val tmp_contentEntryMasterChangeSeqNum =
                    _resultSet.getLong("contentEntryMasterChangeSeqNum")
                val tmp_contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
                val tmp_contentEntryLct = _resultSet.getLong("contentEntryLct")
                // All columns are read into locals first, then copied field by field onto a
                // freshly constructed ContentEntry.
                val _entity = ContentEntry()
                _entity.contentEntryUid = tmp_contentEntryUid
                _entity.title = tmp_title
                _entity.description = tmp_description
                _entity.entryId = tmp_entryId
                _entity.author = tmp_author
                _entity.publisher = tmp_publisher
                _entity.licenseType = tmp_licenseType
                _entity.licenseName = tmp_licenseName
                _entity.licenseUrl = tmp_licenseUrl
                _entity.sourceUrl = tmp_sourceUrl
                _entity.thumbnailUrl = tmp_thumbnailUrl
                _entity.lastModified = tmp_lastModified
                _entity.primaryLanguageUid = tmp_primaryLanguageUid
                _entity.languageVariantUid = tmp_languageVariantUid
                _entity.contentFlags = tmp_contentFlags
                _entity.leaf = tmp_leaf
                _entity.publik = tmp_publik
                _entity.ceInactive = tmp_ceInactive
                _entity.completionCriteria = tmp_completionCriteria
                _entity.minScore = tmp_minScore
                _entity.contentTypeFlag = tmp_contentTypeFlag
                _entity.contentOwner = tmp_contentOwner
                _entity.contentEntryLocalChangeSeqNum = tmp_contentEntryLocalChangeSeqNum
                _entity.contentEntryMasterChangeSeqNum = tmp_contentEntryMasterChangeSeqNum
                _entity.contentEntryLastChangedBy = tmp_contentEntryLastChangedBy
                _entity.contentEntryLct = tmp_contentEntryLct
                // Storing into the holder is the last step, so the caller never finds a
                // half-filled entry there.
                _result.element = _entity
            }
        }
    }
}
