/*
 * Runs the prepared statement as an asynchronous update and binds nothing itself.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal class ReplicateOnChangeStatement{
    suspend operator fun invoke(_stmt: PreparedStatement){
        _stmt.executeUpdateAsyncKmp()

    }
}
