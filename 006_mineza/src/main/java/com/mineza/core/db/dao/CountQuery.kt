/*
 * Counts the LearnerGroup rows joined to GroupLearningSession rows whose content uid equals
 * contentEntryUid. invoke builds the statement config and passes CountStatement to the database's
 * async prepare-and-use helper. CountStatement hands the results to CountRowReader, which writes
 * the count into a shared IntRef that invoke returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import kotlin.jvm.internal.Ref

class CountQuery(
    private val dao: LearnerGroupDao_JdbcKt,
    private val contentEntryUid: Long,
) : suspend () -> Int {
    public override suspend fun invoke(): Int {
        // The IntRef starts at 0, so the result stays 0 if the reader sees no row; read it only
        // after the suspend call returns.
        val _liveResult = Ref.IntRef()
        val _stmtConfig = PreparedStatementConfig("SELECT COUNT(*) FROM (SELECT LearnerGroup.* FROM LearnerGroup \n            LEFT JOIN GroupLearningSession ON \n            GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroup.learnerGroupUid \n            WHERE GroupLearningSession.groupLearningSessionContentUid = ?) ", postgreSql = "SELECT COUNT(*) FROM (SELECT LearnerGroup.* FROM LearnerGroup \n            LEFT JOIN GroupLearningSession ON \n            GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroup.learnerGroupUid \n            WHERE GroupLearningSession.groupLearningSessionContentUid = ?) \n")
        dao._db.prepareAndUseStatementAsync(_stmtConfig, CountStatement(contentEntryUid, _liveResult))
        return _liveResult.element
    }
}
