/*
 * Type token that captures Unit for Ktor's typed request and response handling.
 */
package com.mineza.core.db

import io.ktor.client.call.TypeBase

class UmAppDatabase_Repo__syncContentCategory__inlined__syncEntity__2 : TypeBase<Unit>()
