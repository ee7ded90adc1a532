/*
 * Copies the twenty-seven named columns of the current result-set row into a new ContentEntry,
 * field for field, with no filtering or NULL handling. The column labels must match the aliases
 * the SELECT produces. All reads go to the ResultSet given to the constructor.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry
import java.sql.ResultSet

class ContentEntryRowMapper(private val resultSet: ResultSet) : (ResultSet) -> ContentEntry {
    override fun invoke(p1: ResultSet): ContentEntry {
        // Reading by label throws SQLException if the results have no column of that name, so a
        // rename here must be matched in the SQL.
        val contentEntryUid0 = resultSet.getLong("contentEntryUid") 
        // String columns keep SQL NULL as null, so title, description and the URL fields may
        // arrive null.
        val title1 = resultSet.getString("title") 
        val description2 = resultSet.getString("description") 
        val entryId3 = resultSet.getString("entryId") 
        val author4 = resultSet.getString("author") 
        val publisher5 = resultSet.getString("publisher") 
        // getInt returns 0 for a NULL licenseType, the same as a stored 0, and no wasNull call
        // tells the two apart.
        val licenseType6 = resultSet.getInt("licenseType") 
        val licenseName7 = resultSet.getString("licenseName") 
        val licenseUrl8 = resultSet.getString("licenseUrl") 
        val sourceUrl9 = resultSet.getString("sourceUrl") 
        val thumbnailUrl10 = resultSet.getString("thumbnailUrl") 
        val lastModified11 = resultSet.getLong("lastModified") 
        val primaryLanguageUid12 = resultSet.getLong("primaryLanguageUid") 
        val languageVariantUid13 = resultSet.getLong("languageVariantUid") 
        val contentFlags14 = resultSet.getInt("contentFlags") 
        // Likewise, getBoolean gives false for NULL, so a NULL leaf, publik or ceInactive reads as
        // false.
        val leaf15 = resultSet.getBoolean("leaf") 
        val publik16 = resultSet.getBoolean("publik") 
        val ceInactive17 = resultSet.getBoolean("ceInactive") 
        val completionCriteria18 = resultSet.getInt("completionCriteria") 
        val minScore19 = resultSet.getInt("minScore") 
        val contentTypeFlag20 = resultSet.getInt("contentTypeFlag") 
        val contentOwner21 = resultSet.getLong("contentOwner") 
        val contentOwnerType22 = resultSet.getInt("contentOwnerType") 
        // The change sequence numbers, last-changed-by and lct are copied unchanged. A stored 42
        // lands as 42, and a NULL lands as 0.
        val contentEntryLocalChangeSeqNum23 = resultSet.getLong("contentEntryLocalChangeSeqNum") 
        val contentEntryMasterChangeSeqNum24 = resultSet.getLong("contentEntryMasterChangeSeqNum") 
        val contentEntryLastChangedBy25 = resultSet.getInt("contentEntryLastChangedBy") 
        val contentEntryLct26 = resultSet.getLong("contentEntryLct") 
        // All reads happen before construction, so an SQLException on any column leaves no partly
        // filled ContentEntry behind.
        val contentEntry = ContentEntry().apply {
            this.contentEntryUid = contentEntryUid0
            this.title = title1
            this.description = description2
            this.entryId = entryId3
            this.author = author4
            this.publisher = publisher5
            this.licenseType = licenseType6
            this.licenseName = licenseName7
            this.licenseUrl = licenseUrl8
            this.sourceUrl = sourceUrl9
            this.thumbnailUrl = thumbnailUrl10
            this.lastModified = lastModified11
            this.primaryLanguageUid = primaryLanguageUid12
            this.languageVariantUid = languageVariantUid13
            this.contentFlags = contentFlags14
            this.leaf = leaf15
            this.publik = publik16
            this.ceInactive = ceInactive17
            this.completionCriteria = completionCriteria18
            this.minScore = minScore19
            this.contentTypeFlag = contentTypeFlag20
            this.contentOwner = contentOwner21
            this.contentOwnerType = contentOwnerType22
            this.contentEntryLocalChangeSeqNum = contentEntryLocalChangeSeqNum23
            this.contentEntryMasterChangeSeqNum = contentEntryMasterChangeSeqNum24
            this.contentEntryLastChangedBy = contentEntryLastChangedBy25
            this.contentEntryLct = contentEntryLct26
        }
		return contentEntry
    }
}
