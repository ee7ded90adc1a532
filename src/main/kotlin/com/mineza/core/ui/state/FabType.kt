/*
 * Chooses which icon a FabState shows; NONE is FabState's default.
 */
package com.mineza.core.ui.state

enum class FabType {
    NONE, EDIT
}
