/*
 * Each call builds a new PersonParentJoinDao_DoorWrapper. It receives the wrapped database cast to
 * JdbcDatabase and the result of that database's own personParentJoinDao().
 */
package com.mineza.core.db

import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.core.db.dao.PersonParentJoinDao_DoorWrapper

internal class PersonParentJoinDaoWrapperProvider(private val database: UmAppDatabase_DoorWrapper) : () -> Any {

    override fun invoke(): Any  = PersonParentJoinDao_DoorWrapper(database.db as JdbcDatabase, database.db.personParentJoinDao())

}
