/*
 * Captures the nullable Container type as a Ktor type token.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container

import io.ktor.client.call.TypeBase

class ContainerTypeToken : TypeBase<Container?>() { }
