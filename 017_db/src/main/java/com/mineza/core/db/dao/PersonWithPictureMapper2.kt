/*
 * Reads the first row of a result set into a PersonWithPersonPicture by giving mapFirstRow a
 * PersonWithPictureRowReader built over the same set.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.mapFirstRow
import com.mineza.model.db.composites.PersonWithPersonPicture
import java.sql.ResultSet

internal class PersonWithPictureMapper2(): (ResultSet) -> PersonWithPersonPicture?  {
    override fun invoke(p1: ResultSet): PersonWithPersonPicture? {
        val _result = p1
        return mapFirstRow(_result,null,PersonWithPictureRowReader(_result))
    }
}
