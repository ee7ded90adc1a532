/*
 * Turns each row of a ResultSet into a ContentEntry and appends it to a list held in a
 * Ref.ObjectRef. Being a (ResultSet)->Unit, it can be handed to code that runs a query and calls
 * it with the results. Columns are read by name, so the query must select all 26 ContentEntry
 * columns under these names, in any order.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

/**
 * result.element is read again for each row, so the caller must set it to a mutable list before
 * the handler runs. Rows are appended, so entries already in the list stay.
 */
internal class FindAllLanguageRelatedEntriesResultHandler(private val result: Ref.ObjectRef<MutableList<ContentEntry>>) : (ResultSet)->Unit {
    override fun invoke(resultSet: ResultSet) {
        // Loops until next() returns false, adding rows in the order the query returns them. An
        // empty result set leaves the list unchanged.
        while(resultSet.next()) {
            // By JDBC rules, getLong, getInt and getBoolean return 0 or false for SQL NULL, so a
            // null numeric or flag column arrives as 0 or false. getString returns null for a null
            // text column.
            val contentEntryUid= resultSet.getLong("contentEntryUid")
            val title= resultSet.getString("title")
            val description= resultSet.getString("description")
            val entryId= resultSet.getString("entryId")
            val author= resultSet.getString("author")
            val publisher= resultSet.getString("publisher")
            val licenseType= resultSet.getInt("licenseType")
            val licenseName= resultSet.getString("licenseName")
            val licenseUrl= resultSet.getString("licenseUrl")
            val sourceUrl= resultSet.getString("sourceUrl")
            val thumbnailUrl= resultSet.getString("thumbnailUrl")
            val lastModified= resultSet.getLong("lastModified")
            val primaryLanguageUid= resultSet.getLong("primaryLanguageUid")
            val languageVariantUid= resultSet.getLong("languageVariantUid")
            val contentFlags= resultSet.getInt("contentFlags")
            val leaf= resultSet.getBoolean("leaf")
            val publik= resultSet.getBoolean("publik")
            val ceInactive= resultSet.getBoolean("ceInactive")
            val completionCriteria= resultSet.getInt("completionCriteria")
            val minScore= resultSet.getInt("minScore")
            val contentTypeFlag= resultSet.getInt("contentTypeFlag")
            val contentOwner= resultSet.getLong("contentOwner")
            val contentEntryLocalChangeSeqNum= resultSet.getLong("contentEntryLocalChangeSeqNum")
            val contentEntryMasterChangeSeqNum= resultSet.getLong("contentEntryMasterChangeSeqNum")
            val contentEntryLastChangedBy= resultSet.getInt("contentEntryLastChangedBy")
            val contentEntryLct= resultSet.getLong("contentEntryLct")
            // Each row gets a new ContentEntry whose 26 fields are all overwritten from the row,
            // so no value carries over from one row to the next.
            val entity =  ContentEntry().also {
                it.contentEntryUid = contentEntryUid
                it.title = title
                it.description = description
                it.entryId = entryId
                it.author = author
                it.publisher = publisher
                it.licenseType = licenseType
                it.licenseName = licenseName
                it.licenseUrl = licenseUrl
                it.sourceUrl = sourceUrl
                it.thumbnailUrl = thumbnailUrl
                it.lastModified = lastModified
                it.primaryLanguageUid = primaryLanguageUid
                it.languageVariantUid = languageVariantUid
                it.contentFlags = contentFlags
                it.leaf = leaf
                it.publik = publik
                it.ceInactive = ceInactive
                it.completionCriteria = completionCriteria
                it.minScore = minScore
                it.contentTypeFlag = contentTypeFlag
                it.contentOwner = contentOwner
                it.contentEntryLocalChangeSeqNum = contentEntryLocalChangeSeqNum
                it.contentEntryMasterChangeSeqNum = contentEntryMasterChangeSeqNum
                it.contentEntryLastChangedBy = contentEntryLastChangedBy
                it.contentEntryLct = contentEntryLct
            }

            result.element.add(entity)

        }
    }
}
