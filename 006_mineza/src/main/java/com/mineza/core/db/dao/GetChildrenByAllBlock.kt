/*
 * Runs a prepared query with a single parameter bound to a parent uid and maps every returned row
 * into a plain ContentEntry. Each entry is appended to a list that the caller shares through a
 * Ref.ObjectRef. Unlike the mapping that also reads container and join columns, each row here
 * fills only the entry's own columns, with no nested objects.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentEntry
import java.sql.PreparedStatement
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * Called as a (PreparedStatement) -> Unit function. After it returns, the caller reads the filled
 * list from result.element.
 */
internal class GetChildrenByAllBlock(private val parentUid: Long, private val result: Ref.ObjectRef<MutableList<ContentEntry>>) : (PreparedStatement) -> kotlin.Unit {
    /**
     * The statement must contain exactly one placeholder. Rows are added to the existing contents
     * of result.element without clearing it first, so when no rows are returned the list stays as
     * it was.
     */
    override fun invoke(stmt: PreparedStatement) {
        // Index 1 is the first placeholder, since JDBC parameter indexes start at 1.
        stmt.setLong(1, parentUid)
        val _result_:ResultSet = stmt.executeQuery() 
        _result_.useResults { _stmtResults_ ->
            while(_stmtResults_.next()) {
                    // Columns are read by label, so the query's select list has to use these exact
                    // names. Under JDBC, a NULL in a numeric or boolean column reads as 0 or
                    // false, while a NULL text column gives null.
                    val _columnIndexOfcontentEntryUid = _stmtResults_.getLong("contentEntryUid")
                    val _columnIndexOftitle = _stmtResults_.getString("title")
                    val _columnIndexOfdescription = _stmtResults_.getString("description")
                    val _columnIndexOfentryId = _stmtResults_.getString("entryId")
                    val _columnIndexOfauthor = _stmtResults_.getString("author")
                    val _columnIndexOfpublisher = _stmtResults_.getString("publisher")
                    val _columnIndexOflicenseType = _stmtResults_.getInt("licenseType")
                    val _columnIndexOflicenseName = _stmtResults_.getString("licenseName")
                    val _columnIndexOflicenseUrl = _stmtResults_.getString("licenseUrl")
                    val _columnIndexOfsourceUrl = _stmtResults_.getString("sourceUrl")
                    val _columnIndexOfthumbnailUrl = _stmtResults_.getString("thumbnailUrl")
                    val _columnIndexOflastModified = _stmtResults_.getLong("lastModified")
                    val _columnIndexOfprimaryLanguageUid = _stmtResults_.getLong("primaryLanguageUid")
                    val _columnIndexOflanguageVariantUid = _stmtResults_.getLong("languageVariantUid")
                    val _columnIndexOfcontentFlags = _stmtResults_.getInt("contentFlags")
                    val _columnIndexOfleaf = _stmtResults_.getBoolean("leaf")
                    val _columnIndexOfpublik = _stmtResults_.getBoolean("publik")
                    val _columnIndexOfceInactive = _stmtResults_.getBoolean("ceInactive")
                    val _columnIndexOfcompletionCriteria = _stmtResults_.getInt("completionCriteria")
                    val _columnIndexOfminScore = _stmtResults_.getInt("minScore")
                    val _columnIndexOfcontentTypeFlag = _stmtResults_.getInt("contentTypeFlag")
                    val _columnIndexOfcontentOwner = _stmtResults_.getLong("contentOwner")
                    val _columnIndexOfcontentEntryLocalChangeSeqNum = _stmtResults_.getLong("contentEntryLocalChangeSeqNum")
                    val _columnIndexOfcontentEntryMasterChangeSeqNum = _stmtResults_.getLong("contentEntryMasterChangeSeqNum")
                    val _columnIndexOfcontentEntryLastChangedBy = _stmtResults_.getInt("contentEntryLastChangedBy")
                    val _columnIndexOfcontentEntryLct = _stmtResults_.getLong("contentEntryLct")
                    // A fresh ContentEntry is built for each row, so list elements never share
                    // state.
                    val _tmpEntity_ = ContentEntry()
                    _tmpEntity_.contentEntryUid = _columnIndexOfcontentEntryUid
                    _tmpEntity_.title = _columnIndexOftitle
                    _tmpEntity_.description = _columnIndexOfdescription
                    _tmpEntity_.entryId = _columnIndexOfentryId
                    _tmpEntity_.author = _columnIndexOfauthor
                    _tmpEntity_.publisher = _columnIndexOfpublisher
                    _tmpEntity_.licenseType = _columnIndexOflicenseType
                    _tmpEntity_.licenseName = _columnIndexOflicenseName
                    _tmpEntity_.licenseUrl = _columnIndexOflicenseUrl
                    _tmpEntity_.sourceUrl = _columnIndexOfsourceUrl
                    _tmpEntity_.thumbnailUrl = _columnIndexOfthumbnailUrl
                    _tmpEntity_.lastModified = _columnIndexOflastModified
                    _tmpEntity_.primaryLanguageUid = _columnIndexOfprimaryLanguageUid
                    _tmpEntity_.languageVariantUid = _columnIndexOflanguageVariantUid
                    _tmpEntity_.contentFlags = _columnIndexOfcontentFlags
                    _tmpEntity_.leaf = _columnIndexOfleaf
                    _tmpEntity_.publik = _columnIndexOfpublik
                    _tmpEntity_.ceInactive = _columnIndexOfceInactive
                    _tmpEntity_.completionCriteria = _columnIndexOfcompletionCriteria
                    _tmpEntity_.minScore = _columnIndexOfminScore
                    _tmpEntity_.contentTypeFlag = _columnIndexOfcontentTypeFlag
                    _tmpEntity_.contentOwner = _columnIndexOfcontentOwner
                    _tmpEntity_.contentEntryLocalChangeSeqNum = _columnIndexOfcontentEntryLocalChangeSeqNum
                    _tmpEntity_.contentEntryMasterChangeSeqNum = _columnIndexOfcontentEntryMasterChangeSeqNum
                    _tmpEntity_.contentEntryLastChangedBy = _columnIndexOfcontentEntryLastChangedBy
                    _tmpEntity_.contentEntryLct = _columnIndexOfcontentEntryLct
                    // Appends the entries in the order the result set returns them. Any ordering
                    // therefore comes from the query itself.
                    result.element.add(_tmpEntity_)
                }
            }
    }
}
