/*
 * Captures the List<Language> type so a Ktor response can decode into it.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Language
import io.ktor.client.call.TypeBase

class FindUniqueLanguagesInListAsyncType : TypeBase<List<Language>>()
