/*
 * Reads the first row's first column as an int into a shared IntRef, which the count query passes
 * in so its caller can read the count afterwards.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

@Suppress("LocalVariableName", "ClassName", "RedundantExplicitType", "CanBeVal", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER", "UNUSED_VALUE", "LocalVariableName", "LocalVariableName", "UNUSED_VARIABLE", "RedundantVisibilityModifier", "RemoveExplicitTypeArguments", "PrivatePropertyName")
public class LeavingReasonCountHandler(
    public val liveResult: Ref.IntRef,
) : (ResultSet) -> Unit {

    override fun invoke(_stmt: ResultSet) {
        // With no row, the ref keeps whatever value it already held.
        if(_stmt.next()) {
            val _result = _stmt.getInt(1)
            liveResult.element = _result
        }
    }

}
