package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Report
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

// Binds the template flag, runs the query and collects the rows into the live result
internal class ActiveReportLiveQuery(private val isTemplate: Boolean, private val liveResult: Ref.ObjectRef<MutableList<Report>>) {
    suspend operator fun invoke(stmt: PreparedStatement) {
        // The flag fills the first placeholder, since JDBC indexes from 1. Any other placeholder
        // in the query would be left unbound.
        stmt.setBoolean(1, isTemplate)
        stmt.executeQueryAsyncKmp().useResults(ActiveReportLiveRowReader(liveResult))
    }
}
