/*
 * Stores the first column of the first row as an Int; an empty result leaves liveResult unchanged.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

class SubmissionCountReader(val liveResult: Ref.IntRef){

    operator fun invoke(resultSet: ResultSet) {
        if(resultSet.next()) {
            liveResult.element = resultSet.getInt(1)
        }
    }
}
