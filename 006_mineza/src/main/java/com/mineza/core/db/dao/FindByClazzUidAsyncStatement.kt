/*
 * Binds clazzUid to parameter 1, runs the query asynchronously and lets
 * FindByClazzUidAsyncResultMapper write any first row into the shared result ref for the caller to
 * read.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CoursePicture

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

internal class FindByClazzUidAsyncStatement(private val clazzUid: Long,
        private val result: Ref.ObjectRef<CoursePicture?>) : suspend (PreparedStatement) -> Unit {

    override suspend fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, clazzUid)
        stmt.executeQueryAsyncKmp().useResults(FindByClazzUidAsyncResultMapper(result))
    }
}
