/*
 * Turns every row of a result set into a ContainerEntryFile and appends it to the list behind the
 * shared reference, so entries arrive in cursor order and an empty result leaves the list as it
 * was.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerEntryFile
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class CompressionFileRowReader(private val result: Ref.ObjectRef<MutableList<ContainerEntryFile>>) : (ResultSet) -> Unit {
                        override fun invoke(_resultSet: ResultSet) {
                            // next() must be called before the first read; the loop stops as soon
                            // as it returns false, so zero rows means zero iterations.
                            while(_resultSet.next()) {
                                val _tmp_cefUid = _resultSet.getLong("cefUid")
                                val _tmp_cefMd5 = _resultSet.getString("cefMd5")
                                val _tmp_cefPath = _resultSet.getString("cefPath")
                                val _tmp_ceTotalSize = _resultSet.getLong("ceTotalSize")
                                val _tmp_ceCompressedSize = _resultSet.getLong("ceCompressedSize")
                                // Per JDBC, getInt and getLong return 0 for a SQL NULL, so a null
                                // numeric column becomes 0 rather than failing, while getString
                                // returns null.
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
                                // Appends instead of replacing, so anything already in the list
                                // stays ahead of these rows.
                                result.element.add(_nextRow)
                            }
                        }
                    }
