/*
 * Blocking counterpart of the uid lookup, packaged as an object that can be passed wherever a
 * (PreparedStatement) -> Unit block is expected. The uid and the result cell are fixed when the
 * object is built. Each invoke binds the uid, runs the query on the calling thread, and writes the
 * first row's ContentEntry into the cell.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults

/**
 * Because it implements Function1 directly, one instance can be applied to several statements.
 * Each call overwrites the cell only when a row is found.
 */
internal class _findByUidStatement(
  private val entryUid: Long,
  private val _result: kotlin.jvm.internal.Ref.ObjectRef<com.mineza.lib.db.entities.ContentEntry?>,
) : Function1<java.sql.PreparedStatement, kotlin.Unit> {
  /**
   * Uses the standard JDBC executeQuery, so the calling thread waits for the database and there is
   * no suspension point.
   */
  public override operator fun invoke(_stmt: java.sql.PreparedStatement) {
    // Index 1 means the uid must be the first placeholder in the statement's SQL.
    _stmt.setLong(1, entryUid)
    _stmt.executeQuery().useResults { _resultSet ->
      if (_resultSet.next()) {
        _result.element = com.mineza.lib.db.entities.ContentEntry().apply {
          // Each getter looks its column up by label. If the query does not return a column with
          // that label, JDBC throws SQLException rather than returning a default.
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
}
