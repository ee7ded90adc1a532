/*
 * Binds criteria, account and verb uid to placeholders one to three, runs the query asynchronously
 * and returns the Int that UidTripleCountMapper yields.
 */
package com.mineza.core.db.dao

import com.dbhelper.jdbc.ext.useResults
import com.mineza.dbkit.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

suspend fun PreparedStatement.UidTripleCountQuery(criteria: Long, account: Long, mVerbUid: Long): Int{
    setLong(1, criteria)
    setLong(2, account)
    setLong(3, mVerbUid)
    return executeQueryAsync().useResults(UidTripleCountMapper)
}
