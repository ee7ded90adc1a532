package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

/**
 * Binds newStatus to the first and third parameters and jobUid to the second.
 */
suspend fun PreparedStatement.updateAllStatusesStatement(newStatus: Int, jobUid: Long): Int  {
    this.setInt(1, newStatus)
    this.setLong(2, jobUid)
    this.setInt(3, newStatus)
    // Returns the count of updated rows, so 0 means no row matched jobUid.
    return this.executeUpdateAsyncKmp()
}
