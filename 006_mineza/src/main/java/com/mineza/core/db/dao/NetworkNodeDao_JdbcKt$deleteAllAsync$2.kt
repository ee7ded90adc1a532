/*
 * Suspends while the prepared delete runs, binding no parameters and discarding the affected row
 * count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun deleteAllAsyncStatement(stmt: PreparedStatement)  {
    stmt.executeUpdateAsyncKmp()

}
