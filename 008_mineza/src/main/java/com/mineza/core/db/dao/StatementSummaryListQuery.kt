/*
 * Binds the BindableQuery's parameters using the DAO's database, runs the statement asynchronously
 * and maps the results into a StatementSummaryEntity list with StatementSummaryListMapper.
 */
package com.mineza.core.db.dao

import com.dbhelper.jdbc.ext.useResults
import com.mineza.dbkit.BindableQuery
import com.mineza.dbkit.jdbc.ext.executeQueryAsync
import com.mineza.serializers.clazz.StatementSummaryEntity
import java.sql.PreparedStatement

suspend fun PreparedStatement.StatementSummaryListQuery(
        binder: BindableQuery,
        dao: StatementDao_JdbcImpl
): List<StatementSummaryEntity>{
    binder.bindToStatement(this, (dao.getDatabase()))
    return executeQueryAsync().useResults(StatementSummaryListMapper)
}
