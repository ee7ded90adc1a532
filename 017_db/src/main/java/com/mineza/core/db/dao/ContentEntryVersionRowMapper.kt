/*
 * Turns the result set's current row into a ContentEntryVersion. It reads eleven cev-prefixed
 * columns by name and sets the property of the same name, without the prefix, on a new instance.
 * It reads the same columns in the same order as ContentEntryVersionListMapper, so any column
 * change has to be made in both.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ContentEntryVersion
import java.sql.ResultSet

// Maps the current row of the captured result set; the argument itself is not read
internal class ContentEntryVersionRowMapper(private val resultSet: ResultSet): (ResultSet) -> ContentEntryVersion {
    override fun invoke(row: ResultSet): ContentEntryVersion {
        val cevUid : Long = resultSet.getLong("cevUid")
        val cevContentEntryUid : Long = resultSet.getLong("cevContentEntryUid")
        // getString may return null, and the nullable String fields accept that as it is.
        val cevOpenUri : String? = resultSet.getString("cevOpenUri")
        val cevContentType : String? = resultSet.getString("cevContentType")
        val cevManifestUrl : String? = resultSet.getString("cevManifestUrl")
        // A SQL NULL in a numeric or boolean column comes back as 0 or false here, not as null.
        val cevSize : Long = resultSet.getLong("cevSize")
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
