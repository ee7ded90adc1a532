/*
 * Binds uid as the first statement parameter, runs the query with executeQueryAsync, and reduces
 * the result to one Long through LongSingleResultMapper.
 */
package com.mineza.core.db.dao

import com.door.resultset.ext.mapResultSet
import com.mineza.door.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

internal class LongResultQuery(
    private val uid: kotlin.Int
) {
    public suspend operator fun invoke(st: PreparedStatement): Long {
        var _stmtParamIndex = 1
        st.setInt(_stmtParamIndex++, uid)
        val _result = st.executeQueryAsync()
        return _result.mapResultSet(LongSingleResultMapper)
    }
}
