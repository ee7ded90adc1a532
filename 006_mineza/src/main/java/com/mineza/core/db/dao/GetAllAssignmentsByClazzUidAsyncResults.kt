/*
 * Turns every row of a result set into a ClazzAssignment and appends each one to the list held in
 * the given Ref. An instance is passed to useResults as a (ResultSet) -> Unit handler, so invoke
 * is the only entry point. Each column is read by its label, so the query's column names must
 * match the labels used here.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzAssignment
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class GetAllAssignmentsByClazzUidAsyncResults(
    private val result: Ref.ObjectRef<MutableList<ClazzAssignment>>
) : (ResultSet) -> Unit {
    override fun invoke(
        resultSet: ResultSet
    ) {
        // Each row adds one entity. With zero rows the list is untouched, and the list is never
        // cleared, so rows are appended after whatever it already holds.
        while (resultSet.next()) {
            // A label missing from the query's result makes the JDBC getter throw SQLException and
            // ends the loop part way.
            val caUid = resultSet.getLong("caUid")
            // getString returns null for SQL NULL, while getLong, getInt and getBoolean return 0
            // or false, so a NULL in those columns cannot be told apart from a real zero or false.
            val caTitle = resultSet.getString("caTitle")
            val caDescription = resultSet.getString("caDescription")
            val caGroupUid = resultSet.getLong("caGroupUid")
            val caActive = resultSet.getBoolean("caActive")
            val caClassCommentEnabled = resultSet.getBoolean("caClassCommentEnabled")
            val caPrivateCommentsEnabled = resultSet.getBoolean("caPrivateCommentsEnabled")
            val caCompletionCriteria = resultSet.getInt("caCompletionCriteria")
            val caRequireFileSubmission = resultSet.getBoolean("caRequireFileSubmission")
            val caFileType = resultSet.getInt("caFileType")
            val caSizeLimit = resultSet.getInt("caSizeLimit")
            val caNumberOfFiles = resultSet.getInt("caNumberOfFiles")
            val caSubmissionPolicy = resultSet.getInt("caSubmissionPolicy")
            val caMarkingType = resultSet.getInt("caMarkingType")
            val caRequireTextSubmission = resultSet.getBoolean("caRequireTextSubmission")
            val caTextLimitType = resultSet.getInt("caTextLimitType")
            val caTextLimit = resultSet.getInt("caTextLimit")
            val caXObjectUid = resultSet.getLong("caXObjectUid")
            val caClazzUid = resultSet.getLong("caClazzUid")
            val caLocalChangeSeqNum = resultSet.getLong("caLocalChangeSeqNum")
            val caMasterChangeSeqNum = resultSet.getLong("caMasterChangeSeqNum")
            val caLastChangedBy = resultSet.getInt("caLastChangedBy")
            val caLct = resultSet.getLong("caLct")
            // A new entity is created for each row, so no two list entries share one object.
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
            // result.element is read at every append, so the Ref must already hold a mutable list
            // before invoke runs.
            result.element.add(_entity)
        }
    }
}
