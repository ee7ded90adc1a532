/*
 * Binds the same uid to both parameters of a prepared count query and reads one Int through
 * IntResultMapper, which gives 0 when no row comes back.
 */
package com.mineza.core.db.dao

import com.sql.resultset.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

class CountStatementLambda (
	private val uid: Long
){
    suspend fun invoke(_stmt: PreparedStatement): Int {
        _stmt.setLong(1, uid)
        _stmt.setLong(2, uid)
        return _stmt.executeQueryAsync().useResults(IntResultMapper)
    }

}
