/*
 * Builds a ClazzMemberName from the class name and the person's first and last names in the
 * current row; ClazzMemberNameRowsMapper creates it for the result set it maps.
 */
package com.mineza.core.db.dao

import com.mineza.data.db.composites.ClazzMemberName
import java.sql.ResultSet

internal class ClazzMemberNameRowMapper(val resultset :ResultSet) : (ResultSet)-> ClazzMemberName {

    override fun invoke(resultSet: ResultSet): ClazzMemberName {

        // getString returns null for SQL NULL.
        val clazzName = resultset.getString("clazzName")
        val firstNames = resultset.getString("firstNames")
        val lastName = resultset.getString("lastName")
        val _result = ClazzMemberName()
        _result.clazzName = clazzName
        _result.firstNames=firstNames
        _result.lastName = lastName
        return _result
    }
}
