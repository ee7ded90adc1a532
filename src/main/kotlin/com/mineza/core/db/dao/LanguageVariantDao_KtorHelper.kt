package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LanguageVariant

/**
 * The queries of LanguageVariantDao that the server runs for a client node (`clientId`): [LanguageVariantDao_KtorHelperMaster]
 * on the primary database, [LanguageVariantDao_KtorHelperLocal] on a local one.
 */
interface LanguageVariantDao_KtorHelper {

    fun findByCode(countryCode: String, clientId: Int): LanguageVariant?
}

/** [LanguageVariantDao_KtorHelper] on the primary database. */
abstract class LanguageVariantDao_KtorHelperMaster : LanguageVariantDao_KtorHelper

/** [LanguageVariantDao_KtorHelper] on the local database. */
abstract class LanguageVariantDao_KtorHelperLocal : LanguageVariantDao_KtorHelper
