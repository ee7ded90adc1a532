/*
 * Looks up an entry by md5 sum inside a suspending call: binds md5Sum as the first parameter, runs
 * the query through executeQueryAsyncKmp and hands the rows to FindEntryByMd5SumResultHandler,
 * which fills _result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContainerEntryFile

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

@Suppress("RemoveExplicitTypeArguments")
internal class FindEntryByMd5SumStatement(private val md5Sum: String,
        private val _result: Ref.ObjectRef<ContainerEntryFile?>) {
    suspend operator fun invoke(_stmt: PreparedStatement) {
        _stmt.setString(1, md5Sum)
        val _resultSet = _stmt.executeQueryAsyncKmp()
        _resultSet.useResults(FindEntryByMd5SumResultHandler(_result))
    }
}
