/*
 * Wraps a lookup by source URL as a callback that takes a prepared statement, runs it and appends
 * one ContentEntry per returned row to a shared list. The statement must take the source URL as
 * its first parameter, and the query runs synchronously. Each row is copied column by column into
 * a fresh entity, so the list grows in the order the query returns rows.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentEntry
import kotlin.jvm.internal.Ref

/**
 * Implementing the function type lets an instance be passed wherever a (PreparedStatement) -> Unit
 * block is expected; sourceUrl and result are captured at construction.
 */
internal class SimilarIdEntryForKhanStatement(private val sourceUrl: String,
    private val result: Ref.ObjectRef<List<ContentEntry>>) : (java.sql.PreparedStatement) -> Unit {
  override fun invoke(_stmt: java.sql.PreparedStatement) {
    // The statement's first placeholder must take the source URL.
    _stmt.setString(1, sourceUrl)
    val _resultSet = _stmt.executeQuery()
    _resultSet.useResults { _resultSet ->
      while(_resultSet.next()) {
        // Columns are read by name, so each label must be in the select list; getLong, getInt and
        // getBoolean give 0 or false for SQL NULL, and getString gives null.
        val _tmpresult_contentEntryUid = _resultSet.getLong("contentEntryUid")
        val _tmpresult_title = _resultSet.getString("title")
        val _tmpresult_description = _resultSet.getString("description")
        val _tmpresult_entryId = _resultSet.getString("entryId")
        val _tmpresult_author = _resultSet.getString("author")
        val _tmpresult_publisher = _resultSet.getString("publisher")
        val _tmpresult_licenseType = _resultSet.getInt("licenseType")
        val _tmpresult_licenseName = _resultSet.getString("licenseName")
        val _tmpresult_licenseUrl = _resultSet.getString("licenseUrl")
        val _tmpresult_sourceUrl = _resultSet.getString("sourceUrl")
        val _tmpresult_thumbnailUrl = _resultSet.getString("thumbnailUrl")
        val _tmpresult_lastModified = _resultSet.getLong("lastModified")
        val _tmpresult_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
        val _tmpresult_languageVariantUid = _resultSet.getLong("languageVariantUid")
        val _tmpresult_contentFlags = _resultSet.getInt("contentFlags")
        val _tmpresult_leaf = _resultSet.getBoolean("leaf")
        val _tmpresult_publik = _resultSet.getBoolean("publik")
        val _tmpresult_ceInactive = _resultSet.getBoolean("ceInactive")
        val _tmpresult_completionCriteria = _resultSet.getInt("completionCriteria")
        val _tmpresult_minScore = _resultSet.getInt("minScore")
        val _tmpresult_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
        val _tmpresult_contentOwner = _resultSet.getLong("contentOwner")
        val _tmpresult_contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
        val _tmpresult_contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
        val _tmpresult_contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
        val _tmpresult_contentEntryLct = _resultSet.getLong("contentEntryLct")
        // result.element must already hold a list that supports add before invoke runs, since each
        // entity is appended through a cast to MutableList.
        val _entity = ContentEntry()
        _entity.contentEntryUid = _tmpresult_contentEntryUid
        _entity.title = _tmpresult_title
        _entity.description = _tmpresult_description
        _entity.entryId = _tmpresult_entryId
        _entity.author = _tmpresult_author
        _entity.publisher = _tmpresult_publisher
        _entity.licenseType = _tmpresult_licenseType
        _entity.licenseName = _tmpresult_licenseName
        _entity.licenseUrl = _tmpresult_licenseUrl
        _entity.sourceUrl = _tmpresult_sourceUrl
        _entity.thumbnailUrl = _tmpresult_thumbnailUrl
        _entity.lastModified = _tmpresult_lastModified
        _entity.primaryLanguageUid = _tmpresult_primaryLanguageUid
        _entity.languageVariantUid = _tmpresult_languageVariantUid
        _entity.contentFlags = _tmpresult_contentFlags
        _entity.leaf = _tmpresult_leaf
        _entity.publik = _tmpresult_publik
        _entity.ceInactive = _tmpresult_ceInactive
        _entity.completionCriteria = _tmpresult_completionCriteria
        _entity.minScore = _tmpresult_minScore
        _entity.contentTypeFlag = _tmpresult_contentTypeFlag
        _entity.contentOwner = _tmpresult_contentOwner
        _entity.contentEntryLocalChangeSeqNum = _tmpresult_contentEntryLocalChangeSeqNum
        _entity.contentEntryMasterChangeSeqNum = _tmpresult_contentEntryMasterChangeSeqNum
        _entity.contentEntryLastChangedBy = _tmpresult_contentEntryLastChangedBy
        _entity.contentEntryLct = _tmpresult_contentEntryLct
        (result.element as MutableList<ContentEntry>).add(_entity)
      }
    }
  }
}
