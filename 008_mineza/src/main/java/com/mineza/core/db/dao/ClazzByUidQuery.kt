/*
 * Sets the statement's first parameter to the clazz uid, awaits executeAsync, then maps the result
 * set through ClazzListResultMapper into a nullable Clazz.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.mapRows
import com.mineza.jdbc.statement.ext.executeAsync
import com.mineza.serializers.clazz.Clazz
import java.sql.PreparedStatement

internal suspend fun ClazzByUidQuery(preparedStatement: PreparedStatement, clazzUid: Long) : Clazz? {
    preparedStatement.setLong(1, clazzUid)
    val resultSet = preparedStatement.executeAsync()
    return mapRows(resultSet, ClazzListResultMapper)
}
