/*
 * Subclasses TypeBase with List<ContentEntry> so the list's full generic type is kept in the
 * class.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry

import io.ktor.client.call.TypeBase

public class ContentEntryListType() : TypeBase<List<ContentEntry>>()
