/*
 * Maps the person list query's result set to a List of PersonWithDetail by passing mapRows a
 * PersonWithPictureMapper built on the same cursor.
 */
package com.mineza.core.db.dao

import com.database.resultset.ext.ResultSetMapper
import com.mineza.model.db.composites.PersonWithDetail
import java.sql.ResultSet

internal object PersonListResultMapper: (ResultSet) -> List<PersonWithDetail> {
    override fun invoke(rs: ResultSet): List<PersonWithDetail> {
        return ResultSetMapper.mapRows(rs, PersonWithPictureMapper(rs))
    }
}
