/*
 * Binds a block uid to the first parameter, runs the query asynchronously and returns a single
 * Long taken from the first row by LongResultMapper2.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.readRows
import com.mineza.database.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

class CourseBlockUidLookupExecutor(private val blockUid: Long) : suspend (PreparedStatement) -> Long {

    override suspend fun invoke(statement: PreparedStatement): Long{
            statement.setLong(1,blockUid)
            val resultSet = statement.executeQueryAsync()
            return resultSet.readRows(LongResultMapper2)
            }

}
