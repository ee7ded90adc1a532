/*
 * Subclassing TypeBase keeps the List element type available at runtime.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin

import io.ktor.client.call.TypeBase

class ContentEntryRelatedEntryJoinListType: TypeBase<List<ContentEntryRelatedEntryJoin>>()
