/*
 * Reduces a result set to one TransferJob via TransferJobRowMapper, giving mapSingle null as the
 * default value.
 */
package com.mineza.core.db.dao

import com.door.resultset.ext.mapSingle
import com.mineza.lib.db.entities.TransferJob
import java.sql.ResultSet

internal object TransferJobSingleMapper : (ResultSet) -> TransferJob? {
    public override fun invoke(p1: ResultSet): TransferJob? {
        val _result = p1.mapSingle(null, TransferJobRowMapper(p1))
        return _result
    }
}
