/*
 * Loads one page of the ContentEntry rows linked as children of a given parent through
 * ContentEntryParentChildJoin. The extension function builds the SQL and hands it to the DAO's _db
 * for preparation. It then binds the parent uid, page size and offset, and turns each returned row
 * into a ContentEntry the same way the statement-object variant in this package does. Rows collect
 * in a mutable list held in a reference cell, and a copy of that list is returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntry
import kotlin.jvm.internal.Ref

/**
 * Returns an empty list when the parent has no linked children or when offset is at or past the
 * number of matching rows.
 */
suspend fun ContentEntryDao_JdbcKt.getChildrenByParentUidData(
    parentUid: Long,
    limit: Int,
    offset: Int,
): List<ContentEntry>  {
    // The lambda below appends to this cell's list. The suspend call to
    // prepareAndUseStatementAsync finishes before the return reads the cell, so the list is
    // complete when it is copied.
    val liveResult: Ref.ObjectRef<MutableList<ContentEntry>> = Ref.ObjectRef()
    // The cell starts without a list, so one must be placed in it before any row can be added.
    liveResult.element = ArrayList()
    // Although the join is LEFT, the WHERE test on cepcjParentContentEntryUid drops entries with
    // no join row, since a NULL never equals the bound uid. An entry joined to the same parent
    // twice appears twice. LIMIT and OFFSET apply to the wrapped subquery: limit 20 with offset 40
    // returns at most rows 41 to 60 of it.
    val queryStr = "SELECT * FROM (SELECT ContentEntry.* FROM ContentEntry " + "LEFT Join ContentEntryParentChildJoin ON " + "ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid " + "WHERE ContentEntryParentChildJoin.cepcjParentContentEntryUid = ?) LIMIT ? OFFSET ? "
    // The PostgreSQL text is the same SQL with a trailing newline added.
    val stmtConfig = PreparedStatementConfig(queryStr, postgreSql = queryStr + "\n")
    _db.prepareAndUseStatementAsync(stmtConfig) { _stmt ->
        _stmt.setLong(1, parentUid)
        // Indices 1 to 3 follow the order of the ? marks in queryStr: parent uid, then limit, then
        // offset.
        _stmt.setInt(2, limit)
        _stmt.setInt(3, offset)
        _stmt.executeQueryAsyncKmp().useResults { _result ->
            while (_result.next()) {
                // Columns are matched by name against ContentEntry.*. SQL NULL reads as 0 or false
                // in numeric and boolean columns and as null in text columns.
                val tmp_contentEntryUid = _result.getLong("contentEntryUid")
                val tmp_title = _result.getString("title")
                val tmp_description = _result.getString("description")
                val tmp_entryId = _result.getString("entryId")
                val tmp_author = _result.getString("author")
                val tmp_publisher = _result.getString("publisher")
                val tmp_licenseType = _result.getInt("licenseType")
                val tmp_licenseName = _result.getString("licenseName")
                val tmp_licenseUrl = _result.getString("licenseUrl")
                val tmp_sourceUrl = _result.getString("sourceUrl")
                val tmp_thumbnailUrl = _result.getString("thumbnailUrl")
                val tmp_lastModified = _result.getLong("lastModified")
                val tmp_primaryLanguageUid = _result.getLong("primaryLanguageUid")
                val tmp_languageVariantUid = _result.getLong("languageVariantUid")
                val tmp_contentFlags = _result.getInt("contentFlags")
                val tmp_leaf = _result.getBoolean("leaf")
                val tmp_publik = _result.getBoolean("publik")
                val tmp_ceInactive = _result.getBoolean("ceInactive")
                val tmp_completionCriteria = _result.getInt("completionCriteria")
                val tmp_minScore = _result.getInt("minScore")
                val tmp_contentTypeFlag = _result.getInt("contentTypeFlag")
                val tmp_contentOwner = _result.getLong("contentOwner")
                val tmp_ceLocalChangeSeqNum =
                    _result.getLong("contentEntryLocalChangeSeqNum")
                val tmp_ceMasterChangeSeqNum =
                    _result.getLong("contentEntryMasterChangeSeqNum")
                val tmp_ceLastChangedBy = _result.getInt("contentEntryLastChangedBy")
                val tmp_ceLct = _result.getLong("contentEntryLct")
                val _entity = ContentEntry()
                _entity.contentEntryUid = tmp_contentEntryUid
                _entity.title = tmp_title
                _entity.description = tmp_description
                _entity.entryId = tmp_entryId
                _entity.author = tmp_author
                _entity.publisher = tmp_publisher
                _entity.licenseType = tmp_licenseType
                _entity.licenseName = tmp_licenseName
                _entity.licenseUrl = tmp_licenseUrl
                _entity.sourceUrl = tmp_sourceUrl
                _entity.thumbnailUrl = tmp_thumbnailUrl
                _entity.lastModified = tmp_lastModified
                _entity.primaryLanguageUid = tmp_primaryLanguageUid
                _entity.languageVariantUid = tmp_languageVariantUid
                _entity.contentFlags = tmp_contentFlags
                _entity.leaf = tmp_leaf
                _entity.publik = tmp_publik
                _entity.ceInactive = tmp_ceInactive
                _entity.completionCriteria = tmp_completionCriteria
                _entity.minScore = tmp_minScore
                _entity.contentTypeFlag = tmp_contentTypeFlag
                _entity.contentOwner = tmp_contentOwner
                _entity.contentEntryLocalChangeSeqNum = tmp_ceLocalChangeSeqNum
                _entity.contentEntryMasterChangeSeqNum = tmp_ceMasterChangeSeqNum
                _entity.contentEntryLastChangedBy = tmp_ceLastChangedBy
                _entity.contentEntryLct = tmp_ceLct
                // Rows are kept in the order the database returns them after LIMIT and OFFSET.
                liveResult.element.add(_entity)
            }
        }
    }
    // toList builds a new read-only list holding the same ContentEntry objects, so later changes
    // to liveResult's list would not show in the returned one.
    return liveResult.element.toList()
}
