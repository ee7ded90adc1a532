/*
 * Statement callback for an update with four positional parameters: uri, thumbnail uri, active
 * uid, then person uid. It returns the row count that executeUpdateAsync reports.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsync
import java.sql.PreparedStatement

class JdbcImplStringUpdateStatement(private val uri:String?,private val thumbUri:String?,private val activeUid:Long,private val personUid:Long) : suspend (PreparedStatement) -> Int{

    override suspend fun invoke(statement: PreparedStatement): Int {
        statement.setString(1, uri)
        statement.setString(2, thumbUri)
        statement.setLong(3, activeUid)
        statement.setLong(4, personUid)
        return statement.executeUpdateAsync()
    }

}
