/*
 * Fills six placeholders in order: the account uid twice, the search text twice, then sort order
 * and limit. It then runs the caller's prepared statement asynchronously and hands the results to
 * ListResultMapper.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.useResults
import com.mineza.database.jdbc.ext.executeQueryAsync
import com.mineza.model.db.composites.SearchResultItem
import java.sql.PreparedStatement

internal suspend fun listQuery(stmt: PreparedStatement, accountPersonUid:Long, searchText:String, sortOrder:Int, limit:Int):List<SearchResultItem> {
    stmt.setLong(1,accountPersonUid)
    stmt.setLong(2,accountPersonUid)
    stmt.setString(3,searchText)
    stmt.setString(4,searchText)
    // The statement's SQL must take these six parameters in exactly this order.
    stmt.setInt(5,sortOrder)
    stmt.setInt(6,limit)
val _jdbcResult = stmt.executeQueryAsync()
return _jdbcResult.useResults(ListResultMapper)
}
