package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Report
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

// Binds the uid, runs the query and stores the matching Report, if any
internal class FindByUidQuery(private val entityUid: Long, private val result: Ref.ObjectRef<Report?>) {
    suspend operator fun invoke(stmt: PreparedStatement) {
        // The uid fills the first placeholder, because JDBC parameter indexes start at 1, not 0.
        stmt.setLong(1, entityUid)
        stmt.executeQueryAsyncKmp().useResults(FindByUidRowReader(result))
    }
}
