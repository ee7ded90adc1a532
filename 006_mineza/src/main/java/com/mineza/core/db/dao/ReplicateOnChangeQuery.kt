/*
 * Runs a prepared update asynchronously without binding any parameters and discards the update
 * count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

private class ReplicateOnChangeQuery ()  {
        suspend operator fun invoke(_stmt: PreparedStatement) {
                _stmt.executeUpdateAsyncKmp()
        }
}
