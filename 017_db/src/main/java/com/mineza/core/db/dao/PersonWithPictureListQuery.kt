/*
 * Runs the person-with-picture list query on an already prepared statement. It binds 17 parameters
 * in a fixed order, sends the query asynchronously and hands the result set to
 * PersonWithPictureListMapper, which maps each row with PersonWithPictureRowMapper.
 */
package com.mineza.core.db.dao

import com.jdbcutil.resultset.ext.ResultSetMapper
import com.mineza.dbsupport.sql.SqlArrayFactory
import com.mineza.dbsupport.jdbc.ext.asyncQuery
import com.mineza.lib.db.composites.PersonWithPicture
import java.sql.PreparedStatement

/**
 * Binds the query parameters to the statement, runs the query and maps
 * every row to a PersonWithPicture.
 */
internal class PersonWithPictureListQuery(private val accountPersonUid: Long,
                                          private val timestamp: Long,
                                          private val filterByGroupUid: Long,
                                          private val filterByPersonUids: List<Long>,
                                          private val searchText: String?,
                                          private val sortOption: Int,
                                          private val offset: Int,
                                          private val limit: Int) {


    suspend operator fun invoke(stmt: PreparedStatement): List<PersonWithPicture> {
        // Parameters are bound by position, so this order must match the placeholders in the SQL
        // text exactly; accountPersonUid fills the first seven.
        var paramIndex = 1
        stmt.setLong(paramIndex++, accountPersonUid)
        stmt.setLong(paramIndex++, accountPersonUid)
        stmt.setLong(paramIndex++, accountPersonUid)
        stmt.setLong(paramIndex++, accountPersonUid)
        stmt.setLong(paramIndex++, accountPersonUid)
        stmt.setLong(paramIndex++, accountPersonUid)
        stmt.setLong(paramIndex++, accountPersonUid)
        stmt.setLong(paramIndex++, timestamp)
        stmt.setLong(paramIndex++, timestamp)
        stmt.setLong(paramIndex++, filterByGroupUid)
        // The person uid filter goes in as one BIGINT array parameter built on the statement's own
        // connection, not as one placeholder per uid.
        stmt.setArray(paramIndex++,
                SqlArrayFactory.createSqlArray(stmt.connection, "BIGINT", filterByPersonUids.toTypedArray()))
        // searchText and sortOption are each bound twice, so each must fill two placeholders in
        // the SQL.
        stmt.setString(paramIndex++, searchText)
        stmt.setString(paramIndex++, searchText)
        stmt.setInt(paramIndex++, sortOption)
        stmt.setInt(paramIndex++, sortOption)
        stmt.setInt(paramIndex++, offset)
        stmt.setInt(paramIndex++, limit)

        val resultSet = stmt.asyncQuery()

        // The list mapper returns Any, so the cast to List<PersonWithPicture> is unchecked and
        // relies on that mapper's output.
        return ResultSetMapper.useResults(resultSet, PersonWithPictureListMapper) as List<PersonWithPicture>
    }

}
