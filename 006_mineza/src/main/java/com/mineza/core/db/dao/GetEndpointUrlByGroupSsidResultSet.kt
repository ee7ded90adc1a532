/*
 * Copies the first column of the first row into the Ref as a String. No rows leaves the Ref
 * unchanged, and an SQL NULL stores null.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class GetEndpointUrlByGroupSsidResultSet(val result: Ref.ObjectRef<String>): (ResultSet)->Unit {
    override fun invoke(resultSet: ResultSet) {
        if(resultSet.next()) {
            val entity = resultSet.getString(1)
            result.element =entity
        }
    }
}
