/*
 * Binds a compression code, a compressed size and a row uid to a prepared update and runs it,
 * discarding the count of changed rows.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

internal class CompressedFileUpdateStatement(private val compression: Int, private val ceCompressedSize: Long, private val cefUid: Long) : (PreparedStatement) -> Unit {
                    override fun invoke(_stmt: PreparedStatement) {
                        
                        // JDBC parameter indexes start at 1, and the post-increment yields 1, 2,
                        // 3, so the set calls must follow the placeholder order in the SQL.
                        var _numFields = 1
                        _stmt.setInt(_numFields++, compression)
                        _stmt.setLong(_numFields++, ceCompressedSize)
                        _stmt.setLong(_numFields++, cefUid)
                        _stmt.executeUpdate()
                    }
                }
