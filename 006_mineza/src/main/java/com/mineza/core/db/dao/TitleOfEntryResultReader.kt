/*
 * Copies the first column of the first row into the shared Ref. An empty result leaves it
 * unchanged.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class TitleOfEntryResultReader(private val result: Ref.ObjectRef<String?>): (ResultSet) -> Unit {

    override fun invoke(resultSet: ResultSet) {
        if(resultSet.next()) {
            result.element = resultSet.getString(1)
        }
    }

}
