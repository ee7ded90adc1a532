/*
 * Statement callback that binds the person uid first and the count second, then returns the row
 * count that executeUpdateAsync reports.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsync
import java.sql.PreparedStatement

class JdbcImplUpdateStatement(private val personUid:Long, private val count:Int) : suspend (PreparedStatement) -> Int{

    override suspend fun invoke(statement: PreparedStatement): Int {
        statement.setLong(1, personUid)
        statement.setInt(2, count)
        return statement.executeUpdateAsync()
    }

}
