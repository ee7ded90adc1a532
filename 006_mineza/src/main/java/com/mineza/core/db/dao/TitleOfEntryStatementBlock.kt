/*
 * Binds the import job uid as the only parameter and runs the query asynchronously.
 * TitleOfEntryResultReader stores the first column of the first row in result, which the caller
 * reads afterwards.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class TitleOfEntryStatementBlock(private val importJobUid: Long,
                                          private val result: Ref.ObjectRef<String?>):  suspend (PreparedStatement) -> Unit {

    override suspend fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, importJobUid)

        val tmpResultSet =  stmt.executeQueryAsyncKmp()
        tmpResultSet.useResults(TitleOfEntryResultReader(result))
    }

}
