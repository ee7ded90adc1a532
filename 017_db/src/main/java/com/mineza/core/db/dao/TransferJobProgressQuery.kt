/*
 * Binds entityUid then tableId as the first and second statement parameters, an order that matters
 * because indices are positional, runs the query asynchronously and returns the list from
 * TransferJobProgressListMapper.
 */
package com.mineza.core.db.dao

import com.door.resultset.ext.mapResultSet
import com.mineza.door.jdbc.ext.executeQueryAsync
import com.mineza.lib.db.composites.TransferJobProgress
import java.sql.PreparedStatement

internal class TransferJobProgressQuery(
    private val entityUid: Long,
    private val tableId: kotlin.Int
) {
    public suspend operator fun invoke(st: PreparedStatement): List<TransferJobProgress> {
        var _stmtParamIndex = 1
        st.setLong(_stmtParamIndex++, entityUid)
        st.setInt(_stmtParamIndex++, tableId)
        val _result = st.executeQueryAsync()
        return _result.mapResultSet(TransferJobProgressListMapper)
    }
}
