/*
 * Each invoke() builds a new CoursePictureDao_JdbcImpl over the held database cast to
 * JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.CoursePictureDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class CoursePictureDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return CoursePictureDao_JdbcImpl(database as JdbcDatabase)
    }
}
