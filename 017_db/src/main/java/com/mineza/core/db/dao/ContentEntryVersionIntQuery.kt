/*
 * Binds a uid as the first parameter and an Int as the second, then runs the statement as an
 * update and returns what executeUpdateAsync reports.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsync
import java.sql.PreparedStatement

internal class ContentEntryVersionIntQuery(private val uid: Long, private val value: Int) : suspend (PreparedStatement) -> Int {
    override suspend fun invoke(preparedStatement: PreparedStatement): Int {
        preparedStatement.setLong(1, uid)
        preparedStatement.setInt(2, value)
        return preparedStatement.executeUpdateAsync()
    }

}
