/*
 * Binds the SSID as the sole parameter, runs the query, and lets
 * GetEndpointUrlByGroupSsidResultSet extract the endpoint URL.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class GetEndpointUrlByGroupSsidStatement(private val ssid: String,
    val result: Ref.ObjectRef<String>): (PreparedStatement)->Unit {
    override fun invoke(stmt: PreparedStatement) {
        stmt.setString(1, ssid)
        stmt.executeQuery().useResults(GetEndpointUrlByGroupSsidResultSet(result))
    }
}
