/*
 * Carries the List<ContentEntryWithLanguage> generic type for Ktor through a TypeBase subclass.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryWithLanguage
import io.ktor.client.call.TypeBase

class ContentEntryWithLanguageListType: TypeBase<List<ContentEntryWithLanguage>>()
