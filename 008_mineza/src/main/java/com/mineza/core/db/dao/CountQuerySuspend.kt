/*
 * Binds the account uid to placeholders one and two and the search text to three and four, then
 * runs the caller's statement and returns one Int.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.useResults
import com.mineza.database.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

internal suspend fun countQuery(stmt: PreparedStatement, accountPersonUid:Long, searchText:String):Int {
    stmt.setLong(1,accountPersonUid)
    stmt.setLong(2,accountPersonUid)
    stmt.setString(3,searchText)
    stmt.setString(4,searchText)
val _jdbcResult = stmt.executeQueryAsync()
return _jdbcResult.useResults(CountResultMapper5)
}
