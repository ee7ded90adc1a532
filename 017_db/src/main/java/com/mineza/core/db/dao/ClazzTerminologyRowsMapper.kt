/*
 * Maps the next row of a class-with-terminology result into a ClazzWithTerminology. clazzName is
 * taken directly, and a CourseTerminology is attached only when its four columns are not all NULL.
 * mapNextRow is given null as its fallback value.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.ResultSetMapper
import com.mineza.lib.db.composites.ClazzWithTerminology
import com.mineza.core.db.entities.CourseTerminology
import java.sql.ResultSet

internal object ClazzTerminologyRowsMapper : (ResultSet) -> ClazzWithTerminology? {

    override fun invoke(rs: ResultSet): ClazzWithTerminology? {
        return ResultSetMapper.mapNextRow(rs, null) {
            // Counts null terminology columns; the terminology is only set when not all of them are null
            var aliasRowFlag: Int = 0
            // clazzName is not counted, so a NULL name never affects whether terminology is
            // attached.
            val rc_clazzName = rs.getString("clazzName")
            val rc_ctUid = rs.getLong("ctUid")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_ctTitle = rs.getString("ctTitle")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_ctTerminology = rs.getString("ctTerminology")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_ctLct = rs.getLong("ctLct")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            // When ClazzTerminologyQuery's LEFT JOIN finds no terminology, all four columns are
            // NULL and courseTerminology stays unassigned. A count of 3 still builds one.
            val c_courseTerminologyNull = aliasRowFlag == 4

            ClazzWithTerminology().apply {
                clazzName = rc_clazzName
                if(!c_courseTerminologyNull) {
                    courseTerminology = CourseTerminology().apply {
                        ctUid = rc_ctUid
                        ctTitle = rc_ctTitle
                        ctTerminology = rc_ctTerminology
                        ctLct = rc_ctLct
                    }
                }
            }
        }
    }

}
