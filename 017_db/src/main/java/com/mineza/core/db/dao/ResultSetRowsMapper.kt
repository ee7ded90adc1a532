/*
 * Maps a whole result set to bundles by binding one PersonSessionRowMapper to that same set and
 * passing it to ResultSetMapper.mapRows.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.resultset.ResultSetMapper
import com.mineza.core.db.entities.PersonSessionBundle
import java.sql.ResultSet

internal object ResultSetRowsMapper : (ResultSet) -> List<PersonSessionBundle> {

    override operator fun invoke(resultSet: ResultSet): List<PersonSessionBundle> =
            ResultSetMapper.mapRows(resultSet, PersonSessionRowMapper(resultSet))

}
