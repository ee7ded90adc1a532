/*
 * Builds one ContentEntryVersion from a result set row by reading each cev-prefixed column by name
 * and copying it into the matching property. ContentEntryVersionSingleMapper passes an instance of
 * it to mapNextRow, so it reads whichever row that call leaves the cursor on.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ContentEntryVersion
import java.sql.ResultSet

// Maps the current row of the captured result set; the argument itself is not read
internal class ContentEntryVersionListMapper(private val resultSet: ResultSet): (ResultSet) -> ContentEntryVersion {
    override fun invoke(row: ResultSet): ContentEntryVersion {

        // Columns are looked up by label, so the query must select every one of these names, or
        // these getter calls throw SQLException.
        val cevUid : Long = resultSet.getLong("cevUid")
        val cevContentEntryUid : Long = resultSet.getLong("cevContentEntryUid")
        val cevOpenUri : String? = resultSet.getString("cevOpenUri")
        val cevContentType : String? = resultSet.getString("cevContentType")
        val cevManifestUrl : String? = resultSet.getString("cevManifestUrl")
        val cevSize : Long = resultSet.getLong("cevSize")
        // Under JDBC, getLong and getBoolean return 0 or false for SQL NULL, so these fields can't
        // tell NULL apart from zero or false.
        val cevInActive : Boolean = resultSet.getBoolean("cevInActive")
        val cevLastModified : Long = resultSet.getLong("cevLastModified")
        val cevLct : Long = resultSet.getLong("cevLct")
        val cevStorageSize : Long = resultSet.getLong("cevStorageSize")
        val cevOriginalSize : Long = resultSet.getLong("cevOriginalSize")

        val contentEntryVersion = ContentEntryVersion().apply {
            uid = cevUid
            contentEntryUid = cevContentEntryUid
            openUri = cevOpenUri
            contentType = cevContentType
            manifestUrl = cevManifestUrl
            size = cevSize
            inActive = cevInActive
            lastModified = cevLastModified
            lct = cevLct
            storageSize = cevStorageSize
            originalSize = cevOriginalSize
        }

        return contentEntryVersion
    }

}
