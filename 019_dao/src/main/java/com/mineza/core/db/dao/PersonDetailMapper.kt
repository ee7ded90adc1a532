/*
 * Turns every row of a result set into a PersonDetail through mapRows and a PersonDetailRowReader
 * bound to that set.
 */
package com.mineza.core.db.dao

import com.jdbc.result.ext.mapRows
import com.mineza.model.db.composites.PersonDetail
import java.sql.ResultSet

internal object PersonDetailMapper : (ResultSet) -> List<PersonDetail> {
    override fun invoke(rs: ResultSet): List<PersonDetail> {
        return rs.mapRows(PersonDetailRowReader(rs))
    }

}
