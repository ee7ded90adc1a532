/*
 * Binds three uids to six statement parameters in the order first, second, second, first, third,
 * first, then runs the update asynchronously and returns the affected row count.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

import com.mineza.door.jdbc.ext.executeUpdateAsync

internal class ThreeLongCountQuery(
        private val firstUid: Long, private val secondUid: Long,
        private val thirdUid: Long
) {

    operator suspend fun invoke(statement: PreparedStatement) : Int {
        statement.setLong(1, firstUid)
        statement.setLong(2, secondUid)
        statement.setLong(3, secondUid)
        statement.setLong(4, firstUid)
        statement.setLong(5, thirdUid)
        statement.setLong(6, firstUid)

        return executeUpdateAsync(statement)
    }
}
