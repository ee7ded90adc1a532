/*
 * Runs a parameterless query without suspending and feeds its result set to ZombieEntryRowReader,
 * which appends each row as a ContainerEntryFile to the list behind the shared reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContainerEntryFile
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class ZombieEntryQuery(private val result: Ref.ObjectRef<MutableList<ContainerEntryFile>>) : (PreparedStatement) -> Unit {
                    override fun invoke(_stmt: PreparedStatement) {
                        
                        val _result = _stmt.executeQuery()
                        _result.useResults(ZombieEntryRowReader(result))
                    }
                }
