/*
 * Fixes Ktor's TypeBase type argument to the Language entity in an instantiable subclass.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Language

import io.ktor.client.call.TypeBase

class FindByThreeCodeLanguageType : TypeBase<Language>()
