/*
 * Binds every field of one ContainerEntryFile to a prepared update and returns the number of rows
 * the statement changed.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerEntryFile
import java.sql.PreparedStatement

internal class ContainerEntryFileUpdateStatement(private val entity: ContainerEntryFile) : (PreparedStatement) -> Int {
                    override fun invoke(_stmt: PreparedStatement): Int {
                        
                        var _numFields = 1
                        _stmt.setString(_numFields++, entity.cefMd5)
                        _stmt.setString(_numFields++, entity.cefPath)
                        _stmt.setLong(_numFields++, entity.ceTotalSize)
                        _stmt.setLong(_numFields++, entity.ceCompressedSize)
                        _stmt.setInt(_numFields++, entity.compression)
                        _stmt.setLong(_numFields++, entity.lastModified)
                        // The uid is bound last, at index 7, so the SQL must put its row-matching
                        // placeholder after the six column values.
                        _stmt.setLong(_numFields++, entity.cefUid)
                        // executeUpdate's row count is passed straight back to the caller.
                        return _stmt.executeUpdate()
                    }
                }
