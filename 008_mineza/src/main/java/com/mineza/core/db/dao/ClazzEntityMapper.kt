/*
 * Maps a result set to the first Clazz row read by ClazzRowReader, passing null as the default.
 */
package com.mineza.core.db.dao

import com.jdbc.util.ext.readFirstOrDefault
import com.mineza.serializers.clazz.Clazz
import java.sql.ResultSet

internal object ClazzEntityMapper: (ResultSet) -> Clazz? {
  override operator fun invoke(resultSet: ResultSet): Clazz? = resultSet.readFirstOrDefault(null, ClazzRowReader(resultSet))
}
