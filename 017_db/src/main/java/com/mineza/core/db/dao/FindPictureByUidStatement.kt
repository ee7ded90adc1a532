/*
 * Statement callback that binds the person uid to the first query parameter, runs the query
 * asynchronously and maps the result to a single PersonPicture with PersonPictureRowMapper.
 */
package com.mineza.core.db.dao

import com.dbmapper.jdbc.ext.mapToSingleObject
import com.mineza.door.jdbc.ext.executeQueryAsync
import com.mineza.core.db.entities.PersonPicture
import java.sql.PreparedStatement

class FindPictureByUidStatement(private val personUid:Long) : suspend (PreparedStatement) -> PersonPicture{

    override suspend fun invoke(statement: PreparedStatement): PersonPicture {
        statement.setLong(1, personUid)
        val _result = statement.executeQueryAsync()
        return mapToSingleObject(_result, PersonPictureRowMapper)
    }

}
