/*
 * Maps each result row to a full ContainerEntryFile by column name and adds it to the list held by
 * the shared reference, preserving cursor order; when no rows come back the list is left
 * unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerEntryFile
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class ZombieEntryRowReader(private val result: Ref.ObjectRef<MutableList<ContainerEntryFile>>) : (ResultSet) -> Unit {
                        override fun invoke(_resultSet: ResultSet) {
                            // Each call to next() moves to the following row, so reads inside the
                            // loop always see the current row and the loop ends when the cursor is
                            // exhausted.
                            while(_resultSet.next()) {
                                val _tmp_cefUid = _resultSet.getLong("cefUid")
                                val _tmp_cefMd5 = _resultSet.getString("cefMd5")
                                val _tmp_cefPath = _resultSet.getString("cefPath")
                                val _tmp_ceTotalSize = _resultSet.getLong("ceTotalSize")
                                val _tmp_ceCompressedSize = _resultSet.getLong("ceCompressedSize")
                                // Numeric getters return 0 for SQL NULL under JDBC, so missing
                                // sizes, compression or timestamps become 0, whereas null strings
                                // stay null.
                                val _tmp_compression = _resultSet.getInt("compression")
                                val _tmp_lastModified = _resultSet.getLong("lastModified")
                                val _nextRow = ContainerEntryFile().apply {
                                    cefUid = _tmp_cefUid
                                    cefMd5 = _tmp_cefMd5
                                    cefPath = _tmp_cefPath
                                    ceTotalSize = _tmp_ceTotalSize
                                    ceCompressedSize = _tmp_ceCompressedSize
                                    compression = _tmp_compression.toInt()
                                    lastModified = _tmp_lastModified
                                }
                                // The row is added to whatever list the reference currently holds,
                                // so earlier contents are kept and new rows go after them.
                                result.element.add(_nextRow)
                            }
                        }
                    }
