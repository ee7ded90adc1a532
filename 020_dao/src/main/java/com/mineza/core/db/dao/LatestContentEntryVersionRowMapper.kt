/*
 * Copies the eleven ContentEntryVersion columns of the current row into a new entity, reading by
 * label from the ResultSet supplied at construction. ContentEntryVersionOrNullMapper creates it
 * and passes it to mapNextRow, so the cursor must be on a row when invoke runs. Its column list
 * matches ContentEntryVersionRowMapper's.
 */
package com.mineza.core.db.dao

import com.mineza.model.db.entity.ContentEntryVersion
import java.sql.ResultSet

internal class LatestContentEntryVersionRowMapper(
    private val resultSet: ResultSet)
    : (ResultSet) -> ContentEntryVersion {
    override fun invoke(p1: ResultSet): ContentEntryVersion {
        val cevUid = resultSet.getLong("cevUid")
        val cevContentEntryUid = resultSet.getLong("cevContentEntryUid")
        val cevOpenUri = resultSet.getString("cevOpenUri")
        val cevContentType = resultSet.getString("cevContentType")
        val cevManifestUrl = resultSet.getString("cevManifestUrl")
        // SQL NULL in cevSize or the other Long and Boolean columns becomes 0 or false here, while
        // the String columns keep null.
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
