/*
 * Copies the firstNames and lastName columns of the current row of the result set given at
 * construction into a new PersonName. Because getString returns null for SQL NULL, NULL names stay
 * null.
 */
package com.mineza.core.db.dao

import com.mineza.model.db.composites.PersonName
import java.sql.ResultSet

internal class PersonNameRowReader(private val resultSet: ResultSet) : (ResultSet) -> PersonName {
    override fun invoke(rs: ResultSet): PersonName {
        val firstNames = resultSet.getString("firstNames")
        val lastName = resultSet.getString("lastName")
        return PersonName().apply {
            this.firstNames = firstNames
            this.lastName = lastName
        }

    }

}
