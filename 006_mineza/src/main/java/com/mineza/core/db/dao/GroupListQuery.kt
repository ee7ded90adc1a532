/*
 * Loads one page of LearnerGroup rows joined to sessions for contentEntryUid. invoke prepares a
 * shared mutable list and runs GroupListStatementSuspend through the async prepare-and-use helper.
 * GroupListRowReader appends each row to that list, and invoke then returns a copy of it.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.LearnerGroup
import kotlin.jvm.internal.Ref

class GroupListQuery(
    private val dao: LearnerGroupDao_JdbcKt,
    private val contentEntryUid: Long,
    private val _limit: Int,
    private val _offset: Int,
) : suspend () -> List<LearnerGroup> {
    public override suspend fun invoke(): List<LearnerGroup> {
        val _liveResult = Ref.ObjectRef<MutableList<LearnerGroup>>()
        // This must be set before the statement runs, because the row reader calls add on it and a
        // new ObjectRef holds null.
        _liveResult.element = mutableListOf<LearnerGroup>()
        val _stmtConfig = PreparedStatementConfig("SELECT * FROM (SELECT LearnerGroup.* FROM LearnerGroup \n            LEFT JOIN GroupLearningSession ON \n            GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroup.learnerGroupUid \n            WHERE GroupLearningSession.groupLearningSessionContentUid = ?) LIMIT ? OFFSET ? ", postgreSql = "SELECT * FROM (SELECT LearnerGroup.* FROM LearnerGroup \n            LEFT JOIN GroupLearningSession ON \n            GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroup.learnerGroupUid \n            WHERE GroupLearningSession.groupLearningSessionContentUid = ?) LIMIT ? OFFSET ? \n")
        dao._db.prepareAndUseStatementAsync(_stmtConfig, GroupListStatementSuspend(contentEntryUid, _limit, _offset, _liveResult))
        // toList copies, so the caller never holds the list the reader filled.
        return _liveResult.element.toList()
    }
}
