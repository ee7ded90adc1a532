/*
 * Executes a prepared statement with no bound parameters through the suspending
 * executeUpdateAsyncKmp, ignoring its result.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

@Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName")
private suspend fun replicateOnChange (_stmt:PreparedStatement)  {
    _stmt.executeUpdateAsyncKmp()
    
}
