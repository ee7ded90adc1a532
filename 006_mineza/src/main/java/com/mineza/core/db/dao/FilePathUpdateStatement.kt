/*
 * Binds a new path at index 1 and a row uid at index 2 to a prepared update and runs it, ignoring
 * how many rows it changed.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

internal class FilePathUpdateStatement(private val path: String, private val cefUid: Long) : (PreparedStatement) -> Unit {
                    override fun invoke(_stmt: PreparedStatement) {
                        
                        var _numFields = 1
                        _stmt.setString(_numFields++, path)
                        _stmt.setLong(_numFields++, cefUid)
                        _stmt.executeUpdate()
                    }
                }
