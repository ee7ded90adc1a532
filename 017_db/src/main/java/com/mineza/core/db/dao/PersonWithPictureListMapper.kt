package com.mineza.core.db.dao

import com.jdbcutil.resultset.ext.ResultSetMapper
import java.sql.ResultSet

/**
 * Maps every row of the result set to a PersonWithPicture.
 */
internal object PersonWithPictureListMapper : (ResultSet) -> Any {
    /**
     * One row mapper is created over p1 and applied to each row in turn.
     */
    override fun invoke(p1: ResultSet): Any {
        return ResultSetMapper.mapFromResultSet(p1, PersonWithPictureRowMapper(p1))
    }

}
