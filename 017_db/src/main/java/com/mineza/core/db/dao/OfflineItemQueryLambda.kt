/*
 * Runs one SQL query on the DAO's connection that finds the newest OfflineItem for a node and
 * content entry, left joined to its newest matching TransferJob, and turns at most one row into an
 * OfflineItemWithTransferJob. The parameters are bound inside the useStatement block, and that
 * block's value becomes the result. OfflineItemRowMapper then turns the row into the composite.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.useResultSet
import com.mineza.database.RawQuery
import com.mineza.database.ext.statement.executeQueryAsync
import com.mineza.database.jdbc.useStatement
import com.mineza.model.db.composites.OfflineItemWithTransferJob

internal class OfflineItemQueryLambda(private val _super: OfflineItemDao_JdbcImpl, 
    private val uid: Long, private val otherUid: Long): suspend 
        () -> OfflineItemWithTransferJob? {
    override suspend fun invoke(): OfflineItemWithTransferJob? {
        val _db = _super.connection()
        // totalSize and transferred sum the TransferJobItem rows of the joined job.
        // readyForOffline needs oiActive = 1 and a CompletedJob created at or after oiLct. Because
        // the join is LEFT, an item with no matching job still gives a row, with null TransferJob
        // columns. LIMIT 1 on the ORDER BY oiLct DESC keeps only the latest item.
        val _stmtConfig = RawQuery("\n        SELECT OfflineItem.*,\n               TransferJob.*,\n               \n        (SELECT SUM(TransferJobItem.tjTotalSize)\n                   FROM TransferJobItem\n                  WHERE TransferJobItem.tjiTjUid =  TransferJob.tjUid) AS totalSize,\n                (SELECT SUM(TransferJobItem.tjTransferred)\n                   FROM TransferJobItem\n                  WHERE TransferJobItem.tjiTjUid =  TransferJob.tjUid) AS transferred \n    ,\n               CAST(OfflineItem.oiActive AS INTEGER) = 1 AND (SELECT EXISTS(\n                       SELECT CompletedJob.tjUid\n                         FROM TransferJob CompletedJob\n                        WHERE CompletedJob.tjTableId = 738\n                          AND CompletedJob.tjEntityUid IN  \n                              \n        (SELECT ContentEntryVersion.cevUid\n                         FROM ContentEntryVersion\n                        WHERE ContentEntryVersion.cevContentEntryUid = ?)\n    \n                          AND CompletedJob.tjStatus = 21\n                          AND CompletedJob.tjType = 2\n                          AND CompletedJob.tjTimeCreated >= OfflineItem.oiLct\n                        LIMIT 1      \n               )) AS readyForOffline,\n               NULL AS latestErrorStr\n          FROM OfflineItem\n               LEFT JOIN TransferJob \n                         ON TransferJob.tjUid = \n                         (SELECT TransferJob.tjUid\n                            FROM TransferJob\n                           WHERE TransferJob.tjTableId = 738\n                             AND TransferJob.tjEntityUid IN  \n                                 \n        (SELECT ContentEntryVersion.cevUid\n                         FROM ContentEntryVersion\n                        WHERE ContentEntryVersion.cevContentEntryUid = ?)\n    \n                             AND TransferJob.tjStatus < 21\n                        ORDER BY TransferJob.tjTimeCreated DESC     \n                           LIMIT 1)\n         WHERE OfflineItem.oiNodeId = ?\n           AND OfflineItem.oiContentEntryUid = ?\n      ORDER BY OfflineItem.oiLct DESC\n         LIMIT 1     \n    ",
            hasJoins = true)
        val _result = useStatement(_db,_stmtConfig) {
            _stmt ->
            _stmt.setLong(1,uid)
            _stmt.setLong(2,uid)
            _stmt.setLong(3,otherUid)
            _stmt.setLong(4,uid)
            val _result = executeQueryAsync(_stmt)
            useResultSet(_result,OfflineItemRowMapper())
        }
        
        return _result
    }
}
