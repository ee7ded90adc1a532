/*
 * Subclasses TypeBase so the List<ContentEntry> type argument stays available at runtime.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry

import io.ktor.client.call.TypeBase

class ContentEntryDaoListType: TypeBase<List<ContentEntry>>()
