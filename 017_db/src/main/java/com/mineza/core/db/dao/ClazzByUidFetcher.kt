/*
 * Looks up one Clazz row by uid: builds a read-only raw query and lets QueryExecutor prepare it on
 * the DAO's database, while ClazzByUidQuery binds the uid and maps the row.
 */
package com.mineza.core.db.dao

import com.mineza.database.RawQuery
import com.mineza.database.query.QueryExecutor
import com.mineza.core.db.entities.ClazzEntity

class ClazzByUidFetcher(private val dao: ClazzDao_JdbcImpl, private val clazzUid: Long) : suspend () -> ClazzEntity? {
    override suspend fun invoke(): ClazzEntity? {
            val _db = dao.getDatabase()
            val _rawQuery = RawQuery(sql = "SELECT * FROM Clazz WHERE clazzUid = ?", readOnly = true)
            return QueryExecutor.prepareAndUseStatement(_db, _rawQuery,  ClazzByUidQuery(clazzUid)) as ClazzEntity?
    }
}
