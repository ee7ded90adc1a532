/*
 * Binds the container uid to the first placeholder, runs the query through the suspending
 * executeQueryAsyncKmp, and hands the result set to GetContainerSizeByUidResultSet to fill the
 * LongRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import kotlin.jvm.internal.Ref

class GetContainerSizeByUidStatement(
    private val containerUid: Long,
    private val result: Ref.LongRef
) : suspend (java.sql.PreparedStatement) -> Unit {
    override suspend fun invoke(_stmt: java.sql.PreparedStatement) {
        _stmt.setLong(1, containerUid)
        val rs = _stmt.executeQueryAsyncKmp()
        rs.useResults(GetContainerSizeByUidResultSet(result))
    }

}
