/*
 * Runs the prepared query with no bound parameters through the suspending executeQueryAsyncKmp,
 * then hands the result set to CompressionFileRowReader, which fills the list held by the shared
 * reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContainerEntryFile
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class CompressionFileQuery(private val result: Ref.ObjectRef<MutableList<ContainerEntryFile>>) : suspend (PreparedStatement) -> Unit {
                    override suspend fun invoke(_stmt: PreparedStatement) {
                        
                        val _result = _stmt.executeQueryAsyncKmp()
                        // Nothing is returned here; the caller reads the rows back through the
                        // same Ref it passed in.
                        _result.useResults(CompressionFileRowReader(result))
                    }
                }
