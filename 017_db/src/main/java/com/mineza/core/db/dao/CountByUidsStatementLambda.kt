/*
 * Binds fifteen positional parameters onto a prepared statement supplied by the caller, runs the
 * query asynchronously and reduces the result to a nullable Int through CountResultMapper4.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.useResultSet
import com.mineza.database.ext.statement.executeQueryAsync
import com.mineza.database.jdbc.createSqlArray
import java.sql.PreparedStatement

internal class CountByUidsStatementLambda(private val uid: Long, 
    private val lowerBound: Long, private val upperBound: Long, 
    private val uids: List<Long>, private val filter: String, 
    private val type: Int): suspend (PreparedStatement) -> Int?  {
    override suspend fun invoke(p1: PreparedStatement): Int? {
        val _stmt = p1
        // Parameters are positional, so uid fills slots 1 to 7, lowerBound fills 8 and 9 and
        // upperBound fills 10, and every slot must match the placeholder order of the SQL the
        // statement was prepared from.
        _stmt.setLong(1,uid)
        _stmt.setLong(2,uid)
        _stmt.setLong(3,uid)
        _stmt.setLong(4,uid)
        _stmt.setLong(5,uid)
        _stmt.setLong(6,uid)
        _stmt.setLong(7,uid)
        _stmt.setLong(8,lowerBound)
        _stmt.setLong(9,lowerBound)
        _stmt.setLong(10,upperBound)
        val _sqlArr_uids = createSqlArray(_stmt.connection, "BIGINT", uids.toTypedArray())
        _stmt.setArray(11,_sqlArr_uids)
        _stmt.setString(12,filter)
        _stmt.setString(13,filter)
        _stmt.setInt(14,type)
        _stmt.setInt(15,type)
        val _result = executeQueryAsync(_stmt)
        val _retVal = useResultSet(_result,CountResultMapper4())
        return _retVal
    }
}
