/*
 * Copies the EXISTS column of the first row into the shared flag; if there is no row, the flag is
 * left unchanged.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

internal class ContainerDaoHasFilesResultHandler(
    private val liveResult: Ref.BooleanRef,
) : (ResultSet) -> Unit {
    override fun invoke(_resultSet: ResultSet) {
        if(_resultSet.next()) {
            liveResult.element = _resultSet.getBoolean(1)
        }
    }

}
