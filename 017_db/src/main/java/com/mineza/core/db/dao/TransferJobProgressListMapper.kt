/*
 * Maps the result set's rows to a list of TransferJobProgress via mapRows, building one
 * TransferJobProgressRowMapper over the same ResultSet it receives.
 */
package com.mineza.core.db.dao

import com.door.resultset.ext.mapRows
import com.mineza.lib.db.composites.TransferJobProgress
import java.sql.ResultSet

internal object TransferJobProgressListMapper : (ResultSet) -> List<TransferJobProgress> {
    public override fun invoke(p1: ResultSet): List<TransferJobProgress> {
        val _result = p1.mapRows(TransferJobProgressRowMapper(p1))
        return _result
    }
}
