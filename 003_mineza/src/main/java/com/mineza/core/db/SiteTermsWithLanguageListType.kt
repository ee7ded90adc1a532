/*
 * Captures the full List<SiteTermsWithLanguage> type so Ktor can decode responses.
 */
package com.mineza.core.db

import com.mineza.lib.db.entities.SiteTermsWithLanguage

import io.ktor.client.call.TypeBase

class SiteTermsWithLanguageListType : TypeBase<List<SiteTermsWithLanguage>>()
