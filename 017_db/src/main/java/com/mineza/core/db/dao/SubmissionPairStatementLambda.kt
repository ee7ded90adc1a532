/*
 * Fills eleven placeholders from two uids, runs the statement asynchronously, and maps the first
 * row to a boolean.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.useResults
import com.mineza.door.jdbc.ext.async.executeAsyncKt
import java.sql.PreparedStatement

internal class SubmissionPairStatementLambda(
    private val uid: Long,
    private val secondUid: Long,
) {

    suspend operator fun invoke(statement: PreparedStatement): Boolean {
        // uid goes to indexes 1, 3, 4, 6, 8, 9 and 11, and secondUid to 2, 5, 7 and 10. This order
        // must match the placeholders in the SQL that prepared the statement.
        statement.setLong(1, uid)
        statement.setLong(2, secondUid)
        statement.setLong(3, uid)
        statement.setLong(4, uid)
        statement.setLong(5, secondUid)
        statement.setLong(6, uid)
        statement.setLong(7, secondUid)
        statement.setLong(8, uid)
        statement.setLong(9, uid)
        statement.setLong(10, secondUid)
        statement.setLong(11, uid)
        return statement.executeAsyncKt().useResults(SubmissionPairMapper)
    }

}
