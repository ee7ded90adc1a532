/*
 * Loads one page of LeavingReason rows. It binds the page size and offset to a prepared query on
 * the dao's database and runs it, then lets LeavingReasonReadHandler append each row to a list
 * made fresh for each call, and returns a copy of that list.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.LeavingReason

@Suppress("LocalVariableName", "ClassName", "RedundantExplicitType", "CanBeVal", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER", "UNUSED_VALUE", "LocalVariableName", "LocalVariableName", "UNUSED_VARIABLE", "RedundantVisibilityModifier", "RemoveExplicitTypeArguments", "PrivatePropertyName")
public class LeavingReasonGetData(
    public val dao: LeavingReasonDao_JdbcKt,
    public val limit: Int,
    public val offset: Int,
) : suspend () -> List<LeavingReason> {

    override suspend operator fun invoke(): List<LeavingReason> {
        val liveResult: MutableList<LeavingReason> = mutableListOf()
        val _stmtConfig = PreparedStatementConfig("SELECT * FROM (SELECT * FROM LeavingReason) LIMIT ? OFFSET ? ", postgreSql = "SELECT * FROM (SELECT * FROM LeavingReason) LIMIT ? OFFSET ? \n")
        dao._db.prepareAndUseStatementAsync(_stmtConfig) {
            var _stmtParamIndex = 1
            // Placeholders are positional, so limit must bind to 1 and offset to 2; limit 20 with
            // offset 40 returns at most 20 rows, starting after the first 40.
            it.setInt(_stmtParamIndex++, limit)
            it.setInt(_stmtParamIndex++, offset)
            val _resultSet = it.executeQueryAsyncKmp()
            _resultSet.useResults(LeavingReasonReadHandler(liveResult))
        }
        return liveResult.toList()
    }

}
