/*
 * Maps a result set with mapNextRow, passing null and a PersonDetailFieldsReader over the same
 * set, so the result may be null.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.mapNextRow
import com.mineza.serializers.clazz.PersonDetail
import java.sql.ResultSet

internal object PersonDetailRowMapper : (ResultSet) -> PersonDetail? {
    override fun invoke(rs: ResultSet):PersonDetail? {
        return rs.mapNextRow(null, PersonDetailFieldsReader(rs))
    }
}
