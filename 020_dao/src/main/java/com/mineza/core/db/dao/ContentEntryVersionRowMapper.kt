/*
 * Builds a ContentEntryVersion from the current row by reading eleven columns by label and copying
 * each onto a new entity. The columns are read from the ResultSet given at construction, so that
 * cursor must already sit on a row when invoke is called. ContentEntryVersionMapper creates it
 * around a result set and hands it to mapNextRow.
 */
package com.mineza.core.db.dao

import com.mineza.model.db.entity.ContentEntryVersion
import java.sql.ResultSet

internal class ContentEntryVersionRowMapper(
    private val resultSet: ResultSet)
    : (ResultSet) -> ContentEntryVersion {
    override fun invoke(p1: ResultSet): ContentEntryVersion {
        // Labels must match the selected column names exactly. JDBC getLong and getBoolean give 0
        // and false for SQL NULL, while getString gives null.
        val cevUid = resultSet.getLong("cevUid")
        val cevContentEntryUid = resultSet.getLong("cevContentEntryUid")
        val cevOpenUri = resultSet.getString("cevOpenUri")
        val cevContentType = resultSet.getString("cevContentType")
        val cevManifestUrl = resultSet.getString("cevManifestUrl")
        val cevSize = resultSet.getLong("cevSize")
        val cevInActive = resultSet.getBoolean("cevInActive")
        val cevLastModified = resultSet.getLong("cevLastModified")
        val cevLct = resultSet.getLong("cevLct")
        val cevStorageSize = resultSet.getLong("cevStorageSize")
        val cevOriginalSize = resultSet.getLong("cevOriginalSize")
        val _entity = ContentEntryVersion()

            _entity.cevUid = cevUid
            _entity.cevContentEntryUid = cevContentEntryUid
            _entity.cevOpenUri = cevOpenUri
            _entity.cevContentType = cevContentType
            _entity.cevManifestUrl = cevManifestUrl
            _entity.cevSize = cevSize
            _entity.cevInActive = cevInActive
            _entity.cevLastModified = cevLastModified
            _entity.cevLct = cevLct
            _entity.cevStorageSize = cevStorageSize
            _entity.cevOriginalSize = cevOriginalSize

        return _entity
    }
}
