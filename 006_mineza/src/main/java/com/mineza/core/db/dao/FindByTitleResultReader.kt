/*
 * Turns the first row of a ResultSet that has already been run into a ContentEntry, which it
 * stores in the caller's Ref. It binds no parameters and runs no query, so the caller must run the
 * query and pass in the ResultSet before the cursor has moved. If the set is empty, the Ref is
 * left as it was.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

@Suppress("RemoveRedundantQualifierName")
class FindByTitleResultReader(private val liveResult: Ref.ObjectRef<ContentEntry>) : (ResultSet) -> Unit {
    override fun invoke(_resultSet: ResultSet) {
        // The cursor moves forward exactly once here, so a ResultSet on which the caller already
        // called next() would lose its first row; later rows are ignored.
        if(_resultSet.next() ) {
            val _result = com.mineza.lib.db.entities.ContentEntry()
            // Each column is read by name, so the query must select all of them; under JDBC a SQL
            // NULL reads as 0 or false for the numeric and boolean fields.
            _result.contentEntryUid = _resultSet.getLong("contentEntryUid")
            _result.title = _resultSet.getString("title")
            _result.description = _resultSet.getString("description")
            _result.entryId = _resultSet.getString("entryId")
            _result.author = _resultSet.getString("author")
            _result.publisher = _resultSet.getString("publisher")
            _result.licenseType = _resultSet.getInt("licenseType")
            _result.licenseName = _resultSet.getString("licenseName")
            _result.licenseUrl = _resultSet.getString("licenseUrl")
            _result.sourceUrl = _resultSet.getString("sourceUrl")
            _result.thumbnailUrl = _resultSet.getString("thumbnailUrl")
            _result.lastModified = _resultSet.getLong("lastModified")
            _result.primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
            _result.languageVariantUid = _resultSet.getLong("languageVariantUid")
            _result.contentFlags = _resultSet.getInt("contentFlags")
            _result.leaf = _resultSet.getBoolean("leaf")
            _result.publik = _resultSet.getBoolean("publik")
            _result.ceInactive = _resultSet.getBoolean("ceInactive")
            _result.completionCriteria = _resultSet.getInt("completionCriteria")
            _result.minScore = _resultSet.getInt("minScore")
            _result.contentTypeFlag = _resultSet.getInt("contentTypeFlag")
            _result.contentOwner = _resultSet.getLong("contentOwner")
            _result.contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
            _result.contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
            _result.contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
            _result.contentEntryLct = _resultSet.getLong("contentEntryLct")
            // This is the only write to the Ref, so a Ref that is reused and then meets an empty
            // result keeps the entry it held before.
            liveResult.element = _result
        }

    }
}
