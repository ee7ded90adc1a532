package com.mineza.core.db.dao

import com.dbutil.jdbc.resultset.mapFirstRow
import java.sql.ResultSet

/**
 * Lambda to get the int from the first column in the result set
 */
internal object ResultSetIntMapper {
    /**
     * Reads column 1 of the first row through ResultSetIntGetter.
     */
    operator fun invoke(result: ResultSet): Int = result.mapFirstRow(0, ResultSetIntGetter(result)::invoke)
}
