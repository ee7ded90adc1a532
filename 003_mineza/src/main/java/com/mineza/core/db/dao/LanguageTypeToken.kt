/*
 * Subclass whose generic superclass keeps Language as a reflection-readable type argument.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Language

import io.ktor.client.call.TypeBase

class LanguageTypeToken : TypeBase<Language?>()
