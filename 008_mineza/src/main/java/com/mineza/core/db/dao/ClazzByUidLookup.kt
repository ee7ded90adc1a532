/*
 * Looks up one Clazz by uid: builds a read-only raw query on the owning DAO's database and passes
 * it to JdbcQueryExecutor with a ClazzByUidStatementBinder that binds the uid and maps the
 * results.
 */
package com.mineza.core.db.dao

import com.mineza.door.RawQuery
import com.mineza.door.ext.JdbcQueryExecutor
import com.mineza.serializers.clazz.Clazz

internal class ClazzByUidLookup(private val dao: ClazzDao_JdbcImpl, private val clazzUid: Long): suspend () -> Clazz? {
  override suspend operator fun invoke(): Clazz? {
    val _db = this.dao._db
    val _stmt = RawQuery("SELECT * FROM Clazz WHERE clazzUid = ?", readOnly = true)
    return JdbcQueryExecutor.query(_db, _stmt, ClazzByUidStatementBinder(clazzUid))
  }
}
