/*
 * Maps the current JDBC ResultSet row by passing it to `mapRow` together with a new
 * EnrolmentWithClazzMapper over the same result set. PermissionQueryStatementLambda uses it as the
 * row mapper for `mapList`.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapRow
import java.sql.ResultSet
import kotlin.jvm.internal.Lambda

internal object ResultSetMapperLambda : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(rs: Any?): Any? {
        val _result_enr = (rs as ResultSet)
        return mapRow(_result_enr, EnrolmentWithClazzMapper(_result_enr))
    }
}
