/*
 * Two private extension helpers on ClazzAssignmentDao_JdbcImpl turn the first row of a
 * caller-prepared JDBC statement into an assignment entity, which they hand back through a
 * Ref.ObjectRef instead of a return value. The suspending helper binds a uid as the first
 * parameter, runs the query through executeQueryAsyncKmp, and also reads the course block columns
 * of the same row into a nested CourseBlock. The blocking helper binds nothing, runs executeQuery
 * directly, and reads only the assignment columns. The caller owns the statement and reads
 * _result.element afterwards; any rows after the first are ignored.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzAssignment
import com.mineza.lib.db.entities.ClazzAssignmentWithCourseBlock
import com.mineza.lib.db.entities.CourseBlock
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * Suspending lookup that fills _result with an assignment plus its block. The SQL behind _stmt
 * must have the uid as placeholder 1 and must expose every ca and cb column read below, since
 * lookups are by column label.
 */
private suspend fun ClazzAssignmentDao_JdbcImpl.findByUidWithBlockAsyncStatement(_stmt: PreparedStatement,
    uid: Long, _result: Ref.ObjectRef<ClazzAssignmentWithCourseBlock?>): Unit {
  // JDBC parameter indexes start at 1, so this binds the first placeholder; a statement with no
  // placeholder fails here.
  _stmt.setLong(1, uid)
  _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
    if(_resultSet.next()) {
      // getLong, getInt and getBoolean return 0 or false for SQL NULL, so a NULL primitive column
      // lands in the entity as zero; getString returns null instead.
      val caUid = _resultSet.getLong("caUid")
      val caTitle = _resultSet.getString("caTitle")
      val caDescription = _resultSet.getString("caDescription")
      val caGroupUid = _resultSet.getLong("caGroupUid")
      val caActive = _resultSet.getBoolean("caActive")
      val caClassCommentEnabled = _resultSet.getBoolean("caClassCommentEnabled")
      val caPrivateCommentsEnabled = _resultSet.getBoolean("caPrivateCommentsEnabled")
      val caCompletionCriteria = _resultSet.getInt("caCompletionCriteria")
      val caRequireFileSubmission = _resultSet.getBoolean("caRequireFileSubmission")
      val caFileType = _resultSet.getInt("caFileType")
      val caSizeLimit = _resultSet.getInt("caSizeLimit")
      val caNumberOfFiles = _resultSet.getInt("caNumberOfFiles")
      val caSubmissionPolicy = _resultSet.getInt("caSubmissionPolicy")
      val caMarkingType = _resultSet.getInt("caMarkingType")
      val caRequireTextSubmission = _resultSet.getBoolean("caRequireTextSubmission")
      val caTextLimitType = _resultSet.getInt("caTextLimitType")
      val caTextLimit = _resultSet.getInt("caTextLimit")
      val caXObjectUid = _resultSet.getLong("caXObjectUid")
      val caClazzUid = _resultSet.getLong("caClazzUid")
      val caLocalChangeSeqNum = _resultSet.getLong("caLocalChangeSeqNum")
      val caMasterChangeSeqNum = _resultSet.getLong("caMasterChangeSeqNum")
      val caLastChangedBy = _resultSet.getInt("caLastChangedBy")
      val caLct = _resultSet.getLong("caLct")
      // The entity is built only after all ca columns are read, so a missing column label throws
      // before any partial object reaches _result.
      val _entity = ClazzAssignmentWithCourseBlock()
      _entity.caUid = caUid
      _entity.caTitle = caTitle
      _entity.caDescription = caDescription
      _entity.caGroupUid = caGroupUid
      _entity.caActive = caActive
      _entity.caClassCommentEnabled = caClassCommentEnabled
      _entity.caPrivateCommentsEnabled = caPrivateCommentsEnabled
      _entity.caCompletionCriteria = caCompletionCriteria
      _entity.caRequireFileSubmission = caRequireFileSubmission
      _entity.caFileType = caFileType
      _entity.caSizeLimit = caSizeLimit
      _entity.caNumberOfFiles = caNumberOfFiles
      _entity.caSubmissionPolicy = caSubmissionPolicy
      _entity.caMarkingType = caMarkingType
      _entity.caRequireTextSubmission = caRequireTextSubmission
      _entity.caTextLimitType = caTextLimitType
      _entity.caTextLimit = caTextLimit
      _entity.caXObjectUid = caXObjectUid
      _entity.caClazzUid = caClazzUid
      _entity.caLocalChangeSeqNum = caLocalChangeSeqNum
      _entity.caMasterChangeSeqNum = caMasterChangeSeqNum
      _entity.caLastChangedBy = caLastChangedBy
      _entity.caLct = caLct
      // Counts how many of the 19 block columns are SQL NULL. wasNull only reports on the most
      // recent getter call, so each check must stay directly after its own read; reordering or
      // inserting another read between them would count the wrong column.
      var _block_nullFieldCount = 0
      // For example, if cbUid is NULL, getLong gives 0, wasNull is true, and the count goes from 0
      // to 1.
      val cbUid = _resultSet.getLong("cbUid")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbType = _resultSet.getInt("cbType")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbIndentLevel = _resultSet.getInt("cbIndentLevel")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbModuleParentBlockUid = _resultSet.getLong("cbModuleParentBlockUid")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbTitle = _resultSet.getString("cbTitle")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbDescription = _resultSet.getString("cbDescription")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbCompletionCriteria = _resultSet.getInt("cbCompletionCriteria")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbHideUntilDate = _resultSet.getLong("cbHideUntilDate")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbDeadlineDate = _resultSet.getLong("cbDeadlineDate")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbLateSubmissionPenalty = _resultSet.getInt("cbLateSubmissionPenalty")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbGracePeriodDate = _resultSet.getLong("cbGracePeriodDate")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbMaxPoints = _resultSet.getInt("cbMaxPoints")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbMinPoints = _resultSet.getInt("cbMinPoints")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbIndex = _resultSet.getInt("cbIndex")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbClazzUid = _resultSet.getLong("cbClazzUid")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbActive = _resultSet.getBoolean("cbActive")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbHidden = _resultSet.getBoolean("cbHidden")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbEntityUid = _resultSet.getLong("cbEntityUid")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      val cbLct = _resultSet.getLong("cbLct")
      if(_resultSet.wasNull()) {
        ++_block_nullFieldCount
      }
      // The block is only filled in when at least one of its 19 columns is non-null
      if(_block_nullFieldCount < 19) {
        // A CourseBlock is created only if the entity does not already hold one, so an existing
        // block object is reused rather than replaced.
        if(_entity.block == null) {
          _entity.block = CourseBlock()
        }
        // Once any column is non-null, all 19 values are copied, including the NULL ones as 0,
        // false or null. For example, if 18 columns have values and only cbTitle is NULL, the
        // count is 1, which is below 19, so the block is created with cbTitle set to null.
        _entity.block!!.cbUid = cbUid
        _entity.block!!.cbType = cbType
        _entity.block!!.cbIndentLevel = cbIndentLevel
        _entity.block!!.cbModuleParentBlockUid = cbModuleParentBlockUid
        _entity.block!!.cbTitle = cbTitle
        _entity.block!!.cbDescription = cbDescription
        _entity.block!!.cbCompletionCriteria = cbCompletionCriteria
        _entity.block!!.cbHideUntilDate = cbHideUntilDate
        _entity.block!!.cbDeadlineDate = cbDeadlineDate
        _entity.block!!.cbLateSubmissionPenalty = cbLateSubmissionPenalty
        _entity.block!!.cbGracePeriodDate = cbGracePeriodDate
        _entity.block!!.cbMaxPoints = cbMaxPoints
        _entity.block!!.cbMinPoints = cbMinPoints
        _entity.block!!.cbIndex = cbIndex
        _entity.block!!.cbClazzUid = cbClazzUid
        _entity.block!!.cbActive = cbActive
        _entity.block!!.cbHidden = cbHidden
        _entity.block!!.cbEntityUid = cbEntityUid
        _entity.block!!.cbLct = cbLct
      }
      // The entity is published even when block was left unset, so callers must handle a null
      // block on a found assignment.
      _result.element = _entity
    }
  }
}

/**
 * Blocking variant that reads a plain assignment. It binds no parameters, so any placeholders in
 * _stmt must already be set by the caller before this runs.
 */
private fun ClazzAssignmentDao_JdbcImpl.findClazzAssignmentStatement(_stmt: PreparedStatement,
    _result: Ref.ObjectRef<ClazzAssignment?>): Unit {
  // Unlike the suspending helper, this calls executeQuery directly and blocks the calling thread
  // until the query returns.
  _stmt.executeQuery().useResults { _resultSet ->
    if(_resultSet.next()) {
      // The same NULL rule applies: primitive columns that are NULL become 0 or false, and only
      // the two string columns can come back as null.
      val caUid = _resultSet.getLong("caUid")
      val caTitle = _resultSet.getString("caTitle")
      val caDescription = _resultSet.getString("caDescription")
      val caGroupUid = _resultSet.getLong("caGroupUid")
      val caActive = _resultSet.getBoolean("caActive")
      val caClassCommentEnabled = _resultSet.getBoolean("caClassCommentEnabled")
      val caPrivateCommentsEnabled = _resultSet.getBoolean("caPrivateCommentsEnabled")
      val caCompletionCriteria = _resultSet.getInt("caCompletionCriteria")
      val caRequireFileSubmission = _resultSet.getBoolean("caRequireFileSubmission")
      val caFileType = _resultSet.getInt("caFileType")
      val caSizeLimit = _resultSet.getInt("caSizeLimit")
      val caNumberOfFiles = _resultSet.getInt("caNumberOfFiles")
      val caSubmissionPolicy = _resultSet.getInt("caSubmissionPolicy")
      val caMarkingType = _resultSet.getInt("caMarkingType")
      val caRequireTextSubmission = _resultSet.getBoolean("caRequireTextSubmission")
      val caTextLimitType = _resultSet.getInt("caTextLimitType")
      val caTextLimit = _resultSet.getInt("caTextLimit")
      val caXObjectUid = _resultSet.getLong("caXObjectUid")
      val caClazzUid = _resultSet.getLong("caClazzUid")
      val caLocalChangeSeqNum = _resultSet.getLong("caLocalChangeSeqNum")
      val caMasterChangeSeqNum = _resultSet.getLong("caMasterChangeSeqNum")
      val caLastChangedBy = _resultSet.getInt("caLastChangedBy")
      val caLct = _resultSet.getLong("caLct")
      // No block columns are read here, so the query only needs to supply the ca columns.
      val _entity = ClazzAssignment()
      _entity.caUid = caUid
      _entity.caTitle = caTitle
      _entity.caDescription = caDescription
      _entity.caGroupUid = caGroupUid
      _entity.caActive = caActive
      _entity.caClassCommentEnabled = caClassCommentEnabled
      _entity.caPrivateCommentsEnabled = caPrivateCommentsEnabled
      _entity.caCompletionCriteria = caCompletionCriteria
      _entity.caRequireFileSubmission = caRequireFileSubmission
      _entity.caFileType = caFileType
      _entity.caSizeLimit = caSizeLimit
      _entity.caNumberOfFiles = caNumberOfFiles
      _entity.caSubmissionPolicy = caSubmissionPolicy
      _entity.caMarkingType = caMarkingType
      _entity.caRequireTextSubmission = caRequireTextSubmission
      _entity.caTextLimitType = caTextLimitType
      _entity.caTextLimit = caTextLimit
      _entity.caXObjectUid = caXObjectUid
      _entity.caClazzUid = caClazzUid
      _entity.caLocalChangeSeqNum = caLocalChangeSeqNum
      _entity.caMasterChangeSeqNum = caMasterChangeSeqNum
      _entity.caLastChangedBy = caLastChangedBy
      _entity.caLct = caLct
      // This is the only assignment to _result, so an empty result leaves the caller's previous
      // value in place.
      _result.element = _entity
    }
  }
}
