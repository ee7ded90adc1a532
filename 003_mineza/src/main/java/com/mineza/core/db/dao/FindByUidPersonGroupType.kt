/*
 * Declares a TypeBase subclass that captures PersonGroup as a type token.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroup

import io.ktor.client.call.TypeBase

class FindByUidPersonGroupType: TypeBase<PersonGroup>() { }
