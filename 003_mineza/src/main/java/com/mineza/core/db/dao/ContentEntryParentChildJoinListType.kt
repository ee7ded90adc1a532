package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import io.ktor.client.call.TypeBase

// Captures the generic list type of the response body
class ContentEntryParentChildJoinListType: TypeBase<List<ContentEntryParentChildJoin>>()
