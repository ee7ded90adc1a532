/*
 * Binds sessionUid to the first placeholder and runs the query asynchronously.
 * FindByUidLiveRowReader then fills liveResult with the matching session, if there is one.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.UserSession
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class FindByUidLiveStatement(private val sessionUid: Long,
    private val liveResult: Ref.ObjectRef<UserSession?>) {
  suspend operator fun invoke(stmt: PreparedStatement) {
    stmt.setLong(1, sessionUid)
    val _result = stmt.executeQueryAsyncKmp()
    _result.useResults(FindByUidLiveRowReader(liveResult))
  }
}
