package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LanguageVariant

/**
 * The LanguageVariantDao queries; implemented by LanguageVariantDao_JdbcKt and the generated wrappers.
 */
abstract class LanguageVariantDao : BaseDao<LanguageVariant> {

    abstract fun findByCode(countryCode: String): LanguageVariant?

}
