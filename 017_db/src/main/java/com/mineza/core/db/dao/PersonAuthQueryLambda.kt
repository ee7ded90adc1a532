/*
 * Runs a prepared PersonAuth lookup keyed by one string: invoke binds the value to the first
 * placeholder, executes the query and maps the results through PersonAuthRowMapper, giving either
 * a PersonAuth or null.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.PersonAuth
import com.mineza.database.jdbc.ext.StatementExecutor
import com.sqlhelper.result.ext.useResults
import java.sql.PreparedStatement

class PersonAuthQueryLambda(value: String) {
    private val value: String;
    init {
        this.value = value
    }
    suspend operator fun invoke(statement : PreparedStatement) : PersonAuth?{
        statement.setString(1, value)
        return StatementExecutor.executeQuery(statement).useResults(PersonAuthRowMapper)
    }
}
