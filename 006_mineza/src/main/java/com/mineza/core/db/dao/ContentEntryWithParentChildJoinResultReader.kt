/*
 * Turns each row of a JDBC ResultSet into a
 * ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer and appends it to the list held
 * in the Ref given to the constructor. The reader is a Function1, so a caller hands it a query's
 * ResultSet and afterwards reads the filled list from result.element. Each row gives flat
 * content-entry columns first, then three column groups for the embedded Container,
 * ContentEntryParentChildJoin and ContentEntryStatementScoreProgress. A group is copied into its
 * embedded object only when not every column of that group is SQL null, counted with wasNull after
 * each read.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryStatementScoreProgress
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * Holds the output list by reference so the caller sees the rows added by invoke; rows are
 * appended, and anything already in the list is kept.
 */
internal class ContentEntryWithParentChildJoinResultReader(
  private val result: Ref.ObjectRef<MutableList<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>>
) : Function1<ResultSet, Unit> {
  /**
   * Reads from the ResultSet's current position onward and does not close it, so the caller keeps
   * ownership of the ResultSet.
   */
  override fun invoke(_resultSet: ResultSet): Unit {
    // Advances once per row until next returns false; an empty ResultSet leaves the list
    // untouched.
    while(_resultSet.next()) {

      // Columns are read by label, so the query must expose exactly these aliases; a null numeric
      // or boolean column here becomes 0 or false with no null check, while string columns keep
      // null.
      val assignmentContentWeight = _resultSet.getInt("assignmentContentWeight")
      val contentEntryUid = _resultSet.getLong("contentEntryUid")
      val title = _resultSet.getString("title")
      val description = _resultSet.getString("description")
      val entryId = _resultSet.getString("entryId")
      val author = _resultSet.getString("author")
      val publisher = _resultSet.getString("publisher")
      val licenseType = _resultSet.getInt("licenseType")
      val licenseName = _resultSet.getString("licenseName")
      val licenseUrl = _resultSet.getString("licenseUrl")
      val sourceUrl = _resultSet.getString("sourceUrl")
      val thumbnailUrl = _resultSet.getString("thumbnailUrl")
      val lastModified = _resultSet.getLong("lastModified")
      val primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
      val languageVariantUid = _resultSet.getLong("languageVariantUid")
      val contentFlags = _resultSet.getInt("contentFlags")
      val leaf = _resultSet.getBoolean("leaf")
      val publik = _resultSet.getBoolean("publik")
      val ceInactive = _resultSet.getBoolean("ceInactive")
      val completionCriteria = _resultSet.getInt("completionCriteria")
      val minScore = _resultSet.getInt("minScore")
      val contentTypeFlag = _resultSet.getInt("contentTypeFlag")
      val contentOwner = _resultSet.getLong("contentOwner")
      val contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
      val contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
      val contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
      val contentEntryLct = _resultSet.getLong("contentEntryLct")
      // Each row gets its own new entity object, so rows never share state.
      val _entity = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
       _entity.assignmentContentWeight = assignmentContentWeight
      _entity.contentEntryUid = contentEntryUid
      _entity.title = title
      _entity.description = description
      _entity.entryId = entryId
      _entity.author = author
      _entity.publisher = publisher
      _entity.licenseType = licenseType
      _entity.licenseName = licenseName
      _entity.licenseUrl = licenseUrl
      _entity.sourceUrl = sourceUrl
      _entity.thumbnailUrl = thumbnailUrl
      _entity.lastModified = lastModified
      _entity.primaryLanguageUid = primaryLanguageUid
      _entity.languageVariantUid = languageVariantUid
      _entity.contentFlags = contentFlags
      _entity.leaf = leaf
      _entity.publik = publik
      _entity.ceInactive = ceInactive
      _entity.completionCriteria = completionCriteria
      _entity.minScore = minScore
      _entity.contentTypeFlag = contentTypeFlag
      _entity.contentOwner = contentOwner
      _entity.contentEntryLocalChangeSeqNum = contentEntryLocalChangeSeqNum
      _entity.contentEntryMasterChangeSeqNum = contentEntryMasterChangeSeqNum
      _entity.contentEntryLastChangedBy = contentEntryLastChangedBy
      _entity.contentEntryLct = contentEntryLct
      // An embedded object is only set when at least one of its columns is not null
      var mostRecentContainerNullFieldCount = 0
      // wasNull reports only on the column read just before it, so each check must follow its own
      // get call; putting another read between a get and its check would count the wrong column.
      val containerUid = _resultSet.getLong("containerUid")
      if(_resultSet.wasNull()) {
        mostRecentContainerNullFieldCount++
      }
      val cntLocalCsn = _resultSet.getLong("cntLocalCsn")
      if(_resultSet.wasNull()) {
        mostRecentContainerNullFieldCount++
      }
      val cntMasterCsn = _resultSet.getLong("cntMasterCsn")
      if(_resultSet.wasNull()) {
        mostRecentContainerNullFieldCount++
      }
      val cntLastModBy = _resultSet.getInt("cntLastModBy")
      if(_resultSet.wasNull()) {
        mostRecentContainerNullFieldCount++
      }
      val cntLct = _resultSet.getLong("cntLct")
      if(_resultSet.wasNull()) {
        mostRecentContainerNullFieldCount++
      }
      val fileSize = _resultSet.getLong("fileSize")
      if(_resultSet.wasNull()) {
        mostRecentContainerNullFieldCount++
      }
      val containerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
      if(_resultSet.wasNull()) {
        mostRecentContainerNullFieldCount++
      }
      val cntLastModified = _resultSet.getLong("cntLastModified")
      if(_resultSet.wasNull()) {
        mostRecentContainerNullFieldCount++
      }
      // getString already returns null for SQL null, but wasNull is still checked so string
      // columns count toward the group total like the numeric ones.
      val mimeType = _resultSet.getString("mimeType")
      if(_resultSet.wasNull()) {
        mostRecentContainerNullFieldCount++
      }
      val remarks = _resultSet.getString("remarks")
      if(_resultSet.wasNull()) {
        mostRecentContainerNullFieldCount++
      }
      val mobileOptimized = _resultSet.getBoolean("mobileOptimized")
      if(_resultSet.wasNull()) {
        mostRecentContainerNullFieldCount++
      }
      val cntNumEntries = _resultSet.getInt("cntNumEntries")
      if(_resultSet.wasNull()) {
        mostRecentContainerNullFieldCount++
      }
      // Twelve columns are counted above, so the Container is skipped only when all twelve are
      // null. Example: a row with containerUid 42 and every other container column null gives a
      // count of 11, so a Container is built with 42 and zeros, false and nulls elsewhere.
      if(mostRecentContainerNullFieldCount < 12) {
          // Reuses a Container the entity may already hold instead of replacing it; otherwise a
          // new one is created before the non-null assertions below.
          if(_entity?.mostRecentContainer == null){
            _entity.mostRecentContainer = Container()
          }
        _entity.mostRecentContainer!!.containerUid = containerUid
        _entity.mostRecentContainer!!.cntLocalCsn = cntLocalCsn
        _entity.mostRecentContainer!!.cntMasterCsn = cntMasterCsn
        _entity.mostRecentContainer!!.cntLastModBy = cntLastModBy
        _entity.mostRecentContainer!!.cntLct = cntLct
        _entity.mostRecentContainer!!.fileSize = fileSize
        _entity.mostRecentContainer!!.containerContentEntryUid = containerContentEntryUid
        _entity.mostRecentContainer!!.cntLastModified = cntLastModified
        _entity.mostRecentContainer!!.mimeType = mimeType
        _entity.mostRecentContainer!!.remarks = remarks
        _entity.mostRecentContainer!!.mobileOptimized = mobileOptimized
        _entity.mostRecentContainer!!.cntNumEntries = cntNumEntries
      }
      // Same null-count scheme for the eight parent-child join columns; the threshold below must
      // change if a column is added or removed.
      var contentEntryParentChildJoinNullFieldCount = 0
      val cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
      if(_resultSet.wasNull()) {
        contentEntryParentChildJoinNullFieldCount++
      }
      val cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
      if(_resultSet.wasNull()) {
        contentEntryParentChildJoinNullFieldCount++
      }
      // childIndex is read with getInt, so a null index counts here and is stored as 0 if the
      // group is kept.
      val childIndex = _resultSet.getInt("childIndex")
      if(_resultSet.wasNull()) {
        contentEntryParentChildJoinNullFieldCount++
      }
      val cepcjUid = _resultSet.getLong("cepcjUid")
      if(_resultSet.wasNull()) {
        contentEntryParentChildJoinNullFieldCount++
      }
      val cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
      if(_resultSet.wasNull()) {
        contentEntryParentChildJoinNullFieldCount++
      }
      val cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
      if(_resultSet.wasNull()) {
        contentEntryParentChildJoinNullFieldCount++
      }
      val cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
      if(_resultSet.wasNull()) {
        contentEntryParentChildJoinNullFieldCount++
      }
      val cepcjLct = _resultSet.getLong("cepcjLct")
      if(_resultSet.wasNull()) {
        contentEntryParentChildJoinNullFieldCount++
      }
      // Eight matches the eight reads above; with all eight null, the contentEntryParentChildJoin
      // field keeps whatever the entity constructor gave it.
      if(contentEntryParentChildJoinNullFieldCount < 8) {
          if(_entity?.contentEntryParentChildJoin == null){
            _entity.contentEntryParentChildJoin = ContentEntryParentChildJoin()
          }
        _entity.contentEntryParentChildJoin!!.cepcjParentContentEntryUid = cepcjParentContentEntryUid
        _entity.contentEntryParentChildJoin!!.cepcjChildContentEntryUid = cepcjChildContentEntryUid
        _entity.contentEntryParentChildJoin!!.childIndex = childIndex
        _entity.contentEntryParentChildJoin!!.cepcjUid = cepcjUid
        _entity.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum = cepcjLocalChangeSeqNum
        _entity.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum = cepcjMasterChangeSeqNum
        _entity.contentEntryParentChildJoin!!.cepcjLastChangedBy = cepcjLastChangedBy
        _entity.contentEntryParentChildJoin!!.cepcjLct = cepcjLct
      }
      // Ten score and progress columns follow, counted the same way.
      var scoreProgressNullFieldCount = 0
      val resultScore = _resultSet.getInt("resultScore")
      if(_resultSet.wasNull()) {
        scoreProgressNullFieldCount++
      }
      val resultMax = _resultSet.getInt("resultMax")
      if(_resultSet.wasNull()) {
        scoreProgressNullFieldCount++
      }
      // resultScaled is read as a float and success as a byte, so the query's column types must
      // convert to these JDBC getters.
      val resultScaled = _resultSet.getFloat("resultScaled")
      if(_resultSet.wasNull()) {
        scoreProgressNullFieldCount++
      }
      val resultWeight = _resultSet.getInt("resultWeight")
      if(_resultSet.wasNull()) {
        scoreProgressNullFieldCount++
      }
      val contentComplete = _resultSet.getBoolean("contentComplete")
      if(_resultSet.wasNull()) {
        scoreProgressNullFieldCount++
      }
      val progress = _resultSet.getInt("progress")
      if(_resultSet.wasNull()) {
        scoreProgressNullFieldCount++
      }
      val success = _resultSet.getByte("success")
      if(_resultSet.wasNull()) {
        scoreProgressNullFieldCount++
      }
      val penalty = _resultSet.getInt("penalty")
      if(_resultSet.wasNull()) {
        scoreProgressNullFieldCount++
      }
      val totalContent = _resultSet.getInt("totalContent")
      if(_resultSet.wasNull()) {
        scoreProgressNullFieldCount++
      }
      val totalCompletedContent = _resultSet.getInt("totalCompletedContent")
      if(_resultSet.wasNull()) {
        scoreProgressNullFieldCount++
      }
      // Ten matches the ten reads above. Example: a row where only totalContent is 3 and the rest
      // are null gives a count of 9, so scoreProgress is set with totalContent 3 and zero or false
      // elsewhere.
      if(scoreProgressNullFieldCount < 10) {
          if(_entity?.scoreProgress == null){
            _entity.scoreProgress = ContentEntryStatementScoreProgress()
          }
        _entity.scoreProgress!!.resultScore = resultScore
        _entity.scoreProgress!!.resultMax = resultMax
        _entity.scoreProgress!!.resultScaled = resultScaled
        _entity.scoreProgress!!.resultWeight = resultWeight
        _entity.scoreProgress!!.contentComplete = contentComplete
        _entity.scoreProgress!!.progress = progress
        _entity.scoreProgress!!.success = success
        _entity.scoreProgress!!.penalty = penalty
        _entity.scoreProgress!!.totalContent = totalContent
        _entity.scoreProgress!!.totalCompletedContent = totalCompletedContent
      }
      // The entity is added only after all three groups are filled, so a failed column read throws
      // before a partial row reaches the list.
      result.element.add(_entity)
    }
  }
}
