/*
 * Reads the next row of a result set through ResultSetMapper.mapNextRow and returns the Int that
 * ReadIntColumnLambda2 takes from it.
 */
package com.mineza.core.db.dao

import com.dbmapper.jdbc.ext.ResultSetMapper
import java.sql.ResultSet

internal object ReadCountLambda : Function1<ResultSet, Int?> /* ktlint-disable no-multi-spaces */ {
    override fun invoke(_rs: ResultSet) : Int = ReadIntColumnLambda2(_rs).let{
        ResultSetMapper.mapNextRow(_rs,0, it)
    } as Int
}
