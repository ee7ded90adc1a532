/*
 * Binds a Long to parameter one and a String to parameter two of the prepared statement, then
 * returns the Int from running it as an asynchronous update.
 */
package com.mineza.core.db.dao

import com.mineza.db.jdbc.ext.executeUpdateAsync
import java.sql.PreparedStatement

internal class SetLongStringUpdateLambda(private val uid: Long, private val name: String) :
    suspend (PreparedStatement) -> Int {

    override suspend fun invoke(p1: PreparedStatement): Int {
        p1.setLong(1, uid)
        p1.setString(2,name)

        return p1.executeUpdateAsync()

    }
}
