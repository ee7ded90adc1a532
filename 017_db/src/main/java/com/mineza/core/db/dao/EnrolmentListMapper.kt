/*
 * Converts a whole ResultSet into a list of ClazzEnrolmentWithLeavingReason by passing mapRows a
 * row mapper bound to that same ResultSet.
 */
package com.mineza.core.db.dao

import com.dbhelpers.jdbc.ext.mapRows
import com.mineza.core.db.entities.ClazzEnrolmentWithLeavingReason
import java.sql.ResultSet

internal object EnrolmentListMapper : (ResultSet) -> List<ClazzEnrolmentWithLeavingReason> {
    override fun invoke(p1: ResultSet): List<ClazzEnrolmentWithLeavingReason> {
        return p1.mapRows(EnrolmentLeavingReasonMapper(p1))
    }
}
