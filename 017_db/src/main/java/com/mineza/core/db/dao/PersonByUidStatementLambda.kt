/*
 * Binds uid as the only parameter of a statement prepared by the caller, runs it asynchronously
 * and maps the first row to a PersonWithPersonPicture through PersonWithPictureMapper2.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.useResultSet
import com.mineza.database.ext.statement.executeQueryAsync
import com.mineza.model.db.composites.PersonWithPersonPicture
import java.sql.PreparedStatement

internal class PersonByUidStatementLambda(private val uid: Long): suspend (PreparedStatement) -> PersonWithPersonPicture?  {
    override suspend fun invoke(p1: PreparedStatement): PersonWithPersonPicture? {
        val _stmt = p1
        _stmt.setLong(1,uid)
        val _result = executeQueryAsync(_stmt)
        val _retVal = useResultSet(_result,PersonWithPictureMapper2())
        return _retVal
    }
}
