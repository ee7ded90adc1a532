/*
 * Runs a caller-prepared query for one job uid and collects the rows into a list of Long container
 * uids using containerUidListMapper.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapRows
import com.mineza.door.jdbc.ext.useResults
import java.sql.PreparedStatement

/**
 * Statement setup:
 *   1 // jobUid
 */
internal class AllContainersByJobUidQuery(
    private val jobUid: Long,
) {

    suspend operator fun invoke(
        stmt: PreparedStatement,
    ) : List<Long> {
        // The job uid is bound to placeholder 1, the only parameter this class sets.
        stmt.setLong(1, jobUid)
        return stmt.executeQueryAsyncKmp().useResults { result ->
            result.mapRows(containerUidListMapper)
        }
    }
}
