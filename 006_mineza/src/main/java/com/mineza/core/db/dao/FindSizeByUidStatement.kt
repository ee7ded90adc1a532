/*
 * A suspending variant that binds the uid to the first placeholder, runs the query through
 * executeQueryAsyncKmp, and lets FindSizeByUidResultSet write the value into the caller's LongRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import kotlin.jvm.internal.Ref

class FindSizeByUidStatement(
    private val uid: Long,
    private val result: Ref.LongRef
) : suspend (java.sql.PreparedStatement) -> Unit {
    override suspend fun invoke(_stmt: java.sql.PreparedStatement) {
        _stmt.setLong(1, uid)
        val rs = _stmt.executeQueryAsyncKmp()
        rs.useResults(FindSizeByUidResultSet(result))
    }

}
