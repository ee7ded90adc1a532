/*
 * Binds the uid to the first parameter and maps the result through TitleMapper to a nullable title
 * string.
 */
package com.mineza.core.db.dao

import com.resultset.jdbc.ext.useResults
import com.mineza.persistence.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

internal class PostTitleQuery(val uid: Long) : suspend (PreparedStatement) -> String? {

    override suspend fun invoke(stmt: PreparedStatement): String? {
        stmt.setLong(1, uid)
        return stmt.executeQueryAsync().useResults(TitleMapper)
    }

}
