/*
 * Reads the next row of a result set into a ClazzInviteWithTimeZone. Column reads go to a
 * ClazzInviteWithClazzRowMapper built on the same result set, and its Any? result is cast here.
 */
package com.mineza.core.db.dao

import com.door.common.ext.mapNextRow
import com.mineza.lib.db.composites.ClazzInviteWithTimeZone
import java.sql.ResultSet

internal object ClazzInviteRowMapper : (ResultSet) -> ClazzInviteWithTimeZone? {
    override fun invoke(p1: ResultSet) : ClazzInviteWithTimeZone? {
        return p1.mapNextRow(null, ClazzInviteWithClazzRowMapper(p1)) as ClazzInviteWithTimeZone?
    }
}
