/*
 * Binds the class uid and status flag into the existence query's placeholders, runs it
 * asynchronously and turns the result into a Boolean with ClazzLogExistsMapper.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.map
import com.mineza.door.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

class ClazzLogExistsStatementLambda(private val clazzUid: Long, private val statusFlag: Int) : suspend (PreparedStatement) -> Boolean {

    override suspend fun invoke(stmt: PreparedStatement): Boolean {
        stmt.setLong(1, clazzUid)
        // statusFlag fills both placeholders 2 and 3 because the SQL tests it once against 0 and
        // once as a bit mask.
        stmt.setInt(2, statusFlag)
        stmt.setInt(3, statusFlag)
        return map(executeQueryAsync(stmt), ClazzLogExistsMapper)
    }
}
