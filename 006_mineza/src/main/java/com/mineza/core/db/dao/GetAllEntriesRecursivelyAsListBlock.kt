/*
 * Runs a prepared query whose single parameter is a content entry uid and turns every returned row
 * into a ContentEntryWithParentChildJoinAndMostRecentContainer, appending each one to a list that
 * the caller shares through a Ref.ObjectRef. The caller hands an instance to whatever executes it
 * as a (PreparedStatement) -> Unit function; invoke binds the parameter, executes the query and
 * walks the rows in the order returned. Each row fills the entry's own columns directly. It then
 * fills two optional nested objects, a Container and a ContentEntryParentChildJoin, and attaches
 * each one only when at least one of its columns holds a value.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndMostRecentContainer
import java.sql.PreparedStatement
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * Holds the uid to bind and the shared list holder; result.element is the list rows are added to,
 * so the caller reads it after invoke returns.
 */
internal class GetAllEntriesRecursivelyAsListBlock(private val contentEntryUid: Long, private val result: Ref.ObjectRef<MutableList<ContentEntryWithParentChildJoinAndMostRecentContainer>>) : (PreparedStatement) -> kotlin.Unit {
    /**
     * Expects a statement with exactly one parameter placeholder. Rows are appended to whatever
     * result.element already holds, and that list is never cleared, so an empty result set leaves
     * it unchanged.
     */
    override fun invoke(stmt: PreparedStatement) {
        // JDBC parameters are 1-based, so index 1 is the query's first and only placeholder.
        stmt.setLong(1, contentEntryUid)
        val _result_:ResultSet = stmt.executeQuery() 
        // Every column read below happens inside this block, while the current row of the result
        // set is still valid.
        _result_.useResults { _stmtResults_ ->
            while(_stmtResults_.next()) {
                    // Columns are looked up by label, so the query must return these exact names.
                    // Under JDBC, a SQL NULL read through getLong, getInt or getBoolean comes back
                    // as 0 or false, and getString returns null, so the entry's own fields never
                    // record NULL separately.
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
                    // A new entity is built for each row, so no object is shared between list
                    // elements.
                    val _tmpEntity_ = ContentEntryWithParentChildJoinAndMostRecentContainer()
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
                    // Counts how many of the 12 container columns are SQL NULL in this row. For
                    // example, if all 12 are NULL the count reaches 12 and no Container is
                    // attached. If only containerUid has a value the count is 11, a Container is
                    // attached, and its other numeric fields hold 0 or false.
                    var _nullFieldsMostRecentContainer_ : Int = 0
                    // wasNull only describes the column read most recently, so each getter must be
                    // followed directly by its own wasNull check. Putting another read between the
                    // two would make the count wrong.
                    val _columnIndexOfcontainerUid = _stmtResults_.getLong("containerUid")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsMostRecentContainer_++
                    }
                    val _columnIndexOfcntLocalCsn = _stmtResults_.getLong("cntLocalCsn")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsMostRecentContainer_++
                    }
                    val _columnIndexOfcntMasterCsn = _stmtResults_.getLong("cntMasterCsn")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsMostRecentContainer_++
                    }
                    val _columnIndexOfcntLastModBy = _stmtResults_.getInt("cntLastModBy")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsMostRecentContainer_++
                    }
                    val _columnIndexOfcntLct = _stmtResults_.getLong("cntLct")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsMostRecentContainer_++
                    }
                    val _columnIndexOffileSize = _stmtResults_.getLong("fileSize")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsMostRecentContainer_++
                    }
                    val _columnIndexOfcontainerContentEntryUid = _stmtResults_.getLong("containerContentEntryUid")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsMostRecentContainer_++
                    }
                    val _columnIndexOfcntLastModified = _stmtResults_.getLong("cntLastModified")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsMostRecentContainer_++
                    }
                    // For string columns, wasNull and a null return agree, but the check is still
                    // made so that all 12 columns are counted the same way.
                    val _columnIndexOfmimeType = _stmtResults_.getString("mimeType")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsMostRecentContainer_++
                    }
                    val _columnIndexOfremarks = _stmtResults_.getString("remarks")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsMostRecentContainer_++
                    }
                    val _columnIndexOfmobileOptimized = _stmtResults_.getBoolean("mobileOptimized")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsMostRecentContainer_++
                    }
                    val _columnIndexOfcntNumEntries = _stmtResults_.getInt("cntNumEntries")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsMostRecentContainer_++
                    }
                    // Only attach the joined container when at least one of its columns is not null
                    if(_nullFieldsMostRecentContainer_ < 12) {
                        // Reuses a Container already on the entity and creates one only when the
                        // field is null.
                        if(_tmpEntity_.mostRecentContainer == null) {
                            _tmpEntity_.mostRecentContainer = Container()
                        }
                        // The non-null assertions hold because the field was set just above when
                        // it was null.
                        _tmpEntity_.mostRecentContainer!!.containerUid  = _columnIndexOfcontainerUid
                        _tmpEntity_.mostRecentContainer!!.cntLocalCsn  = _columnIndexOfcntLocalCsn
                        _tmpEntity_.mostRecentContainer!!.cntMasterCsn  = _columnIndexOfcntMasterCsn
                        _tmpEntity_.mostRecentContainer!!.cntLastModBy  = _columnIndexOfcntLastModBy
                        _tmpEntity_.mostRecentContainer!!.cntLct  = _columnIndexOfcntLct
                        _tmpEntity_.mostRecentContainer!!.fileSize  = _columnIndexOffileSize
                        _tmpEntity_.mostRecentContainer!!.containerContentEntryUid  = _columnIndexOfcontainerContentEntryUid
                        _tmpEntity_.mostRecentContainer!!.cntLastModified  = _columnIndexOfcntLastModified
                        _tmpEntity_.mostRecentContainer!!.mimeType  = _columnIndexOfmimeType
                        _tmpEntity_.mostRecentContainer!!.remarks  = _columnIndexOfremarks
                        _tmpEntity_.mostRecentContainer!!.mobileOptimized  = _columnIndexOfmobileOptimized
                        _tmpEntity_.mostRecentContainer!!.cntNumEntries  = _columnIndexOfcntNumEntries
                    }
                    // Works the same way as the container count, here over the 8 parent-child join
                    // columns. For example, if all 8 are NULL the count is 8 and the join stays
                    // unset.
                    var _nullFieldsContentEntryParentChildJoin_ : Int = 0
                    // As above, each read is immediately paired with its own wasNull check before
                    // the next column is read.
                    val _columnIndexOfcepcjParentContentEntryUid = _stmtResults_.getLong("cepcjParentContentEntryUid")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsContentEntryParentChildJoin_++
                    }
                    val _columnIndexOfcepcjChildContentEntryUid = _stmtResults_.getLong("cepcjChildContentEntryUid")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsContentEntryParentChildJoin_++
                    }
                    val _columnIndexOfchildIndex = _stmtResults_.getInt("childIndex")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsContentEntryParentChildJoin_++
                    }
                    val _columnIndexOfcepcjUid = _stmtResults_.getLong("cepcjUid")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsContentEntryParentChildJoin_++
                    }
                    val _columnIndexOfcepcjLocalChangeSeqNum = _stmtResults_.getLong("cepcjLocalChangeSeqNum")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsContentEntryParentChildJoin_++
                    }
                    val _columnIndexOfcepcjMasterChangeSeqNum = _stmtResults_.getLong("cepcjMasterChangeSeqNum")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsContentEntryParentChildJoin_++
                    }
                    val _columnIndexOfcepcjLastChangedBy = _stmtResults_.getInt("cepcjLastChangedBy")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsContentEntryParentChildJoin_++
                    }
                    val _columnIndexOfcepcjLct = _stmtResults_.getLong("cepcjLct")
                    if(_stmtResults_.wasNull()) {
                        _nullFieldsContentEntryParentChildJoin_++
                    }
                    // Only attach the joined parent-child join when at least one of its columns is not null
                    if(_nullFieldsContentEntryParentChildJoin_ < 8) {
                        // Reuses an existing join object and creates one only when the field is
                        // null, so the non-null assertions below are safe.
                        if(_tmpEntity_.contentEntryParentChildJoin == null) {
                            _tmpEntity_.contentEntryParentChildJoin = ContentEntryParentChildJoin()
                        }
                        _tmpEntity_.contentEntryParentChildJoin!!.cepcjParentContentEntryUid  = _columnIndexOfcepcjParentContentEntryUid
                        _tmpEntity_.contentEntryParentChildJoin!!.cepcjChildContentEntryUid  = _columnIndexOfcepcjChildContentEntryUid
                        _tmpEntity_.contentEntryParentChildJoin!!.childIndex  = _columnIndexOfchildIndex
                        _tmpEntity_.contentEntryParentChildJoin!!.cepcjUid  = _columnIndexOfcepcjUid
                        _tmpEntity_.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum  = _columnIndexOfcepcjLocalChangeSeqNum
                        _tmpEntity_.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum  = _columnIndexOfcepcjMasterChangeSeqNum
                        _tmpEntity_.contentEntryParentChildJoin!!.cepcjLastChangedBy  = _columnIndexOfcepcjLastChangedBy
                        _tmpEntity_.contentEntryParentChildJoin!!.cepcjLct  = _columnIndexOfcepcjLct
                    }
                    // Appends the row only after both nested objects are settled, so each list
                    // element is complete, and the list keeps the row order the query returned.
                    result.element.add(_tmpEntity_)
                }
            }
    }
}
