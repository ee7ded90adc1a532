/*
 * Binds caUid as the first parameter and runs the statement asynchronously.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

public suspend fun bindDeleteCachedInactiveContent(_stmt: PreparedStatement, caUid: Long) {
    _stmt.setLong(1, caUid)
    _stmt.executeUpdateAsyncKmp()
}
