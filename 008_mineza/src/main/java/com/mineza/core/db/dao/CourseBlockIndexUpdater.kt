/*
 * Binds a uid and two Int values to the statement, runs it asynchronously as an update and returns
 * the resulting Int.
 */
package com.mineza.core.db.dao

import com.mineza.database.jdbc.ext.executeUpdateAsync
import java.sql.PreparedStatement

class CourseBlockIndexUpdater(private val uid: Long, private val firstInt: Int,
                              private val secondInt: Int) : suspend (PreparedStatement) -> Int {
    override suspend fun invoke(statement: PreparedStatement): Int {
                // Positions 1 to 3 must match the placeholder order of the prepared SQL.
                statement.setLong(1,uid)
                statement.setInt(2,firstInt)
                statement.setInt(3,secondInt)
                return statement.executeUpdateAsync()
            }

}
