/*
 * Binds personUid to the single placeholder and runs the query asynchronously.
 * FindSessionsByPersonRowReader then appends each returned session to the list in result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.UserSession
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class FindSessionsByPersonStatement(private val personUid: Long,
    private val result: Ref.ObjectRef<MutableList<UserSession>>) {
  suspend operator fun invoke(stmt: PreparedStatement) {
    stmt.setLong(1, personUid)
    val _result = stmt.executeQueryAsyncKmp()
    _result.useResults(FindSessionsByPersonRowReader(result))
  }
}
