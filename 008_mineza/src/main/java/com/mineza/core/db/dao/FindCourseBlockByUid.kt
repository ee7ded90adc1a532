/*
 * Fetches one CourseBlock by uid by running a SELECT on the dao's database through
 * JdbcQueryExecutor, with CourseBlockByUidExecutor binding the uid to the single placeholder and
 * mapping the row.
 */
package com.mineza.core.db.dao

import com.mineza.database.RawQuery
import com.mineza.database.query.JdbcQueryExecutor
import com.mineza.serializers.clazz.CourseBlock

class FindCourseBlockByUid(private val dao: CourseBlockDao_JdbcImpl,
                           private val blockUid: Long) : suspend () -> CourseBlock? {
     override suspend fun invoke(): CourseBlock? {
            return JdbcQueryExecutor.execute(dao.database,
                RawQuery(sql = "SELECT * FROM CourseBlock WHERE cbUid = ?" , noQueryTracking = true),
                CourseBlockByUidExecutor(blockUid))
    }
}
