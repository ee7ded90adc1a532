/*
 * Runs a prepared query for one content entry by uid and maps the first row of its result into a
 * ContentEntryWithBlockAndLanguage, attaching Language and CourseBlock objects only when their
 * columns carry data. The caller supplies a PreparedStatement already holding the SQL, plus a Ref
 * holder for the result. The function binds the uid, runs the query asynchronously and writes the
 * mapped entity into the holder. When no row comes back the holder is not touched, so it keeps
 * whatever value the caller put in it.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntryWithBlockAndLanguage
import com.mineza.lib.db.entities.CourseBlock
import com.mineza.lib.db.entities.Language
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * The result is returned through the Ref.ObjectRef argument rather than as a return value, and the
 * function itself returns Unit. Because it is a suspend function, it must be called from a
 * coroutine. The statement's SQL must take exactly two positional parameters, both of which
 * receive entityUid.
 */
suspend fun PreparedStatement.findEntryWithBlockAndLanguageByUidAsync(entityUid: Long, result: Ref.ObjectRef<ContentEntryWithBlockAndLanguage?>) {
    
    // The same uid is bound to both placeholders. If the SQL gains or loses a parameter, these
    // setLong calls must change with it, or execution fails.
    setLong(1, entityUid)
    setLong(2, entityUid)
    // _stmt is only a local alias of the receiver statement.
    val _stmt = this
// All mapping happens inside the useResults block. The row check that follows is an if, not a
// while, so at most the first row is mapped and any further rows are ignored.
_stmt.executeQueryAsyncKmp().useResults { _result ->
    if(_result.next()) {
        
        // Columns are read by label, so each name must appear in the query's select list, or the
        // JDBC getter throws SQLException. For the primitive getters, JDBC turns an SQL NULL into
        // 0 or false. The string columns stay null.
        val entity_contentEntryUid = _result.getLong("contentEntryUid")
        val entity_title = _result.getString("title")
        val entity_description = _result.getString("description")
        val entity_entryId = _result.getString("entryId")
        val entity_author = _result.getString("author")
        val entity_publisher = _result.getString("publisher")
        val entity_licenseType = _result.getInt("licenseType")
        val entity_licenseName = _result.getString("licenseName")
        val entity_licenseUrl = _result.getString("licenseUrl")
        val entity_sourceUrl = _result.getString("sourceUrl")
        val entity_thumbnailUrl = _result.getString("thumbnailUrl")
        val entity_lastModified = _result.getLong("lastModified")
        val entity_primaryLanguageUid = _result.getLong("primaryLanguageUid")
        val entity_languageVariantUid = _result.getLong("languageVariantUid")
        val entity_contentFlags = _result.getInt("contentFlags")
        val entity_leaf = _result.getBoolean("leaf")
        val entity_publik = _result.getBoolean("publik")
        val entity_ceInactive = _result.getBoolean("ceInactive")
        val entity_completionCriteria = _result.getInt("completionCriteria")
        val entity_minScore = _result.getInt("minScore")
        val entity_contentTypeFlag = _result.getInt("contentTypeFlag")
        val entity_contentOwner = _result.getLong("contentOwner")
        val entity_contentEntryLocalChangeSeqNum = _result.getLong("contentEntryLocalChangeSeqNum")
        val entity_contentEntryMasterChangeSeqNum = _result.getLong("contentEntryMasterChangeSeqNum")
        val entity_contentEntryLastChangedBy = _result.getInt("contentEntryLastChangedBy")
        val entity_contentEntryLct = _result.getLong("contentEntryLct")
        // The entity is built with its no-argument constructor, and each column value read above
        // is then copied onto it.
        val entity = ContentEntryWithBlockAndLanguage()
        entity.contentEntryUid = entity_contentEntryUid
        entity.title = entity_title
        entity.description = entity_description
        entity.entryId = entity_entryId
        entity.author = entity_author
        entity.publisher = entity_publisher
        entity.licenseType = entity_licenseType
        entity.licenseName = entity_licenseName
        entity.licenseUrl = entity_licenseUrl
        entity.sourceUrl = entity_sourceUrl
        entity.thumbnailUrl = entity_thumbnailUrl
        entity.lastModified = entity_lastModified
        entity.primaryLanguageUid = entity_primaryLanguageUid
        entity.languageVariantUid = entity_languageVariantUid
        entity.contentFlags = entity_contentFlags
        entity.leaf = entity_leaf
        entity.publik = entity_publik
        entity.ceInactive = entity_ceInactive
        entity.completionCriteria = entity_completionCriteria
        entity.minScore = entity_minScore
        entity.contentTypeFlag = entity_contentTypeFlag
        entity.contentOwner = entity_contentOwner
        entity.contentEntryLocalChangeSeqNum = entity_contentEntryLocalChangeSeqNum
        entity.contentEntryMasterChangeSeqNum = entity_contentEntryMasterChangeSeqNum
        entity.contentEntryLastChangedBy = entity_contentEntryLastChangedBy
        entity.contentEntryLct = entity_contentEntryLct
        // This counts how many of the 11 Language columns are SQL NULL. wasNull reports only on
        // the column read just before it, so each check must follow its own getter directly.
        // Putting another read between them would count the wrong column. Example: if no Language
        // data came back, all 11 columns are NULL, the count reaches 11, and no Language is
        // attached.
        var _ceNullFieldCount = 0
        val entity___Language_langUid = _result.getLong("langUid")
        if(_result.wasNull()) { _ceNullFieldCount++ }
        val entity___Language_name = _result.getString("name")
        if(_result.wasNull()) { _ceNullFieldCount++ }
        val entity___Language_iso_639_1_standard = _result.getString("iso_639_1_standard")
        if(_result.wasNull()) { _ceNullFieldCount++ }
        val entity___Language_iso_639_2_standard = _result.getString("iso_639_2_standard")
        if(_result.wasNull()) { _ceNullFieldCount++ }
        val entity___Language_iso_639_3_standard = _result.getString("iso_639_3_standard")
        if(_result.wasNull()) { _ceNullFieldCount++ }
        val entity___Language_language_Type = _result.getString("Language_Type")
        if(_result.wasNull()) { _ceNullFieldCount++ }
        val entity___Language_languageActive = _result.getBoolean("languageActive")
        if(_result.wasNull()) { _ceNullFieldCount++ }
        val entity___Language_langLocalChangeSeqNum = _result.getLong("langLocalChangeSeqNum")
        if(_result.wasNull()) { _ceNullFieldCount++ }
        val entity___Language_langMasterChangeSeqNum = _result.getLong("langMasterChangeSeqNum")
        if(_result.wasNull()) { _ceNullFieldCount++ }
        val entity___Language_langLastChangedBy = _result.getInt("langLastChangedBy")
        if(_result.wasNull()) { _ceNullFieldCount++ }
        val entity___Language_langLct = _result.getLong("langLct")
        if(_result.wasNull()) { _ceNullFieldCount++ }
        // Only attach the joined Language when at least one of its columns is non-null
        if(_ceNullFieldCount < 11) {
            // The limit 11 must match the number of Language columns counted above. Adding or
            // removing a column means changing both. If only langUid is non-null, the count is 10
            // and a Language is attached, with its NULL numeric columns stored as 0 or false. Any
            // Language already on the entity is reused; otherwise a new one is created.
            if(entity.language == null)
                entity.language = Language()
            // language is a mutable property, so Kotlin does not smart-cast it after the null
            // check above. That is why each assignment re-reads it with !!.
            entity.language!!.langUid = entity___Language_langUid
            entity.language!!.name = entity___Language_name
            entity.language!!.iso_639_1_standard = entity___Language_iso_639_1_standard
            entity.language!!.iso_639_2_standard = entity___Language_iso_639_2_standard
            entity.language!!.iso_639_3_standard = entity___Language_iso_639_3_standard
            entity.language!!.Language_Type = entity___Language_language_Type
            entity.language!!.languageActive = entity___Language_languageActive
            entity.language!!.langLocalChangeSeqNum = entity___Language_langLocalChangeSeqNum
            entity.language!!.langMasterChangeSeqNum = entity___Language_langMasterChangeSeqNum
            entity.language!!.langLastChangedBy = entity___Language_langLastChangedBy
            entity.language!!.langLct = entity___Language_langLct
        }
        // CourseBlock uses the same null-counting scheme, here over 19 columns. Each wasNull check
        // must again come straight after its getter.
        var _ceNullFieldCount2 = 0
        val entity___CourseBlock_cbUid = _result.getLong("cbUid")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbType = _result.getInt("cbType")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbIndentLevel = _result.getInt("cbIndentLevel")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbModuleParentBlockUid = _result.getLong("cbModuleParentBlockUid")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbTitle = _result.getString("cbTitle")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbDescription = _result.getString("cbDescription")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbCompletionCriteria = _result.getInt("cbCompletionCriteria")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbHideUntilDate = _result.getLong("cbHideUntilDate")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbDeadlineDate = _result.getLong("cbDeadlineDate")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbLateSubmissionPenalty = _result.getInt("cbLateSubmissionPenalty")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbGracePeriodDate = _result.getLong("cbGracePeriodDate")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbMaxPoints = _result.getInt("cbMaxPoints")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbMinPoints = _result.getInt("cbMinPoints")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbIndex = _result.getInt("cbIndex")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbClazzUid = _result.getLong("cbClazzUid")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbActive = _result.getBoolean("cbActive")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbHidden = _result.getBoolean("cbHidden")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbEntityUid = _result.getLong("cbEntityUid")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        val entity___CourseBlock_cbLct = _result.getLong("cbLct")
        if(_result.wasNull()) { _ceNullFieldCount2++ }
        // Only attach the joined CourseBlock when at least one of its columns is non-null
        if(_ceNullFieldCount2 < 19) {
            // The limit 19 equals the number of CourseBlock columns counted above. Example: all 19
            // columns NULL gives a count of 19, so block is left as it was. A single non-null
            // cbUid gives 18, so a CourseBlock is attached, with its other numeric fields stored
            // as 0 and its booleans as false. An existing block on the entity is reused rather
            // than replaced.
            if(entity.block == null)
                entity.block = CourseBlock()
            entity.block!!.cbUid = entity___CourseBlock_cbUid
            entity.block!!.cbType = entity___CourseBlock_cbType
            entity.block!!.cbIndentLevel = entity___CourseBlock_cbIndentLevel
            entity.block!!.cbModuleParentBlockUid = entity___CourseBlock_cbModuleParentBlockUid
            entity.block!!.cbTitle = entity___CourseBlock_cbTitle
            entity.block!!.cbDescription = entity___CourseBlock_cbDescription
            entity.block!!.cbCompletionCriteria = entity___CourseBlock_cbCompletionCriteria
            entity.block!!.cbHideUntilDate = entity___CourseBlock_cbHideUntilDate
            entity.block!!.cbDeadlineDate = entity___CourseBlock_cbDeadlineDate
            entity.block!!.cbLateSubmissionPenalty = entity___CourseBlock_cbLateSubmissionPenalty
            entity.block!!.cbGracePeriodDate = entity___CourseBlock_cbGracePeriodDate
            entity.block!!.cbMaxPoints = entity___CourseBlock_cbMaxPoints
            entity.block!!.cbMinPoints = entity___CourseBlock_cbMinPoints
            entity.block!!.cbIndex = entity___CourseBlock_cbIndex
            entity.block!!.cbClazzUid = entity___CourseBlock_cbClazzUid
            entity.block!!.cbActive = entity___CourseBlock_cbActive
            entity.block!!.cbHidden = entity___CourseBlock_cbHidden
            entity.block!!.cbEntityUid = entity___CourseBlock_cbEntityUid
            entity.block!!.cbLct = entity___CourseBlock_cbLct
        }
        // The holder is assigned only as the last step, after every column has been read. If a
        // getter throws midway, result keeps its earlier value instead of receiving a half-filled
        // entity.
        result.element = entity
    }
    }
}
