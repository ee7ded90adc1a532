/*
 * Counts LeavingReason rows with a COUNT(*) over the whole table, using a separate PostgreSQL
 * query text. It returns whatever countLeavingReasonsBlock left in the IntRef, which starts at 0.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import kotlin.jvm.internal.Ref.IntRef

suspend fun countLeavingReasons(db: DoorDatabase): Int {
  val liveResult = IntRef()
  val stmtConfig = PreparedStatementConfig("SELECT COUNT(*) FROM (SELECT * FROM LeavingReason) ",
    postgreSql = "SELECT COUNT(*) FROM (SELECT * FROM LeavingReason) \n")
  db.prepareAndUseStatementAsync(stmtConfig, countLeavingReasonsBlock(liveResult))
  return liveResult.element
}
