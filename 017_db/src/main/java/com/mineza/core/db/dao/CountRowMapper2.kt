/*
 * Reads column 1 as an int, passing 0 alongside to the helper.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

@Suppress("CAST_NEVER_SUCCEEDS", "DEPRECATION")
internal fun CountRowMapper2(resultSet: ResultSet) = com.b.a.a.a.a(resultSet, 0) { 
        resultSet.getInt(1)
    }
