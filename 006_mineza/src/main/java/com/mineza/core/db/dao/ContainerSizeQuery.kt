/*
 * Binds a container uid as the only parameter, runs the query on the calling thread, and lets
 * ContainerSizeRowReader copy the single result value into the shared long reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class ContainerSizeQuery(private val containerUid: Long, private val result: Ref.LongRef) : (PreparedStatement) -> Unit {
                    override fun invoke(_stmt: PreparedStatement) {
                        
                        _stmt.setLong(1, containerUid)
                        val _result = _stmt.executeQuery()
                        _result.useResults(ContainerSizeRowReader(result))
                    }
                }
