/*
 * Reads column 1 of the next row as an Int, or returns 0 when the result has no row.
 */
package com.mineza.core.db.dao

import com.door.common.ext.mapNextRowOrDefault
import java.sql.ResultSet

internal object ReadIntLambda : (ResultSet) -> Int {
            override operator fun invoke(it: ResultSet): Int = it.mapNextRowOrDefault(0){ _ ->
        it.getInt(1)
    }
        }
