/*
 * Wraps the paged language search in SELECT COUNT(*) and runs it through the database's async
 * statement helper, together with an object built from the search text, sort order and an IntRef.
 * The count reaches the caller only through that IntRef, so it is read after the helper returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import kotlin.jvm.internal.Ref

// Counts the rows that the paged language search would return
internal suspend fun LanguageDao_JdbcKt.findLanguagesAsSourceGetLength(searchText: String, sortOrder: Int): Int {
    // Starts at 0, which is what is returned if nothing writes a value.
    val _liveResult = Ref.IntRef()
    // The ORDER BY does not change the count, but its two CASE placeholders still need values.
    // Sort order 1, 3 or 5 sorts ascending and 2, 4 or 6 sorts descending; any other value gives
    // every row an empty key.
    val _stmtConfig = PreparedStatementConfig("SELECT COUNT(*) FROM (\n        SELECT Language.* \n        FROM Language\n        WHERE name LIKE ?\n        ORDER BY CASE(?)\n            WHEN 1 THEN Language.name \n            WHEN 3 THEN Language.iso_639_1_standard \n            WHEN 5 THEN Language.iso_639_2_standard \n            ELSE ''\n        END ASC,\n        CASE(?)\n            WHEN 2 THEN Language.name \n            WHEN 4 THEN Language.iso_639_1_standard \n            WHEN 6 THEN Language.iso_639_2_standard \n            ELSE ''\n        END DESC\n    ) ", false, 0, 0, "SELECT COUNT(*) FROM (\n        SELECT Language.* \n        FROM Language\n        WHERE name LIKE ?\n        ORDER BY CASE(?)\n            WHEN 1 THEN Language.name \n            WHEN 3 THEN Language.iso_639_1_standard \n            WHEN 5 THEN Language.iso_639_2_standard \n            ELSE ''\n        END ASC,\n        CASE(?)\n            WHEN 2 THEN Language.name \n            WHEN 4 THEN Language.iso_639_1_standard \n            WHEN 6 THEN Language.iso_639_2_standard \n            ELSE ''\n        END DESC\n    ) \n", 14, null)
    _db.prepareAndUseStatementAsync(
        _stmtConfig,
        findLanguagesAsSourceGetLengthStatement(searchText, sortOrder, _liveResult)
    )
    return _liveResult.element
}
