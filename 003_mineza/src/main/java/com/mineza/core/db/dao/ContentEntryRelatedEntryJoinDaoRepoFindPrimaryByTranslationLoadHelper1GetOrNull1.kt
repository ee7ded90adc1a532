/*
 * Subclasses TypeBase with HttpStatement as its generic type argument.
 */
package com.mineza.core.db.dao

class ContentEntryRelatedEntryJoinDaoRepoFindPrimaryByTranslationLoadHelper1GetOrNull1 : io.ktor.client.call.TypeBase<io.ktor.client.statement.HttpStatement>()
