/*
 * Runs a prepared statement asynchronously as an update, binding no parameters first.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

class ReplicateOnChangeBlock(){
  suspend operator fun invoke(_stmt: PreparedStatement) {
    _stmt.executeUpdateAsyncKmp()
  }
}
