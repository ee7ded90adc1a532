/*
 * Binds four parameters and runs an asynchronous query whose single value is read as a Boolean
 * through BooleanResultMapper.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapSingle
import com.mineza.db.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

internal class SetLongStringLongExistsLambda(private val uid:Long, private val name: String,
                                           private val uid2: Long) : suspend (PreparedStatement) -> Boolean {

    override suspend fun invoke(p1: PreparedStatement): Boolean {
        p1.setLong(1, uid)
        p1.setString(2,name)
        p1.setLong(3, uid2)
        // uid is bound twice, at positions one and four, so the SQL uses it in both places; name
        // and uid2 fill positions two and three.
        p1.setLong(4, uid)
        val _result = p1.executeQueryAsync()
        return _result.mapSingle(BooleanResultMapper) as Boolean
    }
}
