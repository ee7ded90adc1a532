/*
 * Runs a prepared count statement asynchronously and hands its result set to
 * LeavingReasonCountHandler, which writes into the same IntRef this object holds, so the caller
 * reads liveResult once invoke returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("LocalVariableName", "ClassName", "RedundantExplicitType", "CanBeVal", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER", "UNUSED_VALUE", "LocalVariableName", "LocalVariableName", "UNUSED_VARIABLE", "RedundantVisibilityModifier", "RemoveExplicitTypeArguments", "PrivatePropertyName")
public class LeavingReasonCountQuery(
    public val liveResult: Ref.IntRef,
) : suspend (PreparedStatement) -> Unit {

    override suspend operator fun invoke(stmt: PreparedStatement) {
        val _resultSet = stmt.executeQueryAsyncKmp()
        // Passing the ref itself lets the handler's write reach the caller.
        _resultSet.useResults(LeavingReasonCountHandler(liveResult))
    }

}
