/*
 * Binds a uid to the first placeholder of a prepared query, runs it asynchronously, and copies the
 * first row, if there is one, into a new CourseBlock. The result goes into a shared reference that
 * the caller reads once invoke has returned. Any rows after the first are ignored.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CourseBlock
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * Being a suspend function over PreparedStatement, this can be passed wherever a
 * statement-consuming block is expected, and the reference is its only output.
 */
internal class CourseBlockFindByUidQuery(
    private val uid: Long,
    private val result: Ref.ObjectRef<CourseBlock?>
) : suspend (PreparedStatement) -> Unit {

    override suspend fun invoke(_stmt: PreparedStatement) {
        // The query's single lookup key must sit at placeholder index one.
        _stmt.setLong(1, uid)
        _stmt.executeQueryAsyncKmp().useResults { _result ->
            // Leaves the result untouched when no row matches
            if (_result.next()) {
                // Every column is read by label, so the SELECT must return these exact column
                // names. A missing label makes the read fail rather than default.
                result.element = CourseBlock().apply {
                    cbUid = _result.getLong("cbUid")
                    cbType = _result.getInt("cbType")
                    cbIndentLevel = _result.getInt("cbIndentLevel")
                    cbModuleParentBlockUid = _result.getLong("cbModuleParentBlockUid")
                    cbTitle = _result.getString("cbTitle")
                    cbDescription = _result.getString("cbDescription")
                    cbCompletionCriteria = _result.getInt("cbCompletionCriteria")
                    cbHideUntilDate = _result.getLong("cbHideUntilDate")
                    cbDeadlineDate = _result.getLong("cbDeadlineDate")
                    cbLateSubmissionPenalty = _result.getInt("cbLateSubmissionPenalty")
                    cbGracePeriodDate = _result.getLong("cbGracePeriodDate")
                    cbMaxPoints = _result.getInt("cbMaxPoints")
                    cbMinPoints = _result.getInt("cbMinPoints")
                    cbIndex = _result.getInt("cbIndex")
                    cbClazzUid = _result.getLong("cbClazzUid")
                    cbActive = _result.getBoolean("cbActive")
                    cbHidden = _result.getBoolean("cbHidden")
                    cbEntityUid = _result.getLong("cbEntityUid")
                    cbLct = _result.getLong("cbLct")
                }
            }
        }
    }
}
