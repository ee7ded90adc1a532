/*
 * Binds a person uid and a clazz assignment uid to a prepared statement and runs it
 * asynchronously. It then hands the result set to
 * FindAllContentByClazzAssignmentUidDfResultReader, which fills the shared result list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class FindAllContentByClazzAssignmentUidStatement(private val personUid: Long, private val clazzAssignmentUid: Long, private val result: Ref.ObjectRef<MutableList<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>>) {

    @Suppress("RemoveExplicitTypeArguments")
    suspend operator fun invoke(stmt: PreparedStatement) {
        // JDBC parameters are 1-based, and the binding order of person, assignment, assignment,
        // person must match the placeholders in the statement's SQL.
        var _stmtParamIndex = 1
        stmt.setLong(_stmtParamIndex++, personUid)
        stmt.setLong(_stmtParamIndex++, clazzAssignmentUid)
        stmt.setLong(_stmtParamIndex++, clazzAssignmentUid)
        stmt.setLong(_stmtParamIndex++, personUid)

        @Suppress("BlockingMethodInNonBlockingContext")
        stmt.executeQueryAsyncKmp().useResults {
            FindAllContentByClazzAssignmentUidDfResultReader(result)(it)
        }
    }

}
