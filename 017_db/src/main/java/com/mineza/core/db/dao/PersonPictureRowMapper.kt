/*
 * Stateless mapper that builds a PersonPicture from the current row by handing mapToObject a
 * PersonPictureRowReader over the same result set.
 */
package com.mineza.core.db.dao

import com.dbmapper.jdbc.ext.mapToObject
import com.mineza.core.db.entities.PersonPicture
import java.sql.ResultSet

object PersonPictureRowMapper:(ResultSet) -> PersonPicture{

    override fun invoke(_resultSet: ResultSet) : PersonPicture{
        return mapToObject(_resultSet, null, PersonPictureRowReader(_resultSet)) as PersonPicture
    }

}
