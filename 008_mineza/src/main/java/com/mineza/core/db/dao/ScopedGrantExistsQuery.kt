/*
 * Binds a Long to the statement's single placeholder, which is the person uid in
 * ScopedGrantExistsAction's SQL, executes the statement, and returns the first Boolean that
 * ScopedGrantExistsMapper reads.
 */
package com.mineza.core.db.dao

import com.db.jdbc.ext.readFirst
import com.mineza.database.jdbc.ext.executeStatement
import java.sql.PreparedStatement

internal class ScopedGrantExistsQuery(private val arg: Long) : suspend (PreparedStatement) -> Boolean {

    override suspend operator fun invoke(pstm: PreparedStatement): Boolean {
        pstm.setLong(1, arg)
        val rs = executeStatement(pstm)
        return readFirst(rs, mapper)
    }

    companion object {
        private val mapper = ScopedGrantExistsMapper
    }
}
