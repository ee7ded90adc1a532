/*
 * Binds one String and three Ints into a prepared query, runs it through StatementExecutor and
 * maps the rows to a List of Language with LanguageListMapper.
 */
package com.mineza.core.db.dao

import com.db.resultset.ext.ResultSetMapper
import com.mineza.core.db.entities.Language
import com.mineza.db.jdbc.ext.StatementExecutor
import java.sql.PreparedStatement

internal class LanguageListQueryLambda(
        private val text: String,
        private val value: Int, private val secondValue: Int, private val thirdValue: Int) :
        suspend (PreparedStatement) -> List<Language> {

    override suspend fun invoke(p1: PreparedStatement): List<Language> {
        val statement = p1
        statement.setString(1, text)
        // value is bound twice, to parameters 2 and 3, so the statement needs five placeholders in
        // this order: text, value, value, secondValue, thirdValue.
        statement.setInt(2, value)
        statement.setInt(3, value)
        statement.setInt(4, secondValue)
        statement.setInt(5, thirdValue)
        val resultSet = StatementExecutor.executeQuery(statement)
        return ResultSetMapper.map(resultSet, LanguageListMapper)
    }
}
