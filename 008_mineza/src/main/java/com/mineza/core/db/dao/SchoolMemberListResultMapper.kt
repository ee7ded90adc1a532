/*
 * Passes the result set to mapRows with a SchoolMemberRowMapper built on that same set, which
 * yields a list of SchoolMemberWithPerson.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import com.jdbc.resultset.ext.mapRows
import com.mineza.lib.db.entities.SchoolMemberWithPerson

internal object SchoolMemberListResultMapper : (ResultSet) -> List<SchoolMemberWithPerson> {

    override operator fun invoke(_result: ResultSet): List<SchoolMemberWithPerson> {
        return _result.mapRows(SchoolMemberRowMapper(_result))
    }

}
