/*
 * Turns a ResultSet into a List of Language by passing ResultSetMapper.mapRows a LanguageRowMapper
 * built on that same ResultSet.
 */
package com.mineza.core.db.dao

import com.db.resultset.ext.ResultSetMapper
import com.mineza.core.db.entities.Language
import java.sql.ResultSet

internal object LanguageListMapper : (ResultSet) -> List<Language>{

    override fun invoke(p1: ResultSet): List<Language> {
        val resultSet = p1
        // The row mapper reads the ResultSet it was built with, so the mapper and mapRows must be
        // given the same ResultSet.
        return ResultSetMapper.mapRows(resultSet, LanguageRowMapper(resultSet))
    }
}
