/*
 * A no-argument function that builds a new CoursePictureDao_JdbcImpl on each call, passing the
 * held database cast to JdbcDatabase.
 */
package com.mineza.core.db

import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.core.db.dao.CoursePictureDao_JdbcImpl

internal class CoursePictureDaoJdbcProvider(private val jdbcDatabase: UmAppDatabase_JdbcImpl) : () -> Any {

    override fun invoke(): Any  = CoursePictureDao_JdbcImpl(jdbcDatabase as JdbcDatabase)

}
