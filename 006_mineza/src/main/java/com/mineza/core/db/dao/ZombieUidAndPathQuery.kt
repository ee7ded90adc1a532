/*
 * Binds a row limit as the sole parameter, runs the query through the suspending
 * executeQueryAsyncKmp, and passes the results to ZombieUidAndPathRowReader, which collects uid
 * and path pairs into the shared list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContainerEntryFileUidAndPath
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class ZombieUidAndPathQuery(private val limit: Int, private val result: Ref.ObjectRef<MutableList<ContainerEntryFileUidAndPath>>) : suspend (PreparedStatement) -> Unit {
                    override suspend fun invoke(_stmt: PreparedStatement) {
                        
                        // Only index 1 is set, so the SQL must have no other placeholder, or JDBC
                        // raises an error on execution.
                        _stmt.setInt(1, limit)
                        val _result = _stmt.executeQueryAsyncKmp()
                        _result.useResults(ZombieUidAndPathRowReader(result))
                    }
                }
