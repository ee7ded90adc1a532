/*
 * Binds the uid list as a BIGINT array to parameter 1 of a statement the caller prepared, then
 * copies the first column of the first result row into the shared IntRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindAllVerbsAscResultGetLengthStatement(
    private val verbDao: VerbDao_JdbcKt,
    private val uidList: List<Long>,
    private val _liveResult: Ref.IntRef,
) {

    suspend operator fun invoke(_stmt: PreparedStatement) {
        val _db = verbDao._db
        val _stmtConnection = _stmt.connection
        _stmt.setArray(1, _db.createArrayOf(_stmtConnection, "BIGINT", uidList.toTypedArray()))
        _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
            if(_resultSet.next()) {
                _liveResult.element = _resultSet.getInt(1)
            }
        }
    }
}
