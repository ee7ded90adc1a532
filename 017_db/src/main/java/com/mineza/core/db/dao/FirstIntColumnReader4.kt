/*
 * Returns column 1 of the current row as an int. SQL NULL gives 0.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

@Suppress("DEPRECATION")
internal fun FirstIntColumnReader4(resultSet: ResultSet) = resultSet.getInt(1)
