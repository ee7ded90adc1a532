package com.mineza.core.db.dao

import com.door.jdbc.ext.mapNextRow
import com.mineza.lib.db.composites.ClazzInviteSummary
import java.sql.ResultSet

/**
 * Maps the next row of the result set to an invite with its class, or null when there is no row.
 */
internal object ClazzInviteResultMapper : (ResultSet) -> ClazzInviteSummary? {
    override fun invoke(p1: ResultSet): ClazzInviteSummary? {
        // Only the first row is mapped and later rows are ignored; an empty result set gives null.
        return p1.mapNextRow(null, ClazzInviteWithClazzMapper(p1))
    }
}
