/*
 * Binds the filter values to the statement's five placeholders in the order the SQL expects, runs
 * the query, and passes its rows to FindPrivateCommentsResultLambda, which fills the shared
 * resultRef list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.CommentsWithPerson
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindPrivateCommentsStatementLambda(
    private val entityType: Int,
    private val entityUid: Long,
    private val personFrom: Long,
    private val personTo: Long,
    private val resultRef: Ref.ObjectRef<MutableList<CommentsWithPerson>>
) : (PreparedStatement) -> Unit {

    override fun invoke(stmt: PreparedStatement) {
        stmt.setInt(1, this.entityType)
        stmt.setLong(2, this.entityUid)
        stmt.setLong(3, this.personFrom)
        stmt.setLong(4, this.personTo)
        // personFrom is bound at both positions 3 and 5; changing the SQL text requires updating
        // these indices to match.
        stmt.setLong(5, this.personFrom)
        stmt.executeQuery().useResults(FindPrivateCommentsResultLambda(this.resultRef))
    }
}
