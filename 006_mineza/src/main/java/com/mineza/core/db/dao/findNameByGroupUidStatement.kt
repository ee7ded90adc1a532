/*
 * Binds the group uid to the query's first placeholder and runs the query without blocking. It
 * then passes the caller's result holder to findNameByGroupUidResult inside the useResults block.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

public suspend fun findNameByGroupUidStatement(stmt: PreparedStatement, groupUid: Long,
        result: Ref.ObjectRef<String?>): Unit {
    // JDBC parameter indexes start at 1, so this fills the query's only bound placeholder.
    stmt.setLong(1, groupUid)
    val rs = stmt.executeQueryAsyncKmp()
    rs.useResults {
        findNameByGroupUidResult(result)
    }
}
