/*
 * Binds two int parameters to a prepared statement, runs it asynchronously and passes the result
 * with CalendarResultSetMapper on to build the returned UmCalendar list.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

@Suppress("CAST_NEVER_SUCCEEDS", "DEPRECATION", "FunctionName")
internal class CalendarStatementQueryLambda(private val firstParam: Int, private val secondParam: Int) {


    suspend operator fun invoke(_stmt: PreparedStatement): List<com.mineza.model.db.entities.UmCalendar> {
        // JDBC placeholders are numbered from 1, so firstParam fills the first one.
        _stmt.setInt(1, firstParam.toInt())
		_stmt.setInt(2, secondParam.toInt())
		
		
        
			val _result = com.mineza.persistence.jdbc.ext.StatementExt.executeQueryAsync(_stmt)
			return com.b.a.a.a.a(_result, ::CalendarResultSetMapper)
		}
    }
