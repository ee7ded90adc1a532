/*
 * Turns every row of an enrolment query's result set into a list of PersonWithDetail, using a
 * PersonEnrolmentRowMapper built on that set.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.mapRows
import com.mineza.lib.db.composites.PersonWithDetail
import java.sql.ResultSet

object PersonEnrolmentListMapper : Function1<ResultSet, List<PersonWithDetail>> {

    override fun invoke(resultSet: ResultSet): List<PersonWithDetail> {
        return mapRows(resultSet, PersonEnrolmentRowMapper(resultSet))
    }
}
