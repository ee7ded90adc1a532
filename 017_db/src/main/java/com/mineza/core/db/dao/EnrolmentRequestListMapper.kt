/*
 * Builds the list of EnrolmentRecord results by giving mapRows an EnrolmentRequestRowMapper bound
 * to the same ResultSet.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.mapRows
import com.mineza.data.db.composites.EnrolmentRecord
import java.sql.ResultSet

internal object EnrolmentRequestListMapper : (ResultSet) -> List<EnrolmentRecord> {
    override fun invoke(rs: ResultSet): List<EnrolmentRecord> {
        return rs.mapRows(EnrolmentRequestRowMapper(rs))
    }

}
