/*
 * Each call builds a new ReportDao_DoorWrapper from the wrapped database cast to JdbcDatabase and
 * that database's reportDao().
 */
package com.mineza.core.db

import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.core.db.dao.ReportDao_DoorWrapper

internal class ReportDaoWrapperProvider(private val database: UmAppDatabase_DoorWrapper) : () -> Any {

    override fun invoke(): Any  = ReportDao_DoorWrapper(database.db as JdbcDatabase, database.db.reportDao())

}
