/*
 * Runs one read-only SQL query over transfer jobs and returns each matching row as a
 * TransferJobWithTotals. Preparing and closing the statement is left to
 * prepareAndUseStatementAsync on the implementation's _db, while binding and reading are handed to
 * TransferJobQueryStatement.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.model.db.composites.TransferJobWithTotals

internal class TransferJobQueryLambda(
    private val impl: TransferJobDao_JdbcImpl,
    private val tjUid: Long,
    private val jobType: Int
) {
    suspend operator fun invoke(): List<TransferJobWithTotals> {
        val _db = impl._db
        // The two correlated subqueries sum item sizes and transferred bytes per job, giving NULL
        // when a job has no items. The LEFT JOIN attaches at most one error, chosen with
        // undismissed rows first, and only for jobs in the status given in the subquery; other
        // jobs keep a null latestErrorStr. Rows are kept when the status is below the threshold or
        // an undismissed error exists. The two placeholders are, in order, the content entry uid
        // and the job type.
        val _stmt = PreparedStatementConfig("\n        SELECT TransferJob.*,\n               \n        (SELECT SUM(TransferJobItem.tjTotalSize)\n                   FROM TransferJobItem\n                  WHERE TransferJobItem.tjiTjUid =  TransferJob.tjUid) AS totalSize,\n                (SELECT SUM(TransferJobItem.tjTransferred)\n                   FROM TransferJobItem\n                  WHERE TransferJobItem.tjiTjUid =  TransferJob.tjUid) AS transferred \n    ,\n               TransferJobError.tjeErrorStr AS latestErrorStr\n          FROM TransferJob\n               LEFT JOIN TransferJobError\n                         ON TransferJobError.tjeId = \n                            (SELECT TransferJobError.tjeId\n                               FROM TransferJobError\n                              WHERE TransferJob.tjStatus = 22\n                                AND TransferJobError.tjeTjUid = TransferJob.tjUid\n                           ORDER BY TransferJobError.tjeDismissed ASC \n                              LIMIT 1)\n         WHERE TransferJob.tjTableId = 738\n           AND TransferJob.tjEntityUid IN \n               \n        (SELECT ContentEntryVersion.cevUid\n                         FROM ContentEntryVersion\n                        WHERE ContentEntryVersion.cevContentEntryUid = ?)\n     \n           AND (   TransferJob.tjStatus < 21\n                OR (TransferJobError.tjeErrorStr IS NOT NULL AND NOT TransferJobError.tjeDismissed))\n           AND TransferJob.tjType = ?   \n    ",
            readOnly = true)
        // The constructor values go to TransferJobQueryStatement, which binds them and builds the
        // returned list.
        return prepareAndUseStatementAsync(_db, _stmt) { stmt ->
            TransferJobQueryStatement(tjUid, jobType).bind(stmt)
        }
    }
}
