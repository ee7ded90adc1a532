/*
 * Looks up one ContentEntry by its uid. It binds the uid, runs the query through the async
 * executor, and maps the first row into a new entity stored in the caller's _result cell. The
 * column mapping is the same as in the title lookup; only the bound key and its type differ.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

internal suspend fun _findByUidAsyncStatement(
  _stmt: java.sql.PreparedStatement,
  entryUid: kotlin.Long,
  _result: kotlin.jvm.internal.Ref.ObjectRef<com.mineza.lib.db.entities.ContentEntry?>,
) {
  // The uid fills placeholder 1, so the key parameter must be the first one in the SQL.
  _stmt.setLong(1, entryUid)
  // Rows after the first are ignored. When nothing matches, _result.element is left untouched and
  // still holds whatever the caller put there.
  _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
    if (_resultSet.next()) {
      _result.element = com.mineza.lib.db.entities.ContentEntry().apply {
        // A SQL NULL in a numeric or boolean column reads as 0 or false, so here it cannot be told
        // apart from a stored zero. Text columns come back as null instead.
        contentEntryUid = _resultSet.getLong("contentEntryUid")
        title = _resultSet.getString("title")
        description = _resultSet.getString("description")
        entryId = _resultSet.getString("entryId")
        author = _resultSet.getString("author")
        publisher = _resultSet.getString("publisher")
        licenseType = _resultSet.getInt("licenseType")
        licenseName = _resultSet.getString("licenseName")
        licenseUrl = _resultSet.getString("licenseUrl")
        sourceUrl = _resultSet.getString("sourceUrl")
        thumbnailUrl = _resultSet.getString("thumbnailUrl")
        lastModified = _resultSet.getLong("lastModified")
        primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
        languageVariantUid = _resultSet.getLong("languageVariantUid")
        contentFlags = _resultSet.getInt("contentFlags")
        leaf = _resultSet.getBoolean("leaf")
        publik = _resultSet.getBoolean("publik")
        ceInactive = _resultSet.getBoolean("ceInactive")
        completionCriteria = _resultSet.getInt("completionCriteria")
        minScore = _resultSet.getInt("minScore")
        contentTypeFlag = _resultSet.getInt("contentTypeFlag")
        contentOwner = _resultSet.getLong("contentOwner")
        contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
        contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
        contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
        contentEntryLct = _resultSet.getLong("contentEntryLct")
      }
    }
  }
}
