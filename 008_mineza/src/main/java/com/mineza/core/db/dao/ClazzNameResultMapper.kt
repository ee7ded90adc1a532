/*
 * Maps the first column of the current row, clazzName, to a nullable String, so a NULL name yields
 * null.
 */
package com.mineza.core.db.dao

import com.dbhelper.jdbc.ext.mapCursorRow
import java.sql.ResultSet

object ClazzNameResultMapper : (ResultSet) -> String? {
    override fun invoke(_result: ResultSet, ): String? =
        _result.mapCursorRow(null){
            getString(1)
            
    }
    
}
