/*
 * Runs a prepared language query through a suspending call and passes its results to the row
 * handler above, which fills the list held in the shared Ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Language

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

public class LanguageDaoJdbcFindAllLanguageLiveStatement(
    private val liveResult: Ref.ObjectRef<List<Language>>
) {
    public suspend operator fun invoke(_stmt: PreparedStatement) {
        val _result = _stmt.executeQueryAsyncKmp()
        _result.useResults(LanguageDaoJdbcFindAllLanguageLiveResult(liveResult))
    }
}
