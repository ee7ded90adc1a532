/*
 * This is the suspending form of the source-URL lookup. It binds the URL, runs the query from a
 * coroutine, and copies the first matching row into a ContentEntry held in the caller's Ref. It
 * reads the same columns, in the same order, as FindBySourceUrlStatement and no others, so the
 * result carries only ContentEntry fields. When nothing matches, result.element is left untouched,
 * so a Ref started at null shows that no row was found.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntry
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("RemoveRedundantQualifierName")
class FindBySourceUrlWithContentEntryStatusAsyncStatement(private val sourceUrl: String, private val result: Ref.ObjectRef<ContentEntry>) : suspend (PreparedStatement) -> Unit {
    /**
     * Because this is a suspend function, it must run inside a coroutine, and the caller should
     * read result.element only after it returns.
     */
    override suspend fun invoke(_stmt: PreparedStatement) {
        // The URL must be the first parameter of whatever SQL the caller prepared.
        _stmt.setString(1, sourceUrl)
        // executeQueryAsyncKmp is a suspend call, so the coroutine may suspend here until the
        // query finishes.
        _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
            if(_resultSet.next()) {
                val _result = com.mineza.lib.db.entities.ContentEntry()
                // Reads are by column name, so the SELECT can list columns in any order, but each
                // name must be present; under JDBC a NULL reads as 0 or false.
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
                // The Ref is set once, after every field is filled.
                result.element = _result
            }
        }
    }


}
