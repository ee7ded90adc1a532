package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import io.ktor.client.call.TypeBase

/**
 * Carries the generic List<ContentEntryParentChildJoin> type through its superclass so the
 * response body type can be read via java reflection.
 */
class FindListOfParentsByChildUuidTypeInfo: TypeBase<List<ContentEntryParentChildJoin>>()
