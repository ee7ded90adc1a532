/*
 * Captures the generic List<Language> type as a reusable TypeBase type token.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Language
import io.ktor.client.call.TypeBase

class LanguagesListType: TypeBase<List<Language>>()
