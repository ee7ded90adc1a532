/*
 * Looks up a language by a code, binding the same code string to both the first and second
 * placeholders. It then runs the statement synchronously and lets the matching result handler
 * store at most one Language in the shared Ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Language

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

public class LanguageDaoJdbcFindByThreeCode(
    private val langCode: String,
    private val result: Ref.ObjectRef<Language?>
) : Function1<PreparedStatement, Unit> {
    override fun invoke(_stmt: PreparedStatement) {
        _stmt.setString(1, langCode)
        _stmt.setString(2, langCode)
        val _result = _stmt.executeQuery()
        _result.useResults(LanguageDaoJdbcFindByThreeCodeResult(result))
    }
}
