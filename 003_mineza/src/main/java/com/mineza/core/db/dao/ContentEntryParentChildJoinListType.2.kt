/*
 * Subclasses TypeBase so the full list type survives erasure.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import io.ktor.client.call.TypeBase

class ContentEntryParentChildJoinListType : TypeBase<List<ContentEntryParentChildJoin>>()
