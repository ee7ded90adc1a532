/*
 * Builds a LeavingReason from one row by reading six named columns and copying them onto a new
 * instance. The row mapped is wherever the constructor's resultSet currently points, so the caller
 * must position it first.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.LeavingReason
import java.sql.ResultSet

internal class LeavingReasonRowMapper(private val resultSet: ResultSet) : (ResultSet) -> LeavingReason {
    override fun invoke(rs: ResultSet):LeavingReason {
        // All six reads go to the resultSet field, not the rs parameter.
        val resultSetL_leavingReasonUid = resultSet.getLong("leavingReasonUid")
        val resultSetL_leavingReasonTitle = resultSet.getString("leavingReasonTitle")
        val resultSetL_leavingReasonMCSN = resultSet.getLong("leavingReasonMCSN")
        val resultSetL_leavingReasonCSN = resultSet.getLong("leavingReasonCSN")
        // JDBC getInt and getLong return 0 for SQL NULL, so a NULL leavingReasonLCB becomes 0
        // rather than null.
        val resultSetL_leavingReasonLCB = resultSet.getInt("leavingReasonLCB")
        val resultSetL_leavingReasonLct = resultSet.getLong("leavingReasonLct")
        return LeavingReason().apply{leavingReasonUid = resultSetL_leavingReasonUid
leavingReasonTitle = resultSetL_leavingReasonTitle
leavingReasonMCSN = resultSetL_leavingReasonMCSN
leavingReasonCSN = resultSetL_leavingReasonCSN
leavingReasonLCB = resultSetL_leavingReasonLCB
leavingReasonLct = resultSetL_leavingReasonLct
        }

    }
}
