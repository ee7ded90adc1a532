/*
 * Keeps ContentEntryWithLanguage readable at runtime for receiveContentEntryWithLanguage, through
 * its generic superclass.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryWithLanguage

import io.ktor.client.call.TypeBase

class ContentEntryWithLanguageTypeBase : TypeBase<ContentEntryWithLanguage>()
