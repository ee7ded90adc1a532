/*
 * Runs a prepared query with a check type and a start date, then hands the result rows to a mapper
 * that fills the shared list reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ClazzLog
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class PendingLogsWithoutScheduledCheckStatement(
    private val checkType: Int,
    private val fromDate: Long,
    private val result: Ref.ObjectRef<List<ClazzLog>>,
) : (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
        _stmt.setInt(1, checkType)
        _stmt.setLong(2, fromDate)
        // Results leave only through the shared list reference, because invoke returns nothing.
        _stmt.executeQuery().useResults(PendingLogsResultMapper(result))
    }

}
