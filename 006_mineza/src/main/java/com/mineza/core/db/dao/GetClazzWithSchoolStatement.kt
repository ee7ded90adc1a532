/*
 * Binds a class uid to a query and hands the rows to GetClazzWithSchoolResultReader, passing on
 * the caller's result reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzWithSchool
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class GetClazzWithSchoolStatement(private val clazzUid: Long, private val result: Ref.ObjectRef<ClazzWithSchool?>) {
  suspend operator fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1, clazzUid)
    // The query call suspends, so invoke must run inside a coroutine.
    _stmt.executeQueryAsyncKmp().useResults(GetClazzWithSchoolResultReader(result))
  }
}
