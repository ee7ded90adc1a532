/*
 * Fetches only the name of the class with the given uid. ClazzNameQuery binds clazzUid to the
 * single placeholder and passes the rows to ClazzNameResultMapper.
 */
package com.mineza.core.db.dao

import com.dbhelper.jdbc.ext.mapCursor
import com.mineza.database.PreparedStatementConfig
import com.mineza.database.util.JdbcQueryExecutor
import com.mineza.database.jdbc.ext.executeQueryAsync

class ClazzNameQuery (private val dao: ClazzDao_JdbcImpl,
        private val clazzUid: Long) {
    suspend fun getClazzName(): String? {
        val _db = dao.db
        val _stmtConfig = PreparedStatementConfig(
        sql = """
        SELECT Clazz.clazzName
          FROM Clazz
         WHERE Clazz.clazzUid = ?
    """,
            returnsResultSet = true)
        
        return JdbcQueryExecutor.executeQuery(_db, _stmtConfig){ 
            _stmt -> 
            _stmt.setLong(1, clazzUid)
            _stmt.executeQueryAsync().mapCursor(ClazzNameResultMapper)
        }
        
    }
}
