/*
 * Suspending statement that binds no parameters and runs the prepared SQL as an asynchronous
 * update, so that SQL takes no placeholders; nothing is returned to the caller.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

@Suppress("LocalVariableName", "ArrayInDataClass", "RedundantVisibilityModifier", "unused", "UNUSED_PARAMETER")
public class ReplicateOnChangeStatement : suspend (PreparedStatement) -> Unit {
  override suspend fun invoke(_stmt: PreparedStatement) {
    _stmt.executeUpdateAsyncKmp()
  }
}
