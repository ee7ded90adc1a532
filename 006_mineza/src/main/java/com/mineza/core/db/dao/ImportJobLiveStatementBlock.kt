/*
 * Binds the job uid to the first placeholder and runs the query asynchronously.
 * ImportJobLiveResultMapper then fills the shared Ref, which the caller reads once this suspend
 * block returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContainerImportJob
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class ImportJobLiveStatementBlock(
        private val importJobUid: Long,
        private val liveResult: Ref.ObjectRef<ContainerImportJob?>): suspend (PreparedStatement) -> Unit {

    override suspend fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, importJobUid)

        val tmpResultSet = stmt.executeQueryAsyncKmp()
        tmpResultSet.useResults(ImportJobLiveResultMapper((liveResult)))
    }

}
