package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchoolAndTerminology
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * Binds the clazz uid to the prepared statement, runs the query and reads the result into [result].
 */
internal class FindByUidWithHolidayCalendarAsyncStatement(private val uid: Long,
    private val result: Ref.ObjectRef<ClazzWithHolidayCalendarAndSchoolAndTerminology?>)
        : suspend (PreparedStatement) -> Unit {

    override suspend fun invoke(_stmt: PreparedStatement) {
        // This binds the first placeholder in the query, since JDBC parameter indexes start at 1.
        _stmt.setLong(1, uid)
        val _resultSet = _stmt.executeQueryAsyncKmp()
        // The handler writes into result, which the caller reads after this call returns.
        _resultSet.useResults(FindByUidWithHolidayCalendarAsyncResultHandler(result))
    }
}
