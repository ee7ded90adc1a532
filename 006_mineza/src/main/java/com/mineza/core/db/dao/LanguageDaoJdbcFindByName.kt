/*
 * Binds a language name to the first placeholder of a prepared statement, runs it synchronously,
 * and lets the matching result handler store at most one Language in the shared Ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Language

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

public class LanguageDaoJdbcFindByName(
    private val name: String,
    private val result: Ref.ObjectRef<Language?>
) : Function1<PreparedStatement, Unit> {
    override fun invoke(_stmt: PreparedStatement) {
        _stmt.setString(1, name)
        val _result = _stmt.executeQuery()
        _result.useResults(LanguageDaoJdbcFindByNameResult(result))
    }
}
