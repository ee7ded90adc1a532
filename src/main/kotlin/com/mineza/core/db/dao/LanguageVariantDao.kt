package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LanguageVariant

/**
 * The LanguageVariantDao queries; LanguageVariantDao_JdbcKt runs them on JDBC.
 */
abstract class LanguageVariantDao : BaseDao<LanguageVariant> {

    abstract fun findByCode(countryCode: String): LanguageVariant?

}
