package com.mineza.core.db.dao

import com.jdbcutil.resultset.ext.ResultSetMapper
import com.mineza.dbsupport.jdbc.ext.asyncQuery
import java.sql.PreparedStatement

/**
 * Binds the person uid to the statement, runs the query and returns its
 * boolean result.
 */
internal class PersonHasParentJoinQuery(private val personUid: Long) {


    /**
     * Binds one parameter. Returns false when the query yields no row, which is the default that
     * BOOLEAN_MAPPER uses.
     */
    suspend operator fun invoke(stmt: PreparedStatement): Boolean {
        var paramIndex = 1
        stmt.setLong(paramIndex++, personUid)

        val resultSet = stmt.asyncQuery()

        return ResultSetMapper.useResults(resultSet, BOOLEAN_MAPPER) as Boolean
    }


}
