/*
 * Looks up one ContentEntry by source URL through a prepared statement and copies the first
 * matching row into it. The caller prepares the SQL, passes the statement to invoke, then reads
 * result.element, since the Ref is the only way the row gets back. If the query returns no row,
 * result.element keeps whatever value the caller gave it.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentEntry
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("RemoveRedundantQualifierName")
class FindBySourceUrlStatement(private val sourceUrl: String, private val result: Ref.ObjectRef<ContentEntry>) : (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
        // Placeholder index 1 gets the URL, so the prepared SQL must take the source URL as its
        // first parameter.
        _stmt.setString(1, sourceUrl)
        _stmt.executeQuery().useResults { _resultSet ->
            if(_resultSet.next()) {
                val _result = com.mineza.lib.db.entities.ContentEntry()
                // Columns are read by name, so the query must select every one of them; under JDBC
                // a SQL NULL in a numeric or boolean column reads as 0 or false.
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
                // The entry is published only after every field is set.
                result.element = _result
            }
        }
    }


}
