/*
 * Binds username as the only parameter, runs the query through the suspending
 * executeQueryAsyncKmp, and lets FindUidAndPasswordHashAsyncResults put the first row, if any,
 * into _result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class FindUidAndPasswordHashAsyncStatement(private val username: String,
    private val _result: Ref.ObjectRef<PersonDao.PersonUidAndPasswordHash?>) : suspend
    (PreparedStatement) -> Unit {
  override suspend fun invoke(_stmt: PreparedStatement) {
    _stmt.setString(1, username)
    _stmt.executeQueryAsyncKmp().useResults(FindUidAndPasswordHashAsyncResults(_result))
  }
}
