/*
 * Binds a title to a prepared query and copies the first matching row, if there is one, into a new
 * ContentEntry. The entry goes back through a shared reference cell instead of a return value. The
 * caller owns the statement and the cell: it prepares SQL whose first placeholder takes the title,
 * calls this from a coroutine, and then reads _liveResult.element.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

internal suspend fun _findByTitleStatement(
  _stmt: java.sql.PreparedStatement,
  title: kotlin.String,
  _liveResult: kotlin.jvm.internal.Ref.ObjectRef<com.mineza.lib.db.entities.ContentEntry?>,
) {
  // JDBC numbers parameters from 1, so the title placeholder must come first in the prepared SQL.
  _stmt.setString(1, title)
  // Only the first row is read. When no row matches, the cell is not written and keeps its earlier
  // value, so a caller that expects null on a miss must start the cell at null.
  _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
    if (_resultSet.next()) {
      _liveResult.element = com.mineza.lib.db.entities.ContentEntry().apply {
        // Columns are read by label, so the query must select every one of these names. For SQL
        // NULL, getLong, getInt and getBoolean give 0 or false, while getString gives null.
        contentEntryUid = _resultSet.getLong("contentEntryUid")
        // "this." targets the entity field rather than the title parameter
        this.title = _resultSet.getString("title")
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
