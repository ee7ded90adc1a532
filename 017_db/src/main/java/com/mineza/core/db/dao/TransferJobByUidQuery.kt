/*
 * Binds uid as the only statement parameter, runs the query with executeQueryAsync and maps the
 * result to one TransferJob through TransferJobSingleMapper, which gives null as its default.
 */
package com.mineza.core.db.dao

import com.door.resultset.ext.mapResultSet
import com.mineza.door.jdbc.ext.executeQueryAsync
import com.mineza.lib.db.entities.TransferJob
import java.sql.PreparedStatement

internal class TransferJobByUidQuery(
    private val uid: kotlin.Int
) {
    public suspend operator fun invoke(st: PreparedStatement): TransferJob? {
        var _stmtParamIndex = 1
        st.setInt(_stmtParamIndex++, uid)
        val _result = st.executeQueryAsync()
        return _result.mapResultSet(TransferJobSingleMapper)
    }
}
