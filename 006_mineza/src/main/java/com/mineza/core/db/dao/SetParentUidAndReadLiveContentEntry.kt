/*
 * Reads at most one row of a parameterised query and copies it, column by column, into a new
 * ContentEntry stored in the caller's reference. The caller supplies a prepared statement whose
 * first parameter is the parent uid. The function binds that parameter, runs the query
 * asynchronously and then reads the result set. Extra rows are ignored, and when there are no rows
 * the reference keeps whatever it held before.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntry
import kotlin.jvm.internal.Ref

internal suspend fun SetParentUidAndReadLiveContentEntry(_stmt: java.sql.PreparedStatement,
    parentUid: Long, _liveResult: Ref.ObjectRef<ContentEntry?>) {
  // Index 1 is the first placeholder, so the statement's SQL must take parentUid as its first
  // parameter.
  _stmt.setLong(1, parentUid)
  val _statement = _stmt.executeQueryAsyncKmp()
  _statement.useResults { _resultSet ->
    if(_resultSet.next()) {
      // Columns are read by name, so the query must return every one of these labels, or the read
      // fails with an SQLException.
      val _tmpentity_contentEntryUid = _resultSet.getLong("contentEntryUid")
      val _tmpentity_title = _resultSet.getString("title")
      val _tmpentity_description = _resultSet.getString("description")
      val _tmpentity_entryId = _resultSet.getString("entryId")
      val _tmpentity_author = _resultSet.getString("author")
      val _tmpentity_publisher = _resultSet.getString("publisher")
      val _tmpentity_licenseType = _resultSet.getInt("licenseType")
      val _tmpentity_licenseName = _resultSet.getString("licenseName")
      val _tmpentity_licenseUrl = _resultSet.getString("licenseUrl")
      val _tmpentity_sourceUrl = _resultSet.getString("sourceUrl")
      val _tmpentity_thumbnailUrl = _resultSet.getString("thumbnailUrl")
      // Per JDBC, getLong, getInt and getBoolean give 0 or false for an SQL NULL, while getString
      // gives null, so numeric and flag fields cannot tell NULL from zero.
      val _tmpentity_lastModified = _resultSet.getLong("lastModified")
      val _tmpentity_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
      val _tmpentity_languageVariantUid = _resultSet.getLong("languageVariantUid")
      val _tmpentity_contentFlags = _resultSet.getInt("contentFlags")
      val _tmpentity_leaf = _resultSet.getBoolean("leaf")
      val _tmpentity_publik = _resultSet.getBoolean("publik")
      val _tmpentity_ceInactive = _resultSet.getBoolean("ceInactive")
      val _tmpentity_completionCriteria = _resultSet.getInt("completionCriteria")
      val _tmpentity_minScore = _resultSet.getInt("minScore")
      val _tmpentity_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
      val _tmpentity_contentOwner = _resultSet.getLong("contentOwner")
      val _tmpentity_contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
      val _tmpentity_contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
      val _tmpentity_contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
      val _tmpentity_contentEntryLct = _resultSet.getLong("contentEntryLct")
      // The entity is built only after every column has been read, so a failing read leaves
      // _liveResult untouched.
      val _entity = ContentEntry()
      _entity.contentEntryUid = _tmpentity_contentEntryUid
      _entity.title = _tmpentity_title
      _entity.description = _tmpentity_description
      _entity.entryId = _tmpentity_entryId
      _entity.author = _tmpentity_author
      _entity.publisher = _tmpentity_publisher
      _entity.licenseType = _tmpentity_licenseType
      _entity.licenseName = _tmpentity_licenseName
      _entity.licenseUrl = _tmpentity_licenseUrl
      _entity.sourceUrl = _tmpentity_sourceUrl
      _entity.thumbnailUrl = _tmpentity_thumbnailUrl
      _entity.lastModified = _tmpentity_lastModified
      _entity.primaryLanguageUid = _tmpentity_primaryLanguageUid
      _entity.languageVariantUid = _tmpentity_languageVariantUid
      _entity.contentFlags = _tmpentity_contentFlags
      _entity.leaf = _tmpentity_leaf
      _entity.publik = _tmpentity_publik
      _entity.ceInactive = _tmpentity_ceInactive
      _entity.completionCriteria = _tmpentity_completionCriteria
      _entity.minScore = _tmpentity_minScore
      _entity.contentTypeFlag = _tmpentity_contentTypeFlag
      _entity.contentOwner = _tmpentity_contentOwner
      _entity.contentEntryLocalChangeSeqNum = _tmpentity_contentEntryLocalChangeSeqNum
      _entity.contentEntryMasterChangeSeqNum = _tmpentity_contentEntryMasterChangeSeqNum
      _entity.contentEntryLastChangedBy = _tmpentity_contentEntryLastChangedBy
      _entity.contentEntryLct = _tmpentity_contentEntryLct
      _liveResult.element = _entity
    }
  }
}
