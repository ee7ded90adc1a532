package com.mineza.core.db

import com.mineza.lib.db.entities.SiteTermsWithLanguage

import io.ktor.client.call.TypeBase

/**
 * Needed get list of SiteTermsWithLanguage with ktor
 */
class SiteTermsWithLanguageList : TypeBase<List<SiteTermsWithLanguage>>()
