/*
 * Subclasses Ktor's TypeBase to keep this list's full generic element type at runtime.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndMostRecentContainer

import io.ktor.client.call.TypeBase

class ContentEntryListTypeToken : TypeBase<List<ContentEntryWithParentChildJoinAndMostRecentContainer>>()
