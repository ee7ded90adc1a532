/*
 * Ktor type token that fixes TypeBase's type argument to Language.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Language

import io.ktor.client.call.TypeBase

class LanguageTypeToken : TypeBase<Language>()
