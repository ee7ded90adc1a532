/*
 * Looks up one ClazzAssignment by uid and, if a row comes back, maps its 23 columns onto a new
 * entity held in the caller's Ref. The caller passes in a prepared statement whose first
 * placeholder is the uid. The function binds that placeholder, suspends while the query runs, then
 * reads at most one row. The entity is handed back through Ref.ObjectRef rather than returned, so
 * when nothing matches, the holder keeps whatever value the caller put there.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzAssignment
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * Precondition: the uid must be parameter 1 of stmt, since this function binds only that
 * parameter.
 */
internal suspend fun bindFindByUidAsync(stmt: PreparedStatement, uid: Long, result: Ref.ObjectRef<ClazzAssignment?>)  {
    stmt.setLong(1, uid)

    val _resultSet = stmt.executeQueryAsyncKmp()
    _resultSet.useResults { _result ->
        if(_result.next()) {
            // Columns are read by label, so the query's select list must expose these exact names.
            // Under JDBC a SQL NULL reads as 0 from getLong or getInt, false from getBoolean and
            // null from getString.
            val tmp_caUid = _result.getLong("caUid")
            val tmp_caTitle = _result.getString("caTitle")
            val tmp_caDescription = _result.getString("caDescription")
            val tmp_caGroupUid = _result.getLong("caGroupUid")
            val tmp_caActive = _result.getBoolean("caActive")
            val tmp_caClassCommentEnabled = _result.getBoolean("caClassCommentEnabled")
            val tmp_caPrivateCommentsEnabled = _result.getBoolean("caPrivateCommentsEnabled")
            val tmp_caCompletionCriteria = _result.getInt("caCompletionCriteria")
            val tmp_caRequireFileSubmission = _result.getBoolean("caRequireFileSubmission")
            val tmp_caFileType = _result.getInt("caFileType")
            val tmp_caSizeLimit = _result.getInt("caSizeLimit")
            val tmp_caNumberOfFiles = _result.getInt("caNumberOfFiles")
            val tmp_caSubmissionPolicy = _result.getInt("caSubmissionPolicy")
            val tmp_caMarkingType = _result.getInt("caMarkingType")
            val tmp_caRequireTextSubmission = _result.getBoolean("caRequireTextSubmission")
            val tmp_caTextLimitType = _result.getInt("caTextLimitType")
            val tmp_caTextLimit = _result.getInt("caTextLimit")
            val tmp_caXObjectUid = _result.getLong("caXObjectUid")
            val tmp_caClazzUid = _result.getLong("caClazzUid")
            val tmp_caLocalChangeSeqNum = _result.getLong("caLocalChangeSeqNum")
            val tmp_caMasterChangeSeqNum = _result.getLong("caMasterChangeSeqNum")
            val tmp_caLastChangedBy = _result.getInt("caLastChangedBy")
            val tmp_caLct = _result.getLong("caLct")
            // ClazzAssignment is built with its no-arg constructor and filled field by field from
            // the locals read above.
            val _entity = ClazzAssignment()
            _entity.caUid = tmp_caUid
            _entity.caTitle = tmp_caTitle
            _entity.caDescription = tmp_caDescription
            _entity.caGroupUid = tmp_caGroupUid
            _entity.caActive = tmp_caActive
            _entity.caClassCommentEnabled = tmp_caClassCommentEnabled
            _entity.caPrivateCommentsEnabled = tmp_caPrivateCommentsEnabled
            _entity.caCompletionCriteria = tmp_caCompletionCriteria
            _entity.caRequireFileSubmission = tmp_caRequireFileSubmission
            _entity.caFileType = tmp_caFileType
            _entity.caSizeLimit = tmp_caSizeLimit
            _entity.caNumberOfFiles = tmp_caNumberOfFiles
            _entity.caSubmissionPolicy = tmp_caSubmissionPolicy
            _entity.caMarkingType = tmp_caMarkingType
            _entity.caRequireTextSubmission = tmp_caRequireTextSubmission
            _entity.caTextLimitType = tmp_caTextLimitType
            _entity.caTextLimit = tmp_caTextLimit
            _entity.caXObjectUid = tmp_caXObjectUid
            _entity.caClazzUid = tmp_caClazzUid
            _entity.caLocalChangeSeqNum = tmp_caLocalChangeSeqNum
            _entity.caMasterChangeSeqNum = tmp_caMasterChangeSeqNum
            _entity.caLastChangedBy = tmp_caLastChangedBy
            _entity.caLct = tmp_caLct
            // Writing through the Ref lets the caller see the mapped entity after this suspend
            // function returns.
            result.element = _entity
        }
    }
}
