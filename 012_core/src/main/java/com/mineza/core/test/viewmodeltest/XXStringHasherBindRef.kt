/*
 * Captures XXStringHasher as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.xxhashkmp.XXStringHasher

import org.kodein.type.TypeReference

object XXStringHasherBindRef: TypeReference<XXStringHasher>()
