/*
 * When invoked, queries owner.db for transfer jobs of one type tied to the versions of one content
 * entry, returning each job with its summed item sizes, transferred amount and at most one error
 * string. The SQL text and both values are handed to useStatementAsync, and its list is returned
 * as is.
 */
package com.mineza.core.db.dao

import com.mineza.dbsupport.PreparedStatementConfig
import com.mineza.dbsupport.ext.useStatementAsync
import com.mineza.model.db.composites.TransferJobWithTotals

internal class TransferJobQueryLambda(private val owner: TransferJobDao_JdbcImpl, private val contentEntryUid: Long, private val transferJobType: Int) : suspend () -> List<TransferJobWithTotals> {
    override suspend fun invoke(): List<TransferJobWithTotals>  {
        val _con = owner.db
        // The two ? placeholders take contentEntryUid and then transferJobType. Each total is a
        // SUM subquery, so a job with no TransferJobItem rows gets NULL totalSize and transferred.
        // An error is joined only while tjStatus is 22, and ORDER BY tjeDismissed ASC puts an
        // undismissed error ahead of dismissed ones. A job stays in the list when its status is
        // below 21 or its joined error is present and not dismissed.
        val _stmtConfig = PreparedStatementConfig(sql = "\n        SELECT TransferJob.*,\n               \n        (SELECT SUM(TransferJobItem.tjTotalSize)\n                   FROM TransferJobItem\n                  WHERE TransferJobItem.tjiTjUid =  TransferJob.tjUid) AS totalSize,\n                (SELECT SUM(TransferJobItem.tjTransferred)\n                   FROM TransferJobItem\n                  WHERE TransferJobItem.tjiTjUid =  TransferJob.tjUid) AS transferred \n    ,\n               TransferJobError.tjeErrorStr AS latestErrorStr\n          FROM TransferJob\n               LEFT JOIN TransferJobError\n                         ON TransferJobError.tjeId = \n                            (SELECT TransferJobError.tjeId\n                               FROM TransferJobError\n                              WHERE TransferJob.tjStatus = 22\n                                AND TransferJobError.tjeTjUid = TransferJob.tjUid\n                           ORDER BY TransferJobError.tjeDismissed ASC \n                              LIMIT 1)\n         WHERE TransferJob.tjTableId = 738\n           AND TransferJob.tjEntityUid IN \n               \n        (SELECT ContentEntryVersion.cevUid\n                         FROM ContentEntryVersion\n                        WHERE ContentEntryVersion.cevContentEntryUid = ?)\n     \n           AND (   TransferJob.tjStatus < 21\n                OR (TransferJobError.tjeErrorStr IS NOT NULL AND NOT TransferJobError.tjeDismissed))\n           AND TransferJob.tjType = ?   \n    ", returnsResultSet = true)
        // Both constructor values go to TransferJobQueryStatementLambda in the same order as the
        // placeholders.
        return useStatementAsync(_con, _stmtConfig, TransferJobQueryStatementLambda(contentEntryUid, transferJobType))
    }
}
