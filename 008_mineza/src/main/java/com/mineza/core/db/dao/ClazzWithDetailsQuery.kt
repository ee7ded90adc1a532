/*
 * Binds the clazz uid to both the first and second statement parameters, so the SQL must accept
 * two, awaits executeAsync, and maps the result set through ClazzWithDetailsResultMapper into a
 * ClazzWithDetails or null.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.mapRows
import com.mineza.jdbc.statement.ext.executeAsync
import com.mineza.serializers.clazz.ClazzWithDetails
import java.sql.PreparedStatement

internal suspend fun ClazzWithDetailsQuery(preparedStatement: PreparedStatement, clazzUid: Long) : ClazzWithDetails? {
    preparedStatement.setLong(1, clazzUid)
    preparedStatement.setLong(2, clazzUid)
    val resultSet = preparedStatement.executeAsync()
    return mapRows(resultSet, ClazzWithDetailsResultMapper)
}
