/*
 * Copies the first column of the first row into the shared long reference; further rows are
 * ignored, and an empty result leaves the previous value untouched.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class ContainerSizeRowReader(private val result: Ref.LongRef) : (ResultSet) -> Unit {
                        override fun invoke(_resultSet: ResultSet) {
                            if(_resultSet.next()) {
                                // A SQL NULL here reads as 0.
                                val _result = _resultSet.getLong(1)
                                result.element = _result
                            }
                        }
                    }
