/*
 * Subclasses TypeBase so the entity type argument stays readable through reflection.
 */
package com.mineza.core.db.dao

class ContentEntryRelatedEntryJoinDaoRepoFindPrimaryByTranslationLoadHelper1GetOrNull2Type1 : io.ktor.client.call.TypeBase<com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin>()
