/*
 * Captures ContentEntry as a generic type argument readable through reflection.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry

import io.ktor.client.call.TypeBase

class ContentEntryTypeToken: TypeBase<ContentEntry>()
