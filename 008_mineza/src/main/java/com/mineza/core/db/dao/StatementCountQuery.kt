/*
 * Lets the BindableQuery bind its own parameters using the DAO's database, then runs the statement
 * asynchronously and reads one count through CountResultMapper7.
 */
package com.mineza.core.db.dao

import com.dbhelper.jdbc.ext.useResults
import com.mineza.dbkit.BindableQuery
import com.mineza.dbkit.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

suspend fun PreparedStatement.StatementCountQuery(
        binder: BindableQuery,
        dao: StatementDao_JdbcImpl
): Int{
    binder.bindToStatement(this, (dao.getDatabase()))
    return executeQueryAsync().useResults(CountResultMapper7)
}
