/*
 * Type-token subclass that captures HttpStatement as its generic type argument.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class ContentCategoryDao_Repo_findCategoryBySchemaIdAndName_getOrNull1 :
    TypeBase<HttpStatement>()
