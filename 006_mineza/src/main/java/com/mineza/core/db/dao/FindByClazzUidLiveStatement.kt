/*
 * Sets clazzUid as parameter 1, executes the query asynchronously and passes the results to
 * FindByClazzUidLiveResultMapper, which fills liveResult for the caller to read.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CoursePicture

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

internal class FindByClazzUidLiveStatement(private val clazzUid: Long,
        private val liveResult: Ref.ObjectRef<CoursePicture?>) : suspend (PreparedStatement) -> Unit {

    override suspend fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, clazzUid)
        stmt.executeQueryAsyncKmp().useResults(FindByClazzUidLiveResultMapper(liveResult))
    }
}
