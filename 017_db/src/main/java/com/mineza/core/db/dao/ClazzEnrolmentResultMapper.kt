/*
 * Turns the enrolment query's result set into a nullable ClazzEnrolmentWithLeavingReason by giving
 * mapFirstOr a null fallback and a row mapper built on the same cursor.
 */
package com.mineza.core.db.dao

import com.database.resultset.ext.ResultSetMapper
import com.mineza.core.db.entities.ClazzEnrolmentWithLeavingReason
import java.sql.ResultSet

internal object ClazzEnrolmentResultMapper: (ResultSet) -> ClazzEnrolmentWithLeavingReason? {
    override fun invoke(rs: ResultSet): ClazzEnrolmentWithLeavingReason? {
        return ResultSetMapper.mapFirstOr(rs, null, ClazzEnrolmentRowMapper(rs))
    }
}
