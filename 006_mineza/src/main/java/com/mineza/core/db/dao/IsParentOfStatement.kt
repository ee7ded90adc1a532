/*
 * Binds two person uids to a prepared query and runs it without blocking the coroutine.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal suspend fun isParentOfStatement(
    stmt: PreparedStatement,
    minorPersonUid: Long,
    userPersonUid: Long,
    result: Ref.BooleanRef,
) {
    stmt.setLong(1, minorPersonUid)
    stmt.setLong(2, userPersonUid)

    // Nothing is returned here; the rows go to a handler built around the caller's result holder.
    stmt.executeQueryAsyncKmp().useResults(readIsParentResult(result))
}
