/*
 * Binds the container uid and runs the query as a blocking call, then hands the rows to
 * FindLocalAvailabilityByUidResultSet to fill the caller's LongRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import kotlin.jvm.internal.Ref

@Suppress("RemoveRedundantQualifierName")
class FindLocalAvailabilityByUidStatement(
    private val containerUid: Long,
    private val result: Ref.LongRef
) : (java.sql.PreparedStatement) -> Unit {
    override fun invoke(_stmt: java.sql.PreparedStatement) {
        // JDBC parameter indexes start at 1, so this fills the first placeholder.
        _stmt.setLong(1, containerUid)
        val rs = _stmt.executeQuery()
        rs.useResults(FindLocalAvailabilityByUidResultSet(result))
    }

}
