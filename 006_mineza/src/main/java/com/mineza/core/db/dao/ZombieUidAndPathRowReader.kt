/*
 * Reads just the uid and path columns of each row into a ContainerEntryFileUidAndPath and appends
 * it to the shared list in cursor order.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerEntryFileUidAndPath
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class ZombieUidAndPathRowReader(private val result: Ref.ObjectRef<MutableList<ContainerEntryFileUidAndPath>>) : (ResultSet) -> Unit {
                        override fun invoke(_resultSet: ResultSet) {
                            while(_resultSet.next()) {
                                val _tmp_cefUid = _resultSet.getLong("cefUid")
                                // getString returns null for a NULL path, and that null is stored
                                // as is.
                                val _tmp_cefPath = _resultSet.getString("cefPath")
                                val _nextRow = ContainerEntryFileUidAndPath().apply {
                                    cefUid = _tmp_cefUid
                                    cefPath = _tmp_cefPath
                                }
                                // Appends to the existing list, so rows from earlier calls using
                                // the same reference are kept.
                                result.element.add(_nextRow)
                            }
                        }
                    }
