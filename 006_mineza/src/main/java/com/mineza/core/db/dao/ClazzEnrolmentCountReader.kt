/*
 * Stores the first row's first column as an int in the shared IntRef; with no rows, it stays
 * unchanged.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class ClazzEnrolmentCountReader(
    private val liveResult: Ref.IntRef,
) : (ResultSet) -> Unit {
    override fun invoke(resultSet: ResultSet) {
        if(resultSet.next()) {
            val rsTemp = resultSet.getInt(1)
            liveResult.element = rsTemp
        }
    }
}
